/*
 * Writes domain videos into the stored queue, first converting each one back to its database form
 * with the mapper's reverse. run uses the two flags to pick one of three repository writes and
 * never emits to the collector.
 */
package com.quavilio.app.videodownloader.domain.usecases.queue

import com.quavilio.app.videodownloader.core.network.Result
import com.quavilio.app.videodownloader.domain.mappers.video.DBVideoMapper
import com.quavilio.app.videodownloader.domain.repositories.VideoPlaylistRepository
import com.quavilio.app.videodownloader.domain.usecases.None

import kotlinx.coroutines.flow.FlowCollector

class UpdateVideoQueueUseCaseImpl(
    val videoPlaylistRepository: VideoPlaylistRepository,
    val mapper: DBVideoMapper,
) : UpdateVideoQueueUseCase {
    override suspend fun run(collector: FlowCollector<Result<None>>, params: UpdateVideoQueueUseCase.Params) {
        // replace takes precedence: with replace true and appendLast true, replaceVideoToQueueList
        // is still the call made.
        if (params.replace) {
            videoPlaylistRepository.replaceVideoToQueueList(params.videos.map { mapper.reverse(it) })
        } else {
            // When both flags are false, the videos go to appendFirstVideoToQueueList instead.
            if (params.appendLast)
                videoPlaylistRepository.appendLastVideoToQueueList(params.videos.map { mapper.reverse(it) })
            else
                videoPlaylistRepository.appendFirstVideoToQueueList(params.videos.map { mapper.reverse(it) })
        }
    }

}
