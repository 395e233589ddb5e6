/*
 * Base for UpdateActivity that injects its Dagger Hilt members once a context is available. The
 * constructor registers a listener, and that listener takes the component from a lazily built
 * ActivityComponentManager and injects the activity. View models are created through Hilt's
 * activity factory, which wraps the superclass default.
 */
package com.quavilio.app.videodownloader.features.search;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_UpdateActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * Built on the first generatedComponent call under double-checked locking, so one manager serves
   * the whole activity.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_UpdateActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // Later context-available dispatches see the flag and skip, so members are injected once
        // per instance.
        if (injected) {
          return;
        }
        injected = true;
        // Throws ClassCastException unless the component implements the injector and the runtime
        // class is UpdateActivity.
        UpdateActivity_GeneratedInjector injector = ((UpdateActivity_GeneratedInjector) Hilt_UpdateActivity.this.generatedComponent());
        UpdateActivity updateActivity = (UpdateActivity) Hilt_UpdateActivity.this;
        injector.injectUpdateActivity(updateActivity);
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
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
        /* activity = */ this,
        /* defaultFactory = */ super.getDefaultViewModelProviderFactory());
  }
}
