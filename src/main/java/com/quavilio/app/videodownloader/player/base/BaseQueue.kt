/*
 * Describes a media queue by its size and the media id at each position, plus an Action record of
 * a queue change whose indexes default to -1.
 */
package com.quavilio.app.videodownloader.player.base

interface BaseQueue {

  data class Action(
    val type: Int,
    val startIndex: Int = -1,
    val endIndex: Int = -1,
    val append: Boolean = false
  )

  fun size(): Int

  fun getMediaId(position: Int): String
}
