package com.quavilio.app.videodownloader.base.entities.database

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Room fills downloads with the download rows whose id equals this video's id.
 */
data class DBVideoWithDBVideoDownloads (
    @JvmField @Embedded val video: DBVideo,
    @JvmField @Relation(parentColumn = DBTableVideo.ID, entityColumn = "id") val downloads: List<DBVideoDownload>?
)
