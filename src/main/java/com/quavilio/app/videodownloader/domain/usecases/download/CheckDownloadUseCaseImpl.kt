/*
 * Looks up one stored download by video id and resolution and emits it as a single Success, mapped
 * to the domain model. When nothing is stored, it emits a placeholder instead.
 */
package com.quavilio.app.videodownloader.domain.usecases.download

import com.quavilio.app.videodownloader.base.repository.VideoDownloadRepositoryImpl
import com.quavilio.app.videodownloader.core.network.Result
import com.quavilio.app.videodownloader.core.network.Success
import com.quavilio.app.videodownloader.domain.mappers.download.DBVideoDownloadMapper
import com.quavilio.app.videodownloader.domain.mappers.download.DBVideoDownloadMapperImpl
import com.quavilio.app.videodownloader.domain.models.VideoDownload
import com.quavilio.app.videodownloader.domain.repositories.VideoDownloadRepository

import kotlinx.coroutines.flow.FlowCollector

class CheckDownloadUseCaseImpl(
        private val videoDownloadRepository: VideoDownloadRepository,
        private val videDownloadMapper: DBVideoDownloadMapper
) : CheckDownloadUseCase {
    override suspend fun run(collector: FlowCollector<Result<VideoDownload?>>, params: CheckDownloadUseCase.Params) {
        // Requires the concrete repository and mapper classes, to reach the DAO and the map
        // method. Any other implementation throws ClassCastException, which invoke reports as an
        // OthersReason failure.
        val item = (videoDownloadRepository as VideoDownloadRepositoryImpl).videoDownloadDao.getById(params.id, params.resolution)?.let {
            (videDownloadMapper as DBVideoDownloadMapperImpl).map(it)
        }
        if (item != null) {
            collector.emit(Success(item))
        } else {
            // A missing row still yields Success. Every field is empty, -1, zero, false or null
            // except both timestamps, which are set to the current time.
            collector.emit(Success(
                VideoDownload("", "", -1, 0L, 0L, false, null, System.currentTimeMillis(), System.currentTimeMillis())
            ))
        }
    }
}
