package com.quavilio.app.videodownloader.base.database.dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.quavilio.app.videodownloader.base.entities.database.DBVideo
import com.quavilio.app.videodownloader.base.entities.database.DBVideoLink

@Dao
interface VideoDao {

    @Query(
        value = """UPDATE videos
                    SET videoUrl=:url
                   WHERE id=:id"""
    )
    fun update(id: String, url: String)

    /**
     * REPLACE deletes the conflicting row before inserting, so existing columns are overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(data: DBVideo): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(data: List<DBVideo>): List<Long>

    /**
     * REPLACE, so a newly extracted link (another resolution chosen) changes the row and the queue
     * built from it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLink(data: DBVideoLink)

    @Query(
        value = """SELECT * FROM videos"""
    )
    fun getCursor(): Cursor

    /**
     * The row with this id, or any row whose videoUrl contains params; only the first match is
     * returned, null when none match.
     */
    @Query(
        value = """SELECT * 
                     FROM videos 
                    WHERE id = :params OR videoUrl LIKE '%' || :params || '%'"""
    )
    fun get(params: String): DBVideo?

}
