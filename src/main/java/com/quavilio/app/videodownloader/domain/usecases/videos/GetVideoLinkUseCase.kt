package com.quavilio.app.videodownloader.domain.usecases.videos

import com.quavilio.app.videodownloader.domain.models.VideoLink
import com.quavilio.app.videodownloader.domain.usecases.UseCase
import com.quavilio.app.videodownloader.domain.usecases.UseCaseParameters

/**
 * Extracts the stream links of a video from its page url.
 */
interface GetVideoLinkUseCase : UseCase<VideoLink, GetVideoLinkUseCase.Params> {

    data class Params(val id: String, val url: String) : UseCaseParameters
}
