package com.quavilio.app.videodownloader.features.ads.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Holds the root and the promote-ad card. This class has no inflate or bind, so callers pass views
 * they have already found.
 */
public final class SearchPromoteAdFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView promoteAdLayout;

  public SearchPromoteAdFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView promoteAdLayout) {
    this.rootView = rootView;
    this.promoteAdLayout = promoteAdLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
