/*
 * Binds the small ad label layout, a FrameLayout root containing an ad_label TextView. bind wraps
 * an existing view rather than inflating one; the ad layouts call it on the view they found under
 * label_ad.
 */
package com.quavilio.app.videodownloader.features.ads.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavilio.app.videodownloader.R;

public final class LabelAdBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout adLabelContainer;

  public LabelAdBinding(@NonNull FrameLayout rootView, @NonNull TextView adLabel,
      @NonNull FrameLayout adLabelContainer) {
    this.rootView = rootView;
    this.adLabelContainer = adLabelContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelAdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only ad_label is checked. If it is absent, the exception names it and propagates out of
      // the calling inflate method.
      id = R.id.ad_label;
      TextView adLabel = ViewBindings.findChildViewById(rootView, id);
      if (adLabel == null) {
        break missingId;
      }

      // The root itself serves as the label container.
      FrameLayout adLabelContainer = (FrameLayout) rootView;

      // rootView must be a FrameLayout; any other type throws ClassCastException after ad_label
      // has been found.
      return new LabelAdBinding((FrameLayout) rootView, adLabel, adLabelContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
