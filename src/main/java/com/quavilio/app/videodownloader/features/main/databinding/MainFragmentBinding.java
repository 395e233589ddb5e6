package com.quavilio.app.videodownloader.features.main.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Views of the main layout. navHostFragment is accepted but not stored, so it cannot be reached
 * through this binding.
 */
public final class MainFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adsContainer;

  @NonNull
  public final LinearLayout containerBottom;

  @NonNull
  public final View divider;

  @NonNull
  public final FragmentContainerView fragmentPlaying;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final LinearProgressIndicator playingProgress;

  /**
   * Parameters are annotated non-null, but nothing here checks them. Callers must pass real views
   * for every argument.
   */
  public MainFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adsContainer, @NonNull LinearLayout containerBottom,
      @NonNull View divider, @NonNull FragmentContainerView fragmentPlaying,
      @NonNull FragmentContainerView navHostFragment, @NonNull BottomNavigationView navView,
      @NonNull LinearProgressIndicator playingProgress) {
    this.rootView = rootView;
    this.adsContainer = adsContainer;
    this.containerBottom = containerBottom;
    this.divider = divider;
    this.fragmentPlaying = fragmentPlaying;
    this.navView = navView;
    this.playingProgress = playingProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the ConstraintLayout given as rootView, not adsContainer or containerBottom.
    return rootView;
  }

}
