/*
 * Declares the trending-videos use case, which takes no parameters (None) and produces a list of
 * videos.
 */
package com.quavilio.app.videodownloader.domain.usecases.trending

import com.quavilio.app.videodownloader.domain.models.Video
import com.quavilio.app.videodownloader.domain.usecases.None
import com.quavilio.app.videodownloader.domain.usecases.UseCase

interface GetTrendingVideosUseCase : UseCase<List<Video>, None> {
}
