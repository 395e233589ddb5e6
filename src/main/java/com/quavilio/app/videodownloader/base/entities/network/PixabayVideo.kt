/*
 * Pixabay video record, plus mutable thumb and url that start empty.
 */
package com.quavilio.app.videodownloader.base.entities.network

data class PixabayVideo (
    val id: Int,
    val tags: String,
    val duration: Long,
    val user: String,
    val picture_id: String
) {
    /**
     * These are declared in the body, so the data class's equals, hashCode, toString and copy
     * ignore thumb and url.
     */
    var thumb: String = ""
    var url: String = ""
}
