/*
 * Loads one stored video by id and emits it as a mapped domain Video. The DAO is reached by
 * casting the repository to VideoRepositoryImpl, and any other implementation makes that cast
 * throw.
 */
package com.quavilio.app.videodownloader.domain.usecases.videos

import com.quavilio.app.videodownloader.base.repository.VideoRepositoryImpl
import com.quavilio.app.videodownloader.core.network.Result
import com.quavilio.app.videodownloader.core.network.Success
import com.quavilio.app.videodownloader.domain.mappers.video.DBVideoMapper
import com.quavilio.app.videodownloader.domain.models.Video
import com.quavilio.app.videodownloader.domain.repositories.VideoRepository
import kotlinx.coroutines.flow.FlowCollector

class GetVideoDetailUseCaseImpl(
    private val videoRepository: VideoRepository,
    private val dbVideoMapper: DBVideoMapper
) : GetVideoDetailUseCase {
    override suspend fun run(collector: FlowCollector<Result<Video>>, params: GetVideoDetailUseCase.Params) {
        val dbVideo = (this.videoRepository as VideoRepositoryImpl).videoDao.get(params.id)
        // When no row matches the id, nothing is emitted, so the collector receives neither a
        // Success nor an error.
        if (dbVideo != null) {
            collector.emit(Success(this.dbVideoMapper.map(dbVideo)))
        }
    }
}
