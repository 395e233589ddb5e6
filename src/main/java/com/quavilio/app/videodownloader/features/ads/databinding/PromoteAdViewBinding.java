/*
 * Binds the promotion layout, which has the same slots as the native ad layouts but a
 * ConstraintLayout root and a plain ImageView for media. inflate builds the tree without a parent
 * and checks each required child in a fixed order. It binds the nested label through
 * LabelAdBinding and throws a NullPointerException naming the first missing child. The fields
 * expose the root, icon, headline, body, call-to-action and media image.
 */
package com.quavilio.app.videodownloader.features.ads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quavilio.app.videodownloader.R;
import com.google.android.material.card.MaterialCardView;

public final class PromoteAdViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView adAppIcon;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final TextView adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final ImageView adMedia;

  /**
   * Every container and the label binding must be passed non-null, though only the root and the
   * five content views are kept as fields.
   */
  public PromoteAdViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView adActionContainer, @NonNull ImageView adAppIcon,
      @NonNull TextView adBody, @NonNull TextView adCallToAction, @NonNull TextView adHeadline,
      @NonNull ImageView adMedia, @NonNull ConstraintLayout bottomInfoContainer,
      @NonNull LabelAdBinding labelAd, @NonNull ConstraintLayout mainContainer,
      @NonNull ConstraintLayout topInfoContainer) {
    this.rootView = rootView;
    this.adAppIcon = adAppIcon;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoteAdViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no LayoutParams come from the root's attributes, and nothing is
    // attached. The caller supplies params when adding the view.
    View root = inflater.inflate(R.layout.promote_ad_view, null, false);
    int id;
    // If, say, ad_headline is missing, the checks for the action container, icon, body and
    // call-to-action have passed. id is then R.id.ad_headline when the break exits, and media,
    // bottom container, label and top container are never looked up.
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
      // ad_media must be an ImageView here, whereas the same ID is a MediaView or FrameLayout in
      // the other ad layouts. A layout built for another class fails this assignment with
      // ClassCastException.
      ImageView adMedia = ViewBindings.findChildViewById(root, id);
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

      // The root doubles as the main container. The cast throws ClassCastException here if the
      // root is not a ConstraintLayout, before top_info_container is checked.
      ConstraintLayout mainContainer = (ConstraintLayout) root;

      id = R.id.top_info_container;
      ConstraintLayout topInfoContainer = ViewBindings.findChildViewById(root, id);
      if (topInfoContainer == null) {
        break missingId;
      }

      return new PromoteAdViewBinding((ConstraintLayout) root, adActionContainer, adAppIcon,
          adBody, adCallToAction, adHeadline, adMedia, bottomInfoContainer, binding_labelAd,
          mainContainer, topInfoContainer);
    }
    // Because id was set just before the failed lookup, the message names that view, for example
    // ad_headline in the case above.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
