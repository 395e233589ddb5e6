/*
 * Flattens each list of stored videos into video and download pairs, sorted so the newest download
 * comes first, and passes it on wrapped in Success. Every list that the repository's getAll flow
 * emits produces one emission to the collector, built from the two injected mappers.
 */
package com.quavilio.app.videodownloader.domain.usecases.download

import com.quavilio.app.videodownloader.core.network.Result
import com.quavilio.app.videodownloader.core.network.Success
import com.quavilio.app.videodownloader.domain.mappers.download.DBVideoDownloadMapper
import com.quavilio.app.videodownloader.domain.mappers.video.DBVideoMapper
import com.quavilio.app.videodownloader.domain.models.VideoAndVideoDownload
import com.quavilio.app.videodownloader.domain.repositories.VideoDownloadRepository
import com.quavilio.app.videodownloader.domain.usecases.None

import kotlin.comparisons.compareValues

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class GetDownloadsUseCaseImpl(
        private val videoDownloadRepository: VideoDownloadRepository,
        private val dbVideoMapper: DBVideoMapper,
        private val dbVideoDownloadMapper: DBVideoDownloadMapper
) : GetDownloadsUseCase {


    override suspend fun run(collector: FlowCollector<Result<List<VideoAndVideoDownload>>>, params: None) {
        // Ties on created_at keep their flatMap order because sortedWith is stable, so downloads
        // with equal times stay in the order the repository gave them.
        videoDownloadRepository.getAll().collect { list ->
            collector.emit(Success(list
                    .filter {
                        // Dropping null download lists here is what keeps the !! below from
                        // throwing. A video with an empty list adds no pairs.
                        it.downloads != null
                    }
                    .flatMap { videoWithDownloads ->
                        videoWithDownloads.downloads!!.map { download ->
                            VideoAndVideoDownload(
                                    dbVideoMapper.map(videoWithDownloads.video), dbVideoDownloadMapper.map(download)
                            )
                        }
                    }.sortedWith(Comparator { o1, o2 ->
                        // newest download first
                        compareValues(o2.download.created_at, o1.download.created_at)
                    })))
        }
    }
}
