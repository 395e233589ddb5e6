/*
 * Holds one shared placeholder metadata object for when nothing is playing: a blank media id and
 * URI and a zero duration.
 */
package com.quavilio.app.videodownloader.player.ext

import android.support.v4.media.MediaMetadataCompat

val NOTHING_PLAYING: MediaMetadataCompat = MediaMetadataCompat.Builder()
  .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "")
  .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, "")
  .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0L)
  .build()
