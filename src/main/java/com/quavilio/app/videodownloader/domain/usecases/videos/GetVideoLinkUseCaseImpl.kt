/*
 * Resolves a stream link for a video from its id and url. The repository's getStreamUrl result is
 * mapped into a VideoLink and emitted once as Success. This class calls only the VideoRepository
 * interface and does not cast it.
 */
package com.quavilio.app.videodownloader.domain.usecases.videos

import com.quavilio.app.videodownloader.core.network.Result
import com.quavilio.app.videodownloader.core.network.Success
import com.quavilio.app.videodownloader.domain.mappers.video.NetVideoLinkMapper
import com.quavilio.app.videodownloader.domain.models.VideoLink
import com.quavilio.app.videodownloader.domain.repositories.VideoRepository
import kotlinx.coroutines.flow.FlowCollector

class GetVideoLinkUseCaseImpl(
    private val videoRepository: VideoRepository,
    private val netNetVideoLinkMapper: NetVideoLinkMapper
) : GetVideoLinkUseCase {
    override suspend fun run(collector: FlowCollector<Result<VideoLink>>, params: GetVideoLinkUseCase.Params) {
        // An exception from getStreamUrl or the mapper propagates out of run, and nothing is
        // emitted.
        return collector.emit(
            Success(this.netNetVideoLinkMapper.map(this.videoRepository.getStreamUrl(params.id, params.url)))
        )
    }
}
