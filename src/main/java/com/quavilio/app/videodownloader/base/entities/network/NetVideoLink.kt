/*
 * Holds stream urls for one id: audio and 144p are required, while 240p to 2160p default to null
 * when absent.
 */
package com.quavilio.app.videodownloader.base.entities.network

import java.io.Serializable

/**
 * Implements Serializable so instances can go through Java object serialization.
 */
data class NetVideoLink(
    val id: String,
    val audio: String,
    val video_144p: String,
    val video_240p: String? = null,
    val video_360p: String? = null,
    val video_480p: String? = null,
    val video_720p: String? = null,
    val video_1080p: String? = null,
    val video_1440p: String? = null,
    val video_2160p: String? = null
) : Serializable
