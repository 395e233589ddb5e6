/*
 * Room row tracking one download of a video at one resolution, with a converter that stores its
 * file Uri as text.
 */
package com.quavilio.app.videodownloader.base.entities.database

import android.database.Cursor
import android.net.Uri

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverter
import androidx.room.TypeConverters

/**
 * The key is the pair of id and resolution, so one video may have a row per resolution but never
 * two rows at the same one.
 */
@Entity(tableName = DBTable.VIDEO_DOWNLOAD, primaryKeys = ["id", "resolution"])
data class DBVideoDownload(
    @ColumnInfo(name = "id")
    val id: String,
    @ColumnInfo(name = "resolution")
    val resolution: String,
    @ColumnInfo(name = "status")
    val status: Int,
    @ColumnInfo(name = "max")
    val max: Long,
    @ColumnInfo(name = "progress")
    val progress: Long,
    @ColumnInfo(name = "seen")
    val seen: Boolean,
    @ColumnInfo(name = "file_uri")
    @TypeConverters(Converter::class)
    val file_uri: Uri?,
    @ColumnInfo(name = "created_at")
    val created_at: Long,
    @ColumnInfo(name = "updated_at")
    val updated_at: Long
) {

    /**
     * Reads columns by position, in the order id through updated_at. seen is true only for the
     * integer 1, and a NULL file_uri stays null.
     */
    constructor(cursor: Cursor) : this(
        id = cursor.getString(0), resolution = cursor.getString(1), status = cursor.getInt(2),
        max = cursor.getLong(3), progress = cursor.getLong(4), seen = cursor.getInt(5) == 1,
        file_uri = if (cursor.isNull(6)) null else cursor.getString(6)?.let { Uri.parse(it) },
        created_at = cursor.getLong(7), updated_at = cursor.getLong(8)
    )

    /**
     * Room stores a Uri as its toString text and parses it back on reading, and null passes
     * through unchanged in both directions.
     */
    class Converter {
        @TypeConverter
        fun fromString(value: String?): Uri? {
            return if (value == null) null else Uri.parse(value)
        }

        @TypeConverter
        fun fromUri(value: Uri?): String? {
            return value?.toString()
        }
    }
}
