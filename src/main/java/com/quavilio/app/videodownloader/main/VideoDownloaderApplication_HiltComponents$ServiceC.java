package com.quavilio.app.videodownloader.main;

import com.quavilio.app.videodownloader.downloader.VideoDownloaderService_GeneratedInjector;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Service-scoped component; it can inject only the video downloader service listed here.
 */
public abstract class VideoDownloaderApplication_HiltComponents$ServiceC
    implements VideoDownloaderService_GeneratedInjector,
        ServiceComponent,
        GeneratedComponent {
}
