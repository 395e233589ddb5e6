/*
 * Contract for fetching a single Video: the caller wraps its id in Params and receives that Video
 * as the result.
 */
package com.quavilio.app.videodownloader.domain.usecases.videos

import com.quavilio.app.videodownloader.domain.models.Video
import com.quavilio.app.videodownloader.domain.usecases.UseCase
import com.quavilio.app.videodownloader.domain.usecases.UseCaseParameters

/**
 * Reads a stored video by its id.
 */
interface GetVideoDetailUseCase : UseCase<Video, GetVideoDetailUseCase.Params> {

    data class Params(val id: String) : UseCaseParameters
}
