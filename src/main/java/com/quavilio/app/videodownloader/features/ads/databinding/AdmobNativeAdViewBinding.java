/*
 * Gives typed access to a native ad layout whose root is a NativeAdView, covering the headline,
 * body, call-to-action, icon, media and two optional views. inflate builds the view tree without a
 * parent and checks each required child in a fixed order. It binds the nested label through
 * LabelAdBinding and only then constructs the binding. The first absent child ends the checks and
 * is reported by resource name in a NullPointerException. The constructor fills the optional
 * rating bar and price with a tree search of its own.
 */
package com.quavilio.app.videodownloader.features.ads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavilio.app.videodownloader.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.card.MaterialCardView;

public final class AdmobNativeAdViewBinding implements ViewBinding {
  @NonNull
  public final NativeAdView rootView;

  @NonNull
  public final ImageView adAppIcon;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final TextView adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final MediaView adMedia;

  /** Optional views: null in a layout variant without them. */
  @Nullable
  public final RatingBar adRatingBar;

  @Nullable
  public final TextView adPrice;

  /**
   * Receives every view that inflate found. The containers and the label binding must exist, but
   * only the root and the five content views are stored; the optional views are looked up.
   */
  public AdmobNativeAdViewBinding(@NonNull NativeAdView rootView,
      @NonNull MaterialCardView adActionContainer, @NonNull ImageView adAppIcon,
      @NonNull TextView adBody, @NonNull TextView adCallToAction, @NonNull TextView adHeadline,
      @NonNull MediaView adMedia, @NonNull ConstraintLayout bottomInfoContainer,
      @NonNull LabelAdBinding labelAd, @NonNull ConstraintLayout mainContainer,
      @NonNull ConstraintLayout topInfoContainer) {
    this.rootView = rootView;
    this.adAppIcon = adAppIcon;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
    // findViewById searches the root and all its descendants and returns null when no view carries
    // the ID. That is why these two fields are nullable and why inflate never checks them.
    this.adRatingBar = rootView.findViewById(R.id.ad_rating_bar);
    this.adPrice = rootView.findViewById(R.id.ad_price);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmobNativeAdViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes are not turned into LayoutParams, so
    // whoever adds the returned root to a container supplies the params. The false flag has
    // nothing to attach to here.
    View root = inflater.inflate(R.layout.admob_native_ad_view, null, false);
    int id;
    // Each step assigns id before its lookup, so when a break leaves the block, id still names the
    // missing view. For example, if ad_body is absent, the action container and icon checks have
    // passed, id equals R.id.ad_body, and the later views are never looked up.
    missingId: {
      id = R.id.ad_action_container;
      MaterialCardView adActionContainer = ViewBindings.findChildViewById(root, id);
      if (adActionContainer == null) {
        break missingId;
      }

      id = R.id.ad_app_icon;
      ImageView adAppIcon = ViewBindings.findChildViewById(root, id);
      if (adAppIcon == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView adBody = ViewBindings.findChildViewById(root, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      TextView adCallToAction = ViewBindings.findChildViewById(root, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(root, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = ViewBindings.findChildViewById(root, id);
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
      // bind runs only after label_ad is found, and it can throw its own NullPointerException
      // naming ad_label. A failure here therefore comes from the nested layout, not from this
      // method's block.
      LabelAdBinding binding_labelAd = LabelAdBinding.bind(labelAd);

      id = R.id.main_container;
      ConstraintLayout mainContainer = ViewBindings.findChildViewById(root, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.top_info_container;
      ConstraintLayout topInfoContainer = ViewBindings.findChildViewById(root, id);
      if (topInfoContainer == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a NativeAdView. Any other root type fails
      // here with ClassCastException, after every required child has been found.
      return new AdmobNativeAdViewBinding((NativeAdView) root, adActionContainer, adAppIcon,
          adBody, adCallToAction, adHeadline, adMedia, bottomInfoContainer, binding_labelAd,
          mainContainer, topInfoContainer);
    }
    // getResourceName returns the ID in package:type/entry form, so the message ends in something
    // like :id/ad_body.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
