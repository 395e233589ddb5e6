package com.quavilio.app.videodownloader.base.database.dao

import android.database.Cursor
import android.net.Uri
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.quavilio.app.videodownloader.base.entities.database.DBVideoDownload
import com.quavilio.app.videodownloader.base.entities.database.DBVideoWithDBVideoDownloads
import kotlinx.coroutines.flow.Flow

@Dao
interface VideoDownloadDao {

    /**
     * The single insert overwrites a conflicting row, while the list insert below keeps the
     * existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(data: DBVideoDownload): Long

    /**
     * Rows skipped by IGNORE come back as -1 in the returned list.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(data: List<DBVideoDownload>): List<Long>

    @Query(
        """SELECT * 
             FROM video_download 
             WHERE id = :id AND resolution = :resolution
             LIMIT 1"""
    )
    /**
     * Null when the video has no download at this resolution.
     */
    fun getById(id: String, resolution: String): DBVideoDownload?

    /**
     * Writes the download's state, keyed by video id and resolution: start is the total size
     * (max), end the downloaded bytes (progress) and completed the seen flag.
     */
    @Query(
        """UPDATE video_download
              SET max = :start,
                  progress = :end,
                  seen = :completed,
                  status = :status,
                  updated_at = :timestamp
            WHERE id = :videoId AND resolution = :downloadId"""
    )
    fun updateById(
        videoId: String,
        downloadId: String,
        start: Long = 0,
        end: Long = 0,
        completed: Boolean = false,
        status: Int,
        timestamp: Long = System.currentTimeMillis()
    )

    @Query(
        """SELECT DISTINCT videos.*
             FROM videos
            INNER JOIN video_download ON videos.id = video_download.id"""
    )
    fun getAll(): Flow<List<DBVideoWithDBVideoDownloads>>

    @Query(
        """UPDATE video_download
              SET file_uri = :uri,
                  created_at = :timestamp
            WHERE id = :videoId AND resolution = :downloadId"""
    )
    /**
     * Also overwrites created_at; rows are addressed by the video id and resolution pair.
     */
    fun updateUri(videoId: String, downloadId: String, uri: Uri?, timestamp: Long)

    @Query(
        """SELECT file_uri
            FROM video_download
            WHERE id = :videoId AND resolution = :downloadId"""
    )
    /**
     * Null when no row matches the pair.
     */
    fun getFileUri(videoId: String, downloadId: String): Uri?

    @Query(
        """DELETE 
            FROM video_download
            WHERE id = :videoId AND resolution = :downloadId"""
    )
    fun deleteById(videoId: String, downloadId: String)

    /**
     * Removes every row whose file_uri equals uri, across all videos.
     */
    @Query("""DELETE FROM video_download WHERE file_uri = :uri """)
    fun deleteByUri(uri: Uri)

    @Query(
        value = """SELECT * FROM video_download"""
    )
    fun getCursor(): Cursor

}
