/*
 * Deletes the stored download for an id and resolution pair through the DAO of the concrete
 * repository.
 */
package com.quavilio.app.videodownloader.domain.usecases.download

import com.quavilio.app.videodownloader.base.repository.VideoDownloadRepositoryImpl
import com.quavilio.app.videodownloader.core.network.Result
import com.quavilio.app.videodownloader.domain.repositories.VideoDownloadRepository

import kotlinx.coroutines.flow.FlowCollector

class DeleteDownloadUseCaseImpl(
    private val videoDownloadRepository: VideoDownloadRepository,
) : DeleteDownloadUseCase {
    /**
     * Emits nothing itself, so callers see Loading then Loaded on success. The cast requires a
     * VideoDownloadRepositoryImpl.
     */
    override suspend fun run(collector: FlowCollector<Result<Int>>, params: DeleteDownloadUseCase.Params) {
        (videoDownloadRepository as VideoDownloadRepositoryImpl).videoDownloadDao.deleteById(params.id, params.resolution)
    }
}
