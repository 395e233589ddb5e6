/*
 * Pairs a Video with its download record as one list item, and its item type is always 0.
 */
package com.quavilio.app.videodownloader.domain.models

import com.chad.library.adapter.base.entity.MultiItemEntity

data class VideoAndVideoDownload(
    val video: Video,
    val download: VideoDownload,
) : MultiItemEntity {
    override val itemType: Int
        get() = 0
}
