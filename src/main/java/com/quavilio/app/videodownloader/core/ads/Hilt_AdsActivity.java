/*
 * Wires dependency injection into AdsActivity's startup. The constructor registers a
 * context-available listener that calls inject(). inject() fetches the activity component through
 * generatedComponent() and passes this activity to injectAdsActivity at most once. ViewModels are
 * created through Hilt's activity factory, which wraps the superclass default.
 */
package com.quavilio.app.videodownloader.core.ads;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import com.quavilio.app.videodownloader.core.permissions.WriteStoragePermissionActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_AdsActivity extends WriteStoragePermissionActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile, so the double-checked creation in generatedComponent hands other threads a fully
   * built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Set before injecting, so a repeated or reentrant inject() call does nothing. If injection
   * throws, the flag stays true and nothing retries.
   */
  public boolean injected = false;

  public Hilt_AdsActivity() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      // The second null check inside the lock means two threads racing on the first call still
      // create only one manager.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((AdsActivity_GeneratedInjector) generatedComponent()).injectAdsActivity((AdsActivity) this);
    }
  }
}
