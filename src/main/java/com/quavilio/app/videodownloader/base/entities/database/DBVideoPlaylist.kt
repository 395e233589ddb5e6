/*
 * Room row describing a playlist, with both timestamps defaulting to the time the object is built.
 */
package com.quavilio.app.videodownloader.base.entities.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The primary key is name, not id, so saving a second playlist with the same name conflicts even
 * when the ids differ.
 */
@Entity(tableName = DBTablePlaylist.PLAYLIST)
data class DBVideoPlaylist(
    @ColumnInfo(name = DBTablePlaylist.PLAYLIST_ID)
    val id: Long,
    @PrimaryKey
    @ColumnInfo(name = DBTablePlaylist.NAME)
    val name: String,
    @ColumnInfo(name = DBTablePlaylist.THUMB)
    val thumb: String? = null,
    @ColumnInfo(name = DBTablePlaylist.URL)
    val url: String? = null,
    @ColumnInfo(name = DBTablePlaylist.TYPE)
    val type: Int,
    @ColumnInfo(name = DBTablePlaylist.CREATED_AT)
    val created_at: Long = System.currentTimeMillis(),
    @ColumnInfo(name = DBTablePlaylist.UPDATED_AT)
    val updated_at: Long = System.currentTimeMillis()
)
