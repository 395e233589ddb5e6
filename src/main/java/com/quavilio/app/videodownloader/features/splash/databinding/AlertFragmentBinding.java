package com.quavilio.app.videodownloader.features.splash.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the alert screen. Only the root and the update Button are kept; the image and text
 * views are not exposed.
 */
public final class AlertFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnUpdate;

  public AlertFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnUpdate,
      @NonNull ImageView img, @NonNull TextView txtTitle, @NonNull TextView txtContent) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
