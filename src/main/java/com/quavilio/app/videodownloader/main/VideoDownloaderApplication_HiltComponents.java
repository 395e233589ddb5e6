/*
 * Declares the app's dependency-injection scopes as abstract nested classes: singleton,
 * activity-retained, activity, fragment, service and view-model. Each class lists, as implemented
 * interfaces, the injectors of the app classes living at that scope, plus the entry points the
 * dependency-injection library uses to reach that component or build the next one. Components nest
 * in order: SingletonC hands out ActivityRetainedC and ServiceC, ActivityRetainedC builds
 * ActivityC, and ActivityC builds FragmentC. A class that needs injection at a scope must appear
 * among that scope's interfaces.
 */
package com.quavilio.app.videodownloader.main;

import com.quavilio.app.videodownloader.base.database.provider.VideoDownloaderAppContentProvider;
import com.quavilio.app.videodownloader.core.ads.AdsActivity_GeneratedInjector;
import com.quavilio.app.videodownloader.downloader.ChooseResolutionDialog_GeneratedInjector;
import com.quavilio.app.videodownloader.downloader.VideoDownloaderService_GeneratedInjector;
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
import com.quavilio.app.videodownloader.features.search.UpdateActivity_GeneratedInjector;
import com.quavilio.app.videodownloader.features.splash.AlertFragment_GeneratedInjector;
import com.quavilio.app.videodownloader.features.splash.SplashFragment_GeneratedInjector;
import com.quavilio.app.videodownloader.features.video.VideosFragment_GeneratedInjector;
import com.quavilio.app.videodownloader.screen.rating.RatingDialogFragment_GeneratedInjector;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The app's components, as Hilt would generate them; DaggerVideoDownloaderApplication_HiltComponents_SingletonC
 * builds them by hand.
 */
public final class VideoDownloaderApplication_HiltComponents {
  /**
   * The private constructor keeps this holder from being instantiated, so only its nested classes
   * are ever used.
   */
  private VideoDownloaderApplication_HiltComponents() {
  }

  /**
   * Application-wide scope that injects the application and serves the content provider's entry
   * point. Through its two builder entry points it creates the activity-retained component and the
   * service components, so every other scope starts here.
   */
  public abstract static class SingletonC  
      implements VideoDownloaderAppContentProvider.AppContentProviderEntryPoint,
          VideoDownloaderApplication_GeneratedInjector,
          HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
          ServiceComponentManager.ServiceComponentBuilderEntryPoint,
          GeneratedComponent {
  }

  /**
   * Outlives configuration changes of a single activity. Each ActivityC is built from it through
   * ActivityComponentBuilderEntryPoint, and its retained lifecycle is reached through the
   * lifecycle entry point.
   */
  public abstract static class ActivityRetainedC  
      implements ActivityRetainedComponent,
          ActivityComponentManager.ActivityComponentBuilderEntryPoint,
          HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
          GeneratedComponent {
  }

  /**
   * One instance per activity, injecting the ad activity, the update screen and the main activity.
   * ActivityEntryPoint supplies the activity's default view-model factory, and the fragment
   * builder entry point creates FragmentC. A new injected activity must be listed here before this
   * component can inject it.
   */
  public abstract static class ActivityC  
      implements AdsActivity_GeneratedInjector,
          UpdateActivity_GeneratedInjector,
          VideoDownloaderActivity_GeneratedInjector,
          ActivityComponent,
          DefaultViewModelFactories.ActivityEntryPoint,
          FragmentComponentManager.FragmentComponentBuilderEntryPoint,
          GeneratedComponent {
  }

  /**
   * Per-fragment scope covering every injected fragment and dialog, ad fragments included.
   * FragmentEntryPoint gives each fragment its default view-model factory.
   */
  public abstract static class FragmentC  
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

  /**
   * Service scope, which injects only the downloader service listed here.
   */
  public abstract static class ServiceC  
      implements VideoDownloaderService_GeneratedInjector,
          ServiceComponent,
          GeneratedComponent {
  }

  /**
   * Scope for view models. ViewModelFactoriesEntryPoint is the entry point HiltViewModelFactory
   * reads to find the app's view-model providers.
   */
  public abstract static class ViewModelC   implements
      ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
  }
}
