package com.quavilio.app.videodownloader.main;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Built per view model; supplies the factories that HiltViewModelFactory reads.
 */
public abstract class VideoDownloaderApplication_HiltComponents$ViewModelC implements
    ViewModelComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint,
    GeneratedComponent {
}
