/*
 * Declares deleting the stored download matching a video id and resolution, with Int as the result
 * type.
 */
package com.quavilio.app.videodownloader.domain.usecases.download

import com.quavilio.app.videodownloader.domain.usecases.UseCase
import com.quavilio.app.videodownloader.domain.usecases.UseCaseParameters

interface DeleteDownloadUseCase : UseCase<Int, DeleteDownloadUseCase.Params> {

    data class Params(val id: String, val resolution: String) : UseCaseParameters

}
