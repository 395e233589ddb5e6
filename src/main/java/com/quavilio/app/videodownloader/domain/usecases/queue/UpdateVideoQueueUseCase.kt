/*
 * Declares the queue-editing use case, which returns None and takes the videos plus flags that
 * choose how they enter the queue.
 */
package com.quavilio.app.videodownloader.domain.usecases.queue

import com.quavilio.app.videodownloader.domain.models.Video
import com.quavilio.app.videodownloader.domain.usecases.None
import com.quavilio.app.videodownloader.domain.usecases.UseCase
import com.quavilio.app.videodownloader.domain.usecases.UseCaseParameters

interface UpdateVideoQueueUseCase : UseCase<None, UpdateVideoQueueUseCase.Params> {
    /**
     * In the shown implementation appendLast is read only when replace is false.
     */
    data class Params(val videos: List<Video>, val replace: Boolean, val appendLast: Boolean) : UseCaseParameters
}
