package com.quavilio.app.videodownloader.base.repository

import com.quavilio.app.videodownloader.base.database.AppDatabase
import com.quavilio.app.videodownloader.base.database.dao.VideoDao
import com.quavilio.app.videodownloader.base.database.dao.VideoPlaylistDao
import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.quavilio.app.videodownloader.domain.repositories.VideoPlaylistRepository

/**
 * The DAOs, database and prefs are public so VideoPlaylistUpdateRunnable can reach them through
 * impl.
 */
internal class VideoPlaylistRepositoryImpl(
    val appDatabase: AppDatabase,
    val videoPlaylistDao: VideoPlaylistDao,
    val videoDao: VideoDao,
    val appPrefs: AppPrefs,
) :
    VideoPlaylistRepository {

}
