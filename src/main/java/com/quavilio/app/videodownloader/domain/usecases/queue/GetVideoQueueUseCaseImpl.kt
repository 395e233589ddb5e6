/*
 * Turns the repository's stored queue into a stream of domain results. run collects the
 * repository's queue flow and, for every list it emits, maps each stored video and its optional
 * link through the two mappers, then emits the whole list as one Success. Because collect returns
 * only when the source flow completes, run keeps emitting until that flow ends or the caller is
 * cancelled.
 */
package com.quavilio.app.videodownloader.domain.usecases.queue

import com.quavilio.app.videodownloader.core.network.Result
import com.quavilio.app.videodownloader.core.network.Success
import com.quavilio.app.videodownloader.domain.mappers.video.DBVideoLinkMapper
import com.quavilio.app.videodownloader.domain.mappers.video.DBVideoMapper
import com.quavilio.app.videodownloader.domain.models.VideoAndVideoLink
import com.quavilio.app.videodownloader.domain.repositories.VideoPlaylistRepository
import com.quavilio.app.videodownloader.domain.usecases.None

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class GetVideoQueueUseCaseImpl(
    val videoPlaylistRepository: VideoPlaylistRepository,
    val dbVideoMapper: DBVideoMapper,
    val dbVideoLinkMapper: DBVideoLinkMapper,
): GetVideoQueueUseCase {

    override suspend fun run(collector: FlowCollector<Result<List<VideoAndVideoLink>>>, params: None) = with(collector) {
        // Exceptions thrown by the repository flow or by either mapper are not caught here, so
        // they reach whoever collects this use case.
        videoPlaylistRepository.flowQueueList().collect { queue ->
            emit(Success(queue.map { item ->
                // A queued video may have no link yet
                VideoAndVideoLink(dbVideoMapper.map(item.video), item.link?.let { dbVideoLinkMapper.map(it) })
            }))
        }
    }
}
