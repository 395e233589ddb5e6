/*
 * Base for the main activity that injects its dependencies once, through the component from
 * generatedComponent, as soon as a context is available.
 */
package com.quavilio.app.videodownloader.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;

import com.quavilio.app.videodownloader.core.ads.AdsActivity;

public abstract class Hilt_VideoDownloaderActivity extends AdsActivity {
  public boolean injected = false;

  public Hilt_VideoDownloaderActivity() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(@NonNull Context context) {
        inject();
      }
    });
  }

  @Override
  public void inject() {
    // The flag stops repeat calls, from the listener or elsewhere, from injecting twice.
    if (!injected) {
      injected = true;
      ((VideoDownloaderActivity_GeneratedInjector) generatedComponent()).injectVideoDownloaderActivity((VideoDownloaderActivity) this);
    }
  }
}
