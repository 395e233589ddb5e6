package com.quavilio.app.videodownloader.domain.repositories

import com.quavilio.app.videodownloader.base.entities.database.DBVideo
import com.quavilio.app.videodownloader.base.entities.network.NetVideoLink

/**
 * Videos and their stream links, from the network sources and the local database.
 */
interface VideoRepository {
    suspend fun getStreamUrl(id: String, url: String): NetVideoLink
    fun insert(videos: List<DBVideo>)
}
