/*
 * Binds the exit screen's ad layout: a ConstraintLayout root holding an exit button card, a card
 * named exit_native_ad_layout and a loading progress bar. inflate creates the tree with the
 * caller's parent and attaches it only when asked. It then checks the three children in order and
 * throws a NullPointerException naming the first one missing.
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

public final class ExitNativeAdFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView btnExit;

  @NonNull
  public final MaterialCardView exitNativeAdLayout;

  @NonNull
  public final ProgressBar loadingProgress;

  public ExitNativeAdFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView btnExit, @NonNull MaterialCardView exitNativeAdLayout,
      @NonNull ProgressBar loadingProgress) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.exitNativeAdLayout = exitNativeAdLayout;
    this.loadingProgress = loadingProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitNativeAdFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes become LayoutParams of the
    // parent's type. Attaching is left to the explicit addView below, so it follows the
    // attachToParent flag.
    View root = inflater.inflate(R.layout.exit_native_ad_fragment, parent, false);
    // parent is nullable, but attachToParent true with a null parent throws NullPointerException
    // at addView. Because attaching comes before the child checks, a missing child is reported
    // after the root is already in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    int id;
    missingId: {
      id = R.id.btn_exit;
      MaterialCardView btnExit = ViewBindings.findChildViewById(root, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.exit_native_ad_layout;
      MaterialCardView exitNativeAdLayout = ViewBindings.findChildViewById(root, id);
      if (exitNativeAdLayout == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(root, id);
      if (loadingProgress == null) {
        break missingId;
      }

      return new ExitNativeAdFragmentBinding((ConstraintLayout) root, btnExit, exitNativeAdLayout,
          loadingProgress);
    }
    // With btn_exit checked first, a layout missing every child reports btn_exit.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
