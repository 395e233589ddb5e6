/*
 * Base application that owns the singleton component and injects the application with it in
 * onCreate, before the superclass startup runs.
 */
package com.quavilio.app.videodownloader.main;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_VideoDownloaderApplication extends Application implements GeneratedComponentManager<Object> {
  /**
   * The supplier builds the component with this application as its context module; the manager
   * asks it when the component is first requested.
   */
  public final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerVideoDownloaderApplication_HiltComponents_SingletonC.builder()
              .applicationContextModule(new ApplicationContextModule(Hilt_VideoDownloaderApplication.this))
              .build();
        }
      });

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    ((VideoDownloaderApplication_GeneratedInjector) generatedComponent()).injectVideoDownloaderApplication((VideoDownloaderApplication) this);
    // Injection precedes this call, so injected fields are already set when the superclass startup
    // runs.
    super.onCreate();
  }
}
