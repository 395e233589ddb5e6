/*
 * View binding for the resolution-choice dialog layout: it inflates the layout and resolves eight
 * child views by id into final fields. Both inflate overloads end in bind(). bind() looks the
 * views up in a fixed order and throws as soon as one is absent, so a built binding never holds a
 * null view.
 */
package com.quavilio.app.videodownloader.downloader.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.quavilio.app.videodownloader.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ChooseResolutionDialogBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final Button btnCancel;

  public final Button btnOk;

  public final FrameLayout contentContainer;

  public final ProgressBar loading;

  public final RadioGroup resolutionGroup;

  public final TextView tvError;

  public final TextView tvInfo;

  public final TextView tvTitle;

  public ChooseResolutionDialogBinding(ConstraintLayout rootView,
      Button btnCancel, Button btnOk, FrameLayout contentContainer,
      ProgressBar loading, RadioGroup resolutionGroup, TextView tvError,
      TextView tvInfo, TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.contentContainer = contentContainer;
    this.loading = loading;
    this.resolutionGroup = resolutionGroup;
    this.tvError = tvError;
    this.tvInfo = tvInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseResolutionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout params from its parent are not applied and the view
    // stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseResolutionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attach set to false, so bind() receives the layout root rather than the
    // parent. The parent still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.choose_resolution_dialog, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseResolutionDialogBinding bind(@NonNull View rootView) {
    // Holds the id looked up last, so after a break it names the view that was missing.
    int id;
    // Any break jumps past the return to the error path below. Lookups run in declaration order,
    // so the first missing id is the one reported. For example, if btn_cancel exists but btn_ok
    // does not, id is R.id.btn_ok when the break happens.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.resolution_group;
      RadioGroup resolutionGroup = ViewBindings.findChildViewById(rootView, id);
      if (resolutionGroup == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a layout with any other root type fails with
      // ClassCastException.
      return new ChooseResolutionDialogBinding((ConstraintLayout) rootView, btnCancel, btnOk, contentContainer, loading, resolutionGroup, tvError, tvInfo, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
