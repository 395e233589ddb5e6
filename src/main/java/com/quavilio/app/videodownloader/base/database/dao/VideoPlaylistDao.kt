/*
 * Room DAO for playlist membership rows in video_playlist_detail, keyed by playlist id and ordered
 * by number_order. clear removes all of a playlist's rows, insertPlaylistDetails replaces rows on
 * conflict, and the rows are read back either as details or as a flow of joined videos.
 */
package com.quavilio.app.videodownloader.base.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.quavilio.app.videodownloader.base.entities.database.DBVideoAndDBVideoLink
import com.quavilio.app.videodownloader.base.entities.database.DBVideoPlaylistDetail
import kotlinx.coroutines.flow.Flow

@Dao
interface VideoPlaylistDao {

    /**
     * Returns the number of deleted rows, zero when the playlist had none.
     */
    @Query("DELETE FROM video_playlist_detail WHERE id = :playlistId")
    fun clear(playlistId: Long): Int

    /**
     * Inner join: detail rows whose videoId has no videos row are left out, and the rest are
     * ordered by their number order.
     */
    @Query(
        """
            SELECT videos.* 
            FROM video_playlist_detail, videos
            WHERE video_playlist_detail.id = :playlistId AND
                  video_playlist_detail.videoId = videos.id
            ORDER BY video_playlist_detail.number_order ASC"""
    )
    fun flowVideosById(playlistId: Long): Flow<List<DBVideoAndDBVideoLink>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPlaylistDetails(videoPlaylists: List<DBVideoPlaylistDetail>): List<Long>

    /**
     * Matches on exact videoUrl equality, unlike the substring match in VideoDao.get; null when
     * the link is not in that playlist.
     */
    @Query("""
        SELECT video_playlist_detail.*
        FROM videos, video_playlist_detail
        WHERE video_playlist_detail.id = :playlistId AND
        videos.videoUrl = :link AND
        videos.id = video_playlist_detail.videoId
        LIMIT 1
    """)
    fun exist(playlistId: Long, link : String): DBVideoPlaylistDetail?

    @Query(value = """SELECT * FROM video_playlist_detail where id = :id ORDER BY number_order ASC""")
    fun getPlaylistDetails(id: Long): List<DBVideoPlaylistDetail>

    /**
     * The queue is identified only by its title, so only the first row titled QUEUE is used.
     */
    @Query("""SELECT * FROM video_playlist WHERE title = "QUEUE" LIMIT 1""")
    fun getQueueId(): Long

}
