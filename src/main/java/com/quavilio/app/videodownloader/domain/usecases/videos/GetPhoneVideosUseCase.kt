/*
 * Contract for loading the videos stored on the phone as a list of Video, taking no parameters.
 */
package com.quavilio.app.videodownloader.domain.usecases.videos

import com.quavilio.app.videodownloader.domain.models.Video
import com.quavilio.app.videodownloader.domain.usecases.None
import com.quavilio.app.videodownloader.domain.usecases.UseCase

interface GetPhoneVideosUseCase : UseCase<List<Video>, None>
