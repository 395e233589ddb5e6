package com.quavilio.app.videodownloader.downloader.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the resolution dialog layout. Each field is final and set only in the
 * constructor.
 */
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

  /**
   * Arguments are stored as given, with no null checks, in the order the fields are declared.
   */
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
    // This returns the ConstraintLayout passed in, which is the view to show as the dialog's
    // content.
    return rootView;
  }
}
