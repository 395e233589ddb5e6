/*
 * Pairs a Video with its links; link may be null, so callers must handle that case.
 */
package com.quavilio.app.videodownloader.domain.models

data class VideoAndVideoLink(
    val video: Video,
    val link: VideoLink?
)
