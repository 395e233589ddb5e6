/*
 * Replaces ExoPlayer's own next and previous handling: instead of seeking the player, it asks the
 * media session to play the neighbouring queue item by its media id, then logs an analytics event.
 * Both steps run only when the timeline has items and no ad is playing.
 */
package com.quavilio.app.videodownloader.player

import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import androidx.core.os.bundleOf
import com.quavilio.app.videodownloader.core.firebase.AnalyticHelper
import com.quavilio.app.videodownloader.player.base.BaseQueue
import com.blankj.utilcode.util.LogUtils
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.Player

class MusicControlDispatcher(
  private val mediaControllerCompat: MediaControllerCompat, private val queue: BaseQueue):
    DefaultControlDispatcher(0L, 0L) {
  override fun dispatchNext(player: Player): Boolean {
    val timeline = player.getCurrentTimeline()
    if (!timeline.isEmpty() && !player.isPlayingAd()) {
      val nextWindowIndex = player.getNextWindowIndex()
      // The index comes from the player's timeline but is used on the queue, so it must also fall
      // below the queue size.
      if (nextWindowIndex != C.INDEX_UNSET && nextWindowIndex < queue.size()) {
        LogUtils.d("Next index: $nextWindowIndex")
        mediaControllerCompat.transportControls.playFromMediaId(queue.getMediaId(
            nextWindowIndex), Bundle.EMPTY)
      }
      AnalyticHelper.logEvent("play_video_source_dispatch_next",
          bundleOf("source" to "music_control_dispatcher", "dispatch" to "next"))
    }
    // True is returned whether or not anything was dispatched.
    return true
  }

  override fun dispatchPrevious(player: Player): Boolean {
    val timeline = player.getCurrentTimeline()
    if (!timeline.isEmpty() && !player.isPlayingAd()) {
      val previousWindowIndex = player.getPreviousWindowIndex()
      if (previousWindowIndex != C.INDEX_UNSET) {
        LogUtils.d("Prev index: $previousWindowIndex")
        mediaControllerCompat.transportControls.playFromMediaId(queue.getMediaId(
            previousWindowIndex), Bundle.EMPTY)
      }
      AnalyticHelper.logEvent("play_video_source_dispatch_prev",
          bundleOf("source" to "music_control_dispatcher", "dispatch" to "prev"))
    }
    return true
  }
}
