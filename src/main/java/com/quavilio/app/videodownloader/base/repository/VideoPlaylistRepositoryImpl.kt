/*
 * Manages the playback queue: it reads the queue as a flow of videos from VideoPlaylistDao and
 * edits it in three modes. Each edit builds a VideoPlaylistUpdateRunnable with a mode number and
 * passes it to appDatabase.runInTransaction, so the queue id lookup, video inserts and order
 * rewrites run as one unit.
 */
package com.quavilio.app.videodownloader.base.repository

import com.quavilio.app.videodownloader.base.database.AppDatabase
import com.quavilio.app.videodownloader.base.database.dao.VideoDao
import com.quavilio.app.videodownloader.base.database.dao.VideoPlaylistDao
import com.quavilio.app.videodownloader.base.entities.database.DBVideo
import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.quavilio.app.videodownloader.domain.repositories.VideoPlaylistRepository
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

internal class VideoPlaylistRepositoryImpl(
    val appDatabase: AppDatabase,
    val videoPlaylistDao: VideoPlaylistDao,
    val videoDao: VideoDao,
    val appPrefs: AppPrefs,
) :
    VideoPlaylistRepository {

    // The queue id is read when the flow is collected, off the main thread.
    override fun flowQueueList() = flow {
        emitAll(videoPlaylistDao.flowVideosById(videoPlaylistDao.getQueueId()))
    }

    /**
     * The mode numbers must match the when branches in VideoPlaylistUpdateRunnable: 0 appends, 1
     * inserts after the playing video, and any other value, 2 here, replaces the queue.
     */
    override fun replaceVideoToQueueList(videos: List<DBVideo>) = update(videos, 2)

    override fun appendLastVideoToQueueList(videos: List<DBVideo>) = update(videos, 0)

    override fun appendFirstVideoToQueueList(videos: List<DBVideo>) = update(videos, 1)

    private fun update(videos: List<DBVideo>, classId: Int) =
        appDatabase.runInTransaction(VideoPlaylistUpdateRunnable(this, videos, classId))
}
