/*
 * Reports whether a media controller's current playback state is playing or buffering; any other
 * state, including paused or stopped, gives false.
 */
package com.quavilio.app.videodownloader.player.ext

import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat

fun MediaControllerCompat.isBufferingOrPlaying(): Boolean {
  return playbackState.state == PlaybackStateCompat.STATE_PLAYING || playbackState.state == PlaybackStateCompat.STATE_BUFFERING
}
