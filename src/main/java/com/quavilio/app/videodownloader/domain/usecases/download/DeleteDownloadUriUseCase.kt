/*
 * Declares deleting stored downloads by their file Uri, with Int as the result type.
 */
package com.quavilio.app.videodownloader.domain.usecases.download

import android.net.Uri

import com.quavilio.app.videodownloader.domain.usecases.UseCase
import com.quavilio.app.videodownloader.domain.usecases.UseCaseParameters

interface DeleteDownloadUriUseCase : UseCase<Int, DeleteDownloadUriUseCase.Params> {

    data class Params(val fileUri: Uri) : UseCaseParameters

}
