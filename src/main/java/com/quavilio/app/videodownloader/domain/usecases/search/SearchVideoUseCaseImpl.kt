package com.quavilio.app.videodownloader.domain.usecases.search

import com.quavilio.app.videodownloader.base.network.VideoApi
import com.quavilio.app.videodownloader.base.repository.VideoRepositoryImpl
import com.quavilio.app.videodownloader.core.network.Result
import com.quavilio.app.videodownloader.core.network.Success
import com.quavilio.app.videodownloader.domain.mappers.video.NetVideoMapper
import com.quavilio.app.videodownloader.domain.models.Video
import com.quavilio.app.videodownloader.domain.repositories.VideoRepository
import kotlinx.coroutines.flow.FlowCollector

class SearchVideoUseCaseImpl(
    private val repository: VideoRepository,
    private val netVideoMapper: NetVideoMapper
) : SearchVideoUseCase {

    /**
     * Emits exactly one Success with the mapped list; exceptions from the API or mapper propagate
     * out of run instead of being emitted.
     */
    override suspend fun run(
        collector: FlowCollector<Result<List<Video>>>,
        params: SearchVideoUseCase.Params
    ) {
        // An active config routes searches to the tube API, otherwise to Pixabay
        if (!params.isLoadMore) {
            // The cast throws ClassCastException unless the injected repository is the Impl class.
            val videoRepository = repository as VideoRepositoryImpl
            (if (videoRepository.configHelper.isActive)
                videoRepository.tubeApi.search(VideoApi.SearchParameter(params.query))
            else
                videoRepository.pixabayApi.search(VideoApi.SearchParameter(params.query)))
                .map { netVideoMapper.map(it) }
                .also { collector.emit(Success(it)) }
        } else {
            // searchMore() takes no query, so params.query is unused here. isActive is
            // re-read, so a config change after the first search sends the next page to the other
            // API.
            val videoRepository = repository as VideoRepositoryImpl
            (if (videoRepository.configHelper.isActive)
                videoRepository.tubeApi.searchMore()
            else
                videoRepository.pixabayApi.searchMore())
                .map { netVideoMapper.map(it) }
                .also { collector.emit(Success(it)) }
        }
    }
}
