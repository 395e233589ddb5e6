package com.quavilio.app.videodownloader.main;

import com.quavilio.app.videodownloader.downloader.ChooseResolutionDialog_GeneratedInjector;
import com.quavilio.app.videodownloader.features.ads.ExitAdmobNativeAdFragment_GeneratedInjector;
import com.quavilio.app.videodownloader.features.ads.ExitApplovinNativeAdFragment_GeneratedInjector;
import com.quavilio.app.videodownloader.features.ads.SearchAdmobNativeAdFragment_GeneratedInjector;
import com.quavilio.app.videodownloader.features.ads.SearchApplovinNativeAdFragment_GeneratedInjector;
import com.quavilio.app.videodownloader.features.ads.SearchPromoteAdFragment_GeneratedInjector;
import com.quavilio.app.videodownloader.features.downloaded.DownloadedFragment_GeneratedInjector;
import com.quavilio.app.videodownloader.features.main.MainFragment_GeneratedInjector;
import com.quavilio.app.videodownloader.features.playing.PlayingFragment_GeneratedInjector;
import com.quavilio.app.videodownloader.features.queue.QueueFragment_GeneratedInjector;
import com.quavilio.app.videodownloader.features.search.SearchDataFragment_GeneratedInjector;
import com.quavilio.app.videodownloader.features.search.SearchFragment_GeneratedInjector;
import com.quavilio.app.videodownloader.features.search.SearchVideoFragment_GeneratedInjector;
import com.quavilio.app.videodownloader.features.splash.AlertFragment_GeneratedInjector;
import com.quavilio.app.videodownloader.features.splash.SplashFragment_GeneratedInjector;
import com.quavilio.app.videodownloader.features.video.VideosFragment_GeneratedInjector;
import com.quavilio.app.videodownloader.screen.rating.RatingDialogFragment_GeneratedInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Fragment-scoped component. A fragment's inject() casts this component to that fragment's
 * injector interface, so a fragment missing from this list fails at runtime with
 * ClassCastException. The entry points expose the view-model factory and the fragment component
 * contract. One component exists per fragment instance, not per view.
 */
public abstract class VideoDownloaderApplication_HiltComponents$FragmentC
    implements ChooseResolutionDialog_GeneratedInjector,
        ExitAdmobNativeAdFragment_GeneratedInjector,
        ExitApplovinNativeAdFragment_GeneratedInjector,
        SearchAdmobNativeAdFragment_GeneratedInjector,
        SearchApplovinNativeAdFragment_GeneratedInjector,
        SearchPromoteAdFragment_GeneratedInjector,
        DownloadedFragment_GeneratedInjector,
        MainFragment_GeneratedInjector,
        PlayingFragment_GeneratedInjector,
        QueueFragment_GeneratedInjector,
        SearchDataFragment_GeneratedInjector,
        SearchFragment_GeneratedInjector,
        SearchVideoFragment_GeneratedInjector,
        AlertFragment_GeneratedInjector,
        SplashFragment_GeneratedInjector,
        VideosFragment_GeneratedInjector,
        RatingDialogFragment_GeneratedInjector,
        FragmentComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        GeneratedComponent {
}
