/*
 * Declares getting a flow of videos paired with their download rows, and inserting a list of
 * download rows in one call.
 */
package com.quavilio.app.videodownloader.domain.repositories

import com.quavilio.app.videodownloader.base.entities.database.DBVideoDownload
import com.quavilio.app.videodownloader.base.entities.database.DBVideoWithDBVideoDownloads
import kotlinx.coroutines.flow.Flow

/**
 * The stored downloads, each with its video.
 */
interface VideoDownloadRepository {
    fun getAll(): Flow<List<DBVideoWithDBVideoDownloads>>
    fun insert(downloads: List<DBVideoDownload>)
}
