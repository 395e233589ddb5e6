/*
 * Room row placing one video in one playlist, at the position given by number_order.
 */
package com.quavilio.app.videodownloader.base.entities.database

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Keyed on the playlist id and video id together, so a video appears at most once per playlist.
 * playlist_id is also indexed.
 */
@Entity(
    tableName = DBTablePlaylist.PLAYLIST_DETAIL,
    primaryKeys = [DBTablePlaylist.PLAYLIST_ID, DBTablePlaylist.VIDEO_ID]
)
data class DBVideoPlaylistDetail(
    @ColumnInfo(name = DBTablePlaylist.PLAYLIST_ID, index = true)
    val playlist_id: Long,
    @ColumnInfo(name = DBTablePlaylist.VIDEO_ID)
    val video_id: String,
    @ColumnInfo(name = DBTablePlaylist.NUMBER_ORDER)
    val number_order: Int,
    @ColumnInfo(name = DBTablePlaylist.CREATED_AT)
    val created_at: Long = System.currentTimeMillis()
) {
    override fun toString(): String
        = "[playlist_id: $playlist_id - video_id: $video_id - number_order: $number_order]"
}
