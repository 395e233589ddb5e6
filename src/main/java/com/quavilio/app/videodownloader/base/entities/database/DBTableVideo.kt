package com.quavilio.app.videodownloader.base.entities.database

/**
 * Table and column names of the videos and video_links tables, as the DAO SQL spells them.
 */
object DBTableVideo {
    const val VIDEO = "videos"
    const val VIDEO_LINK = "video_links"
    const val ID = "id"
    const val TITLE = "title"
    const val ARTIST = "artist"
    const val ARTIST_URL = "artist_url"
    const val THUMB = "thumb"
    const val URL = "videoUrl"
    const val DURATION = "duration"
    const val AUDIO = "audio"
    const val VIDEO_144P = "video_144p"
    const val VIDEO_240P = "video_240p"
    const val VIDEO_360P = "video_360p"
    const val VIDEO_480P = "video_480p"
    const val VIDEO_720P = "video_720p"
    const val VIDEO_1080P = "video_1080p"
    const val VIDEO_1440P = "video_1440p"
    const val VIDEO_2160P = "video_2160p"
}
