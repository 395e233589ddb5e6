/*
 * Room row holding, for each video id, an audio entry and one entry per resolution from 144p to
 * 2160p.
 */
package com.quavilio.app.videodownloader.base.entities.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * There is one row per video id. audio and video_144p are required, while every higher resolution
 * may be null.
 */
@Entity(tableName = DBTableVideo.VIDEO_LINK)
data class DBVideoLink(
    @PrimaryKey
    @ColumnInfo(name = DBTableVideo.ID)
    val id: String,
    @ColumnInfo(name = DBTableVideo.AUDIO)
    val audio: String,
    @ColumnInfo(name = DBTableVideo.VIDEO_144P)
    val video_144p: String,
    @ColumnInfo(name = DBTableVideo.VIDEO_240P)
    val video_240p: String?,
    @ColumnInfo(name = DBTableVideo.VIDEO_360P)
    val video_360p: String?,
    @ColumnInfo(name = DBTableVideo.VIDEO_480P)
    val video_480p: String?,
    @ColumnInfo(name = DBTableVideo.VIDEO_720P)
    val video_720p: String?,
    @ColumnInfo(name = DBTableVideo.VIDEO_1080P)
    val video_1080p: String?,
    @ColumnInfo(name = DBTableVideo.VIDEO_1440P)
    val video_1440p: String?,
    @ColumnInfo(name = DBTableVideo.VIDEO_2160P)
    val video_2160p: String?
)
