package com.quavilio.app.videodownloader.base.entities.database

/**
 * Table and column names of the playlist tables, as the DAO SQL spells them.
 */
object DBTablePlaylist {
    const val PLAYLIST = "video_playlist"
    const val PLAYLIST_DETAIL = "video_playlist_detail"
    const val PLAYLIST_ID = "id"
    const val VIDEO_ID = "videoId"
    const val NAME = "title"
    const val THUMB = "thumb"
    const val URL = "url"
    const val TYPE = "type"
    const val CREATED_AT = "timestamp"
    const val UPDATED_AT = "updated_at"
    const val NUMBER_ORDER = "number_order"
}
