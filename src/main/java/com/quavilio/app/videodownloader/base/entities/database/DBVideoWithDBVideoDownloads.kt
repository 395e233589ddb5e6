package com.quavilio.app.videodownloader.base.entities.database

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Room fills downloads with rows whose video_ref_id equals this video's video_id.
 */
data class DBVideoWithDBVideoDownloads (
    @JvmField @Embedded val video: DBVideo,
    @JvmField @Relation(parentColumn = "video_id", entityColumn = "video_ref_id") val downloads: List<DBVideoDownload>?
)
