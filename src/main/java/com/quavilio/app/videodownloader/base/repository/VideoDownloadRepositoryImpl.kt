/*
 * Keeps records of downloads by sending getAll and batch insert of DBVideoDownload rows straight
 * to VideoDownloadDao, adding no caching, threading or checks of its own.
 */
package com.quavilio.app.videodownloader.base.repository

import com.quavilio.app.videodownloader.base.database.dao.VideoDao
import com.quavilio.app.videodownloader.base.database.dao.VideoDownloadDao
import com.quavilio.app.videodownloader.base.entities.database.DBVideoDownload
import com.quavilio.app.videodownloader.domain.repositories.VideoDownloadRepository

internal class VideoDownloadRepositoryImpl(
    val videoDownloadDao: VideoDownloadDao,
    val videoDao: VideoDao,
) :
    VideoDownloadRepository {

    override fun getAll() = videoDownloadDao.getAll()

    /**
     * The whole list goes to the DAO in one call; any handling of duplicate rows is the DAO's.
     */
    override fun insert(downloads: List<DBVideoDownload>) {
        videoDownloadDao.insert(downloads)
    }
}
