/*
 * Declares loading the downloads with their videos as domain models; it takes no input, hence
 * None.
 */
package com.quavilio.app.videodownloader.domain.usecases.download

import com.quavilio.app.videodownloader.domain.models.VideoAndVideoDownload
import com.quavilio.app.videodownloader.domain.usecases.None
import com.quavilio.app.videodownloader.domain.usecases.UseCase

interface GetDownloadsUseCase : UseCase<List<VideoAndVideoDownload>, None>
