/*
 * Saves a video link to the local database. The domain link is turned back into its database form
 * by the mapper's reverse and inserted through the DAO. Nothing is emitted to the collector.
 */
package com.quavilio.app.videodownloader.domain.usecases.videos

import com.quavilio.app.videodownloader.base.repository.VideoRepositoryImpl
import com.quavilio.app.videodownloader.core.network.Result
import com.quavilio.app.videodownloader.domain.mappers.video.DBVideoLinkMapper
import com.quavilio.app.videodownloader.domain.repositories.VideoRepository
import com.quavilio.app.videodownloader.domain.usecases.None
import kotlinx.coroutines.flow.FlowCollector

class AddVideoLinkUseCaseImpl(
    private val videoRepository: VideoRepository,
    private val dbVideoLinkMapper: DBVideoLinkMapper
) : AddVideoLinkUseCase {
    override suspend fun run(collector: FlowCollector<Result<None>>, params: AddVideoLinkUseCase.Params) {
        (this.videoRepository as VideoRepositoryImpl).videoDao.insertLink(this.dbVideoLinkMapper.reverse(params.link))
    }
}
