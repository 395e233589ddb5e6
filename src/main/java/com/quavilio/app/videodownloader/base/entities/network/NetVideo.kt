/*
 * Network video metadata; unless given, id is the url's hash code as decimal text, so equal urls
 * give equal ids.
 */
package com.quavilio.app.videodownloader.base.entities.network

data class NetVideo(
    val title: String,
    val artist: String,
    val artist_url: String,
    val thumb: String,
    val url: String,
    val duration: Long,
    val id: String = url.hashCode().toString()
)
