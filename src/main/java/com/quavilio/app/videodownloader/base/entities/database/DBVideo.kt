/*
 * Room row for a video, built either from a row of the app's own video table or from a MediaStore
 * video row.
 */
package com.quavilio.app.videodownloader.base.entities.database

import android.database.Cursor
import android.provider.MediaStore

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = DBTableVideo.VIDEO)
data class DBVideo(
    @PrimaryKey
    @ColumnInfo(name = DBTableVideo.ID)
    val id: String,
    @ColumnInfo(name = DBTableVideo.TITLE)
    val title: String,
    @ColumnInfo(name = DBTableVideo.ARTIST)
    val artist: String,
    @ColumnInfo(name = DBTableVideo.ARTIST_URL)
    val artist_url: String,
    @ColumnInfo(name = DBTableVideo.THUMB)
    val thumb: String,
    @ColumnInfo(name = DBTableVideo.URL)
    val url: String,
    @ColumnInfo(name = DBTableVideo.DURATION)
    val duration: Long,
) {
    /**
     * Reads columns by position, so the cursor must list them in the order id, title, artist,
     * artist_url, thumb, url, duration. SQL NULL in columns 2 to 4 becomes an empty string, while
     * columns 0, 1 and 5 must hold text.
     */
    constructor(cursor: Cursor)
            : this(
        id = cursor.getString(0),
        title = cursor.getString(1),
        artist = (if (cursor.isNull(2)) null else cursor.getString(2)) ?: "",
        artist_url = (if (cursor.isNull(3)) null else cursor.getString(3)) ?: "",
        thumb = (if (cursor.isNull(4)) null else cursor.getString(4)) ?: "",
        url = cursor.getString(5),
        duration = cursor.getLong(6)
    )

    /**
     * Looks MediaStore columns up by name. The numeric _ID becomes the string id, the given url
     * fills both thumb and url, and artist_url is left empty.
     */
    constructor(cursor: Cursor, url: String, artist: String)
            : this(
        id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)).toString(),
        title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)),
        artist = artist,
        artist_url = "",
        thumb = url,
        url = url,
        duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION))
    )
}
