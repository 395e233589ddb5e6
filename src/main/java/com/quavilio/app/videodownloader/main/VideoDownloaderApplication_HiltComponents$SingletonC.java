package com.quavilio.app.videodownloader.main;

import com.quavilio.app.videodownloader.base.database.provider.VideoDownloaderAppContentProvider;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Application-wide component; the content provider, created before the application's onCreate,
 * reaches dependencies through its entry point here.
 */
public abstract class VideoDownloaderApplication_HiltComponents$SingletonC
    implements VideoDownloaderAppContentProvider.AppContentProviderEntryPoint,
        VideoDownloaderApplication_GeneratedInjector,
        ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        GeneratedComponent {
}
