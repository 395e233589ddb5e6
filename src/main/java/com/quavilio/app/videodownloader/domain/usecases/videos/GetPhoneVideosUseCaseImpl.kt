/*
 * Reads the device media store for the app's own videos and emits them as one Success list. Each
 * cursor row becomes a DBVideo, carrying its content URI and a formatted size, and is then mapped
 * to a domain Video.
 */
package com.quavilio.app.videodownloader.domain.usecases.videos

import android.content.ContentUris
import com.quavilio.app.videodownloader.base.database.DeviceVideoInfo
import com.quavilio.app.videodownloader.base.entities.database.DBVideo
import com.quavilio.app.videodownloader.base.repository.VideoRepositoryImpl
import com.quavilio.app.videodownloader.core.network.Result
import com.quavilio.app.videodownloader.core.network.Success
import com.quavilio.app.videodownloader.domain.mappers.video.DBVideoMapper
import com.quavilio.app.videodownloader.domain.models.Video
import com.quavilio.app.videodownloader.domain.repositories.VideoRepository
import com.quavilio.app.videodownloader.domain.usecases.None
import kotlinx.coroutines.flow.FlowCollector

class GetPhoneVideosUseCaseImpl(
    private val videoRepository: VideoRepository,
    private val dbVideoMapper: DBVideoMapper
) : GetPhoneVideosUseCase {
    override suspend fun run(collector: FlowCollector<Result<List<Video>>>, params: None) {
        // The repository must be a VideoRepositoryImpl; the cast throws for any other
        // implementation.
        val deviceVideoDatabase = (this.videoRepository as VideoRepositoryImpl).deviceVideoDatabase
        val videos = ArrayList<DBVideo>()
        // Non-empty videos in the app's own album, newest first
        deviceVideoDatabase.contentResolver.query(
            DeviceVideoInfo.Video.CONTENT_URI,
            DeviceVideoInfo.Video.PROJECTION,
            "_size > ? AND album = ?",
            arrayOf("0", "VideoDownloader"),
            "date_added DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
                // The row id is appended to the collection URI, so id 42 gives CONTENT_URI
                // followed by /42.
                val uri = ContentUris.withAppendedId(DeviceVideoInfo.Video.CONTENT_URI, id).toString()
                // The size is read as text and converted with toLong, so a value that is not a
                // number would throw here.
                val size = cursor.getString(cursor.getColumnIndexOrThrow("_size"))
                videos.add(DBVideo(cursor, uri, deviceVideoDatabase.formatBytes(size.toLong())))
            }
        }
        // If the query returns null, the list stays empty and an empty Success is still emitted.
        return collector.emit(Success(videos.map {
            this.dbVideoMapper.map(it)
        }))
    }
}
