package com.quavilio.app.videodownloader.base.cache.video

/**
 * Marker interface with no members; VideoCacheImpl is its implementation here.
 */
interface VideoCache
