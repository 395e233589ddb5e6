/*
 * Ties the rating_dialog layout to typed fields. inflate creates the view tree, then bind looks up
 * the two buttons and the rating bar by id and passes them, with the root, to the constructor. The
 * tree is always inflated unattached and only added to the parent afterwards when asked, so bind
 * receives the layout's own root rather than the parent. If a required view cannot be found, bind
 * stops with a NullPointerException that names that view's resource.
 */
package com.quavilio.app.videodownloader.screen.rating.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.quavilio.app.videodownloader.R;
import androidx.viewbinding.ViewBindings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.viewbinding.ViewBinding;

/**
 * Binding for rating_dialog: the stars and the two answer buttons.
 */
public final class RatingDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnGoodApp;

  @NonNull
  public final Button btnNeedImprove;

  @NonNull
  public final RatingBar rating;

  public RatingDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnGoodApp,
      @NonNull Button btnNeedImprove, @NonNull RatingBar rating) {
    this.rootView = rootView;
    this.btnGoodApp = btnGoodApp;
    this.btnNeedImprove = btnNeedImprove;
    this.rating = rating;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned binding's root is not attached to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.rating_dialog, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the view that was
    // not found, and the code after the block reports that id.
    missingId: {
      id = R.id.btn_good_app;
      Button btnGoodApp = ViewBindings.findChildViewById(rootView, id);
      if (btnGoodApp == null) {
        break missingId;
      }

      id = R.id.btn_need_improve;
      Button btnNeedImprove = ViewBindings.findChildViewById(rootView, id);
      if (btnNeedImprove == null) {
        break missingId;
      }

      id = R.id.rating;
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind only accepts a tree whose root is one; any other
      // root type throws ClassCastException here.
      return new RatingDialogBinding((LinearLayout) rootView, btnGoodApp, btnNeedImprove, rating);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
