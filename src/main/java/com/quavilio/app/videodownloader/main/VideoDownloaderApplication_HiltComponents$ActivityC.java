package com.quavilio.app.videodownloader.main;

import com.quavilio.app.videodownloader.core.ads.AdsActivity_GeneratedInjector;
import com.quavilio.app.videodownloader.features.search.UpdateActivity_GeneratedInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Activity-scoped component. Only activity types whose injector interface is listed here can be
 * injected through it.
 */
public abstract class VideoDownloaderApplication_HiltComponents$ActivityC
    implements AdsActivity_GeneratedInjector,
        UpdateActivity_GeneratedInjector,
        VideoDownloaderActivity_GeneratedInjector,
        ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        GeneratedComponent {
}
