/*
 * Injects VideoDownloaderService's dependencies when the service is created. The service component
 * is built lazily through a lock-guarded, double-checked manager field.
 */
package com.quavilio.app.videodownloader.downloader;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_VideoDownloaderService extends Service implements GeneratedComponentManager<Object> {
  /**
   * Volatile so that a manager built inside the lock is seen whole by other threads.
   */
  public volatile ServiceComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection comes before Service.onCreate. The flag keeps a repeated onCreate from injecting a
    // second time.
    if (!injected) {
      injected = true;
      ((VideoDownloaderService_GeneratedInjector) generatedComponent()).injectVideoDownloaderService((VideoDownloaderService) this);
    }
    super.onCreate();
  }
}
