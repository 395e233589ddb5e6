/*
 * Gives typed access to a native ad layout whose root is a ConstraintLayout and whose media slot
 * is a plain FrameLayout; the root and that frame are the only fields. inflate builds the tree
 * without a parent and checks the required children one by one in a fixed order. It binds the
 * nested label through LabelAdBinding and throws a NullPointerException naming the first absent
 * child. Unlike AdmobNativeAdViewBinding, the root itself serves as the main container, so
 * main_container is never looked up.
 */
package com.quavilio.app.videodownloader.features.ads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavilio.app.videodownloader.R;

public final class ApplovinNativeAdViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adMedia;

  /**
   * Requires every view that inflate found as a non-null argument. Only rootView and adMedia
   * become fields; the other views stay reachable from rootView by ID.
   */
  public ApplovinNativeAdViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView adActionContainer, @NonNull ImageView adAppIcon,
      @NonNull CardView adAppIconContainer, @NonNull TextView adBody,
      @NonNull Button adCallToAction, @NonNull TextView adHeadline,
      @NonNull FrameLayout adMedia, @NonNull ConstraintLayout bottomInfoContainer,
      @NonNull LabelAdBinding labelAd, @NonNull ConstraintLayout mainContainer,
      @NonNull ConstraintLayout topInfoContainer) {
    this.rootView = rootView;
    this.adMedia = adMedia;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ApplovinNativeAdViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as parent means the root's layout attributes produce no LayoutParams here, so
    // the caller sets them when it adds the root to a container.
    View root = inflater.inflate(R.layout.applovin_native_ad_view, null, false);
    int id;
    missingId: {
      id = R.id.ad_action_container;
      CardView adActionContainer = ViewBindings.findChildViewById(root, id);
      if (adActionContainer == null) {
        break missingId;
      }

      id = R.id.ad_app_icon;
      ImageView adAppIcon = ViewBindings.findChildViewById(root, id);
      if (adAppIcon == null) {
        break missingId;
      }

      // The icon is checked before its container, so if both are absent the message names
      // ad_app_icon.
      id = R.id.ad_app_icon_container;
      CardView adAppIconContainer = ViewBindings.findChildViewById(root, id);
      if (adAppIconContainer == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView adBody = ViewBindings.findChildViewById(root, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      // Here the call-to-action must be a Button, while the other ad layouts use a TextView. A
      // layout with the wrong widget type fails at this assignment with ClassCastException rather
      // than at the null check.
      Button adCallToAction = ViewBindings.findChildViewById(root, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(root, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_media;
      FrameLayout adMedia = ViewBindings.findChildViewById(root, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.bottom_info_container;
      ConstraintLayout bottomInfoContainer = ViewBindings.findChildViewById(root, id);
      if (bottomInfoContainer == null) {
        break missingId;
      }

      id = R.id.label_ad;
      View labelAd = ViewBindings.findChildViewById(root, id);
      if (labelAd == null) {
        break missingId;
      }
      LabelAdBinding binding_labelAd = LabelAdBinding.bind(labelAd);

      // The cast throws ClassCastException here if the layout's root is not a ConstraintLayout,
      // before top_info_container is checked.
      ConstraintLayout mainContainer = (ConstraintLayout) root;

      id = R.id.top_info_container;
      ConstraintLayout topInfoContainer = ViewBindings.findChildViewById(root, id);
      if (topInfoContainer == null) {
        break missingId;
      }

      return new ApplovinNativeAdViewBinding((ConstraintLayout) root, adActionContainer, adAppIcon,
          adAppIconContainer, adBody, adCallToAction, adHeadline, adMedia, bottomInfoContainer,
          binding_labelAd, mainContainer, topInfoContainer);
    }
    // id still holds the last ID assigned, which is the one whose lookup returned null. The
    // message therefore names exactly one missing view, even when several are absent.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
