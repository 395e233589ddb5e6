/*
 * Declares observing the queued videos with their links as a flow, and replacing the queue with a
 * list of videos or adding one at its end or start.
 */
package com.quavilio.app.videodownloader.domain.repositories

import com.quavilio.app.videodownloader.base.entities.database.DBVideo
import com.quavilio.app.videodownloader.base.entities.database.DBVideoAndDBVideoLink
import kotlinx.coroutines.flow.Flow

/**
 * The play queue, kept as the QUEUE playlist.
 */
interface VideoPlaylistRepository {
    fun flowQueueList(): Flow<List<DBVideoAndDBVideoLink>>
    fun replaceVideoToQueueList(videos: List<DBVideo>)
    fun appendLastVideoToQueueList(videos: List<DBVideo>)
    fun appendFirstVideoToQueueList(videos: List<DBVideo>)
}
