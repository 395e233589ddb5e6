/*
 * Contract for saving one VideoLink, passed in Params; the result type is None, so a caller learns
 * only that the call finished.
 */
package com.quavilio.app.videodownloader.domain.usecases.videos

import com.quavilio.app.videodownloader.domain.models.VideoLink
import com.quavilio.app.videodownloader.domain.usecases.None
import com.quavilio.app.videodownloader.domain.usecases.UseCase
import com.quavilio.app.videodownloader.domain.usecases.UseCaseParameters

/**
 * Stores the stream links of a video.
 */
interface AddVideoLinkUseCase : UseCase<None, AddVideoLinkUseCase.Params> {

    data class Params(val link: VideoLink) : UseCaseParameters
}
