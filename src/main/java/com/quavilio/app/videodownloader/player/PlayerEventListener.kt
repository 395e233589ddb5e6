package com.quavilio.app.videodownloader.player

import android.os.Bundle
import androidx.core.os.bundleOf
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.firebase.AnalyticHelper
import com.quavilio.app.videodownloader.core.firebase.CrashHelper
import com.quavilio.app.videodownloader.player.video.VideoPlayer
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player

class PlayerEventListener(
  private val videoPlayer: VideoPlayer,
  private val musicManager: NotificationMusicManager): Player.Listener {

  init {
    // Registers itself with the player on construction.
    videoPlayer.exoPlayer.addListener(this)
  }

  override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
    if(playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY) {
      // The notification is attached only once the player is buffering or ready, so an idle player
      // posts no notification.
      musicManager.notificationManager.setPlayer(videoPlayer.exoPlayer)
    }
  }

  override fun onPlayerError(error: PlaybackException) {
    LogUtils.e("Player error: ${error.errorCodeName} (${error.errorCode})")
    var errorMessage = R.string.error_playback_generic
    when (error.errorCode) {
      PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND,
      PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> {
        errorMessage = R.string.error_media_not_found
      }
    }
    // -1 marks the error as silent, because resource ids are positive. Errors while playback was
    // not requested are neither reported nor shown.
    if (!videoPlayer.exoPlayer.playWhenReady) errorMessage = -1
    if (errorMessage > 0) {
      CrashHelper.logException("Play music error: ${error.message}", error)
      ToastUtils.showShort(errorMessage)
    }
  }

  override fun onPositionDiscontinuity(reason: Int) {
    // On an automatic move to the next item, playback is paused and that item is requested again
    // through the media session. It then loads through the same path as an explicit play.
    if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
      videoPlayer.exoPlayer.playWhenReady = false
      videoPlayer.mediaSession.mController.transportControls.playFromMediaId(
        videoPlayer.musicQueue.getMediaId(videoPlayer.exoPlayer.currentWindowIndex), Bundle.EMPTY)
      AnalyticHelper.logEvent("play_video_source_replay",
          bundleOf("source" to "re_play"))
    }
  }
}
