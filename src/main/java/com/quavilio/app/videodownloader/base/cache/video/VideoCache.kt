package com.quavilio.app.videodownloader.base.cache.video

import com.quavilio.app.videodownloader.base.entities.network.NetVideoLink

/**
 * Stream links by video id, each kept for the given number of seconds.
 */
interface VideoCache {
    fun getVideo(id: String): NetVideoLink?
    fun cacheUrl(id: String, link: NetVideoLink, ttlSeconds: Int)
}
