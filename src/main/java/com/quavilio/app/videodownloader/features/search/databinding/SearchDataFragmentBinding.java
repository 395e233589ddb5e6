package com.quavilio.app.videodownloader.features.search.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binding for the search data screen. getRoot returns the CoordinatorLayout, which the owner uses
 * as the fragment's view.
 */
public final class SearchDataFragmentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnClear;

  @NonNull
  public final TextInputEditText edtSearch;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * All arguments must be non-null. The fields are final, so each binding stays tied to one
   * inflated view tree.
   */
  public SearchDataFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton btnBack, @NonNull ImageButton btnClear,
      @NonNull TextInputEditText edtSearch, @NonNull FragmentContainerView fragmentContainer,
      @NonNull MaterialCardView searchBarContainer) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClear = btnClear;
    this.edtSearch = edtSearch;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
