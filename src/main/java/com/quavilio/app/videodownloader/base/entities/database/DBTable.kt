package com.quavilio.app.videodownloader.base.entities.database

/**
 * Name of the downloads table, as the DAO SQL spells it.
 */
object DBTable {
    const val VIDEO_DOWNLOAD = "video_download"
}
