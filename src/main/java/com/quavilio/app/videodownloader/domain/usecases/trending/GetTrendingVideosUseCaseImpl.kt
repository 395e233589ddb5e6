package com.quavilio.app.videodownloader.domain.usecases.trending

import com.quavilio.app.videodownloader.base.repository.VideoRepositoryImpl
import com.quavilio.app.videodownloader.core.network.Result
import com.quavilio.app.videodownloader.core.network.Success
import com.quavilio.app.videodownloader.domain.mappers.video.NetVideoMapper
import com.quavilio.app.videodownloader.domain.models.Video
import com.quavilio.app.videodownloader.domain.repositories.VideoRepository
import com.quavilio.app.videodownloader.domain.usecases.None
import kotlinx.coroutines.flow.FlowCollector

class GetTrendingVideosUseCaseImpl(
    private val videoRepository: VideoRepository,
    private val netVideoMapper: NetVideoMapper
) : GetTrendingVideosUseCase {

    /**
     * Always calls the tube API, whatever configHelper says. Emits one Success, and failures
     * propagate as exceptions. The cast throws unless the injected repository is the Impl class.
     */
    override suspend fun run(
        collector: FlowCollector<Result<List<Video>>>,
        params: None
    ) {
        (videoRepository as VideoRepositoryImpl).tubeApi.getTrending()
            .map { netVideoMapper.map(it) }
            .also { collector.emit(Success(it)) }
    }
}
