/*
 * Wraps the splash_fragment layout, whose root is a FrameLayout and whose children are not looked
 * up by id. Inflate builds the tree and bind only wraps the root, so getRoot is all callers get
 * from this binding.
 */
package com.quavilio.app.videodownloader.features.splash.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.quavilio.app.videodownloader.R;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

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

  @NonNull
  public static SplashFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root, not parent; attaching happens only
    // when requested.
    View root = inflater.inflate(R.layout.splash_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashFragmentBinding bind(@NonNull View rootView) {
    // No children are checked, so bind never throws for a missing view; a root that is not a
    // FrameLayout fails the cast with ClassCastException.
    return new SplashFragmentBinding((FrameLayout) rootView);
  }
}
