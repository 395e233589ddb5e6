/*
 * Declares the use case that supplies the current video queue, pairing each video with its link.
 */
package com.quavilio.app.videodownloader.domain.usecases.queue

import com.quavilio.app.videodownloader.domain.models.VideoAndVideoLink
import com.quavilio.app.videodownloader.domain.usecases.None
import com.quavilio.app.videodownloader.domain.usecases.UseCase

interface GetVideoQueueUseCase : UseCase<List<VideoAndVideoLink>, None>
