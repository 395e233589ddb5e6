/*
 * Listens to the video player's ExoPlayer for three things: showing the notification once playback
 * is active, reporting playback errors to the user, and handling automatic moves to the next item.
 * It registers itself when constructed.
 */
package com.quavilio.app.videodownloader.player

import android.os.Bundle
import androidx.core.os.bundleOf
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.firebase.AnalyticHelper
import com.quavilio.app.videodownloader.core.firebase.CrashHelper
import com.quavilio.app.videodownloader.player.video.VideoPlayer
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.upstream.HttpDataSource
import java.io.FileNotFoundException
import com.google.android.exoplayer2.Player

class PlayerEventListener(
  private val videoPlayer: VideoPlayer,
  private val musicManager: NotificationMusicManager): Player.Listener {

  init {
    videoPlayer.exoPlayer.addListener(this)
  }

  override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
    // The notification is given the player only once it is buffering or ready; other states leave
    // the notification as it was.
    if(playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY) {
      musicManager.notificationManager.setPlayer(videoPlayer.exoPlayer)
    }
  }

  override fun onPlayerError(error: ExoPlaybackException) {
    LogUtils.e("Player error: type ${error.type}", error)
    var errorMessage = R.string.error_playback_generic
    // ExoPlayer 2.14 has no error codes: a missing file or a bad HTTP status is read from the cause.
    if (error.type == ExoPlaybackException.TYPE_SOURCE) {
      val cause = error.sourceException
      if (cause is HttpDataSource.InvalidResponseCodeException || cause.cause is FileNotFoundException) {
        errorMessage = R.string.error_media_not_found
      }
    }
    // A value of -1 marks an error that happened while playback was not requested; such an error
    // is neither logged to crash reporting nor shown as a toast.
    if (!videoPlayer.exoPlayer.playWhenReady) errorMessage = -1
    if (errorMessage > 0) {
      CrashHelper.logException("Play music error: ${error.message}", error)
      ToastUtils.showShort(errorMessage)
    }
  }

  override fun onPositionDiscontinuity(reason: Int) {
    // On an automatic move to the next window, the player is paused and the session is asked to
    // play that window's queue item by media id, so the session rather than ExoPlayer loads it.
    // For example, finishing window 2 requests the media id at index 3.
    if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
      videoPlayer.exoPlayer.playWhenReady = false
      videoPlayer.mediaSession.controller.transportControls.playFromMediaId(
        videoPlayer.musicQueue.getMediaId(videoPlayer.exoPlayer.currentWindowIndex), Bundle.EMPTY)
      AnalyticHelper.logEvent("play_video_source_replay",
          bundleOf("source" to "re_play"))
    }
  }
}
