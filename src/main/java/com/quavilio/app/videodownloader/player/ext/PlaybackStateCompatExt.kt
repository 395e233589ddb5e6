/*
 * Builds three shared PlaybackStateCompat values once, when this file's class is first loaded: no
 * state, a pending connection and an error. Callers can publish one of them instead of building a
 * new state each time.
 */
package com.quavilio.app.videodownloader.player.ext

import android.support.v4.media.session.PlaybackStateCompat

/**
 * All three fixed states report position 0 and playback speed 0.
 */
val EMPTY_PLAYBACK_STATE: PlaybackStateCompat = PlaybackStateCompat.Builder()
  .setState(PlaybackStateCompat.STATE_NONE, 0, 0F)
  .build()

val CONNECTING_PLAYBACK_STATE: PlaybackStateCompat = PlaybackStateCompat.Builder()
  .setState(PlaybackStateCompat.STATE_CONNECTING, 0, 0F)
  .build()

val ERROR_PLAYBACK_STATE: PlaybackStateCompat = PlaybackStateCompat.Builder()
  .setState(PlaybackStateCompat.STATE_ERROR, 0, 0F)
  .build()
