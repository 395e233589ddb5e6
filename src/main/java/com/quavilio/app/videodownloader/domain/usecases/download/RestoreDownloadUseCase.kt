/*
 * Declares the restore use case, which takes a package name in Params and reports a Boolean
 * result.
 */
package com.quavilio.app.videodownloader.domain.usecases.download

import com.quavilio.app.videodownloader.domain.usecases.UseCase
import com.quavilio.app.videodownloader.domain.usecases.UseCaseParameters

interface RestoreDownloadUseCase : UseCase<Boolean, RestoreDownloadUseCase.Params> {

    data class Params(val restorePackage: String) : UseCaseParameters
}
