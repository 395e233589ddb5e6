package com.quavilio.app.videodownloader.features.splash.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose only view is the FrameLayout root, which getRoot returns unchanged.
 */
public final class SplashFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public SplashFragmentBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
