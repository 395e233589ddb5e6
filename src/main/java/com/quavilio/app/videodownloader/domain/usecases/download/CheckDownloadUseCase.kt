package com.quavilio.app.videodownloader.domain.usecases.download

import com.quavilio.app.videodownloader.domain.models.VideoDownload
import com.quavilio.app.videodownloader.domain.usecases.UseCase
import com.quavilio.app.videodownloader.domain.usecases.UseCaseParameters

/**
 * Looks up the stored download of a video at a resolution.
 */
interface CheckDownloadUseCase : UseCase<VideoDownload?, CheckDownloadUseCase.Params> {

    data class Params(val id: String, val resolution: String) : UseCaseParameters
}
