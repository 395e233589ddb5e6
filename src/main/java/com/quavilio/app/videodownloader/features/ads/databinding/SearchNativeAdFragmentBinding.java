/*
 * Binds the search screen's ad slot: a ConstraintLayout root with a loading progress bar and a
 * card named search_native_ad_layout. inflate resolves layout parameters against the optional
 * parent and attaches only when asked. It then checks the progress bar before the card and throws
 * a NullPointerException naming the first one missing.
 */
package com.quavilio.app.videodownloader.features.ads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavilio.app.videodownloader.R;
import com.google.android.material.card.MaterialCardView;

public final class SearchNativeAdFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final MaterialCardView searchNativeAdLayout;

  public SearchNativeAdFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingProgress, @NonNull MaterialCardView searchNativeAdLayout) {
    this.rootView = rootView;
    this.loadingProgress = loadingProgress;
    this.searchNativeAdLayout = searchNativeAdLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchNativeAdFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent without attaching lets LayoutParams be built from the root's attributes,
    // while attachment waits on the flag.
    View root = inflater.inflate(R.layout.search_native_ad_fragment, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    // The root is added before its children are checked.
    if (attachToParent) {
      parent.addView(root);
    }
    int id;
    missingId: {
      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(root, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.search_native_ad_layout;
      MaterialCardView searchNativeAdLayout = ViewBindings.findChildViewById(root, id);
      if (searchNativeAdLayout == null) {
        break missingId;
      }

      return new SearchNativeAdFragmentBinding((ConstraintLayout) root, loadingProgress,
          searchNativeAdLayout);
    }
    // loading_progress is checked first, so a layout missing both views reports loading_progress.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
