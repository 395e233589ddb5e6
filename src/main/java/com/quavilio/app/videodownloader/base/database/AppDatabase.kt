/*
 * Declares the Room database over five entity tables at schema version 1 and exposes the three
 * DAOs that read and write them; Room generates the implementation.
 */
package com.quavilio.app.videodownloader.base.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.quavilio.app.videodownloader.base.database.dao.VideoDao
import com.quavilio.app.videodownloader.base.database.dao.VideoDownloadDao
import com.quavilio.app.videodownloader.base.database.dao.VideoPlaylistDao
import com.quavilio.app.videodownloader.base.entities.database.DBVideo
import com.quavilio.app.videodownloader.base.entities.database.DBVideoDownload
import com.quavilio.app.videodownloader.base.entities.database.DBVideoLink
import com.quavilio.app.videodownloader.base.entities.database.DBVideoPlaylist
import com.quavilio.app.videodownloader.base.entities.database.DBVideoPlaylistDetail

/**
 * With exportSchema false no schema file is written, and any change to these entities needs a
 * version bump and migration.
 */
@Database(
    entities = [DBVideo::class, DBVideoDownload::class, DBVideoLink::class, DBVideoPlaylist::class, DBVideoPlaylistDetail::class],
    version = 1,
    exportSchema = false
)
/**
 * Declared on the database, so the converter applies to every entity and DAO.
 */
@TypeConverters(DBVideoDownload.Converter::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun videoDao(): VideoDao

    abstract fun videoDownloadDao(): VideoDownloadDao

    abstract fun videoPlaylistDao(): VideoPlaylistDao

}
