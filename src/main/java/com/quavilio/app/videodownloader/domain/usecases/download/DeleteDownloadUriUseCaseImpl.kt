/*
 * Deletes stored download rows by file Uri through the DAO of the concrete repository.
 */
package com.quavilio.app.videodownloader.domain.usecases.download

import com.quavilio.app.videodownloader.base.repository.VideoDownloadRepositoryImpl
import com.quavilio.app.videodownloader.core.network.Result
import com.quavilio.app.videodownloader.domain.repositories.VideoDownloadRepository

import kotlinx.coroutines.flow.FlowCollector

class DeleteDownloadUriUseCaseImpl(
    private val videoDownloadRepository: VideoDownloadRepository,
) : DeleteDownloadUriUseCase {
    /**
     * Nothing is emitted here, so invoke yields only Loading then Loaded, or a Failure between
     * them. Any repository other than VideoDownloadRepositoryImpl throws ClassCastException.
     */
    override suspend fun run(collector: FlowCollector<Result<Int>>, params: DeleteDownloadUriUseCase.Params) {
        (videoDownloadRepository as VideoDownloadRepositoryImpl).videoDownloadDao.deleteByUri(params.fileUri)
    }
}
