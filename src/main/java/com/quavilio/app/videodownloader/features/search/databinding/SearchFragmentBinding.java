package com.quavilio.app.videodownloader.features.search.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textview.MaterialTextView;

/**
 * Typed view references for the search screen. Only the root, scroll view, update card, discover
 * chips, search card and ad container are kept as fields.
 */
public final class SearchFragmentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final NestedScrollView NestedScrollView;

  @NonNull
  public final MaterialCardView btnUpdate;

  @NonNull
  public final ChipGroup chipGroupDiscover;

  @NonNull
  public final MaterialCardView searchContainer;

  @NonNull
  public final FragmentContainerView searchNativeAdContainer;

  /**
   * Arguments are positional, and several share a type: two CoordinatorLayouts and two
   * MaterialCardViews. Swapping two of them still compiles but binds the wrong view.
   */
  public SearchFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CollapsingToolbarLayout collapsingLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull NestedScrollView nestedScrollView,
      @NonNull AppBarLayout appBarLayout, @NonNull MaterialCardView btnUpdate,
      @NonNull ChipGroup chipGroupDiscover, @NonNull MaterialTextView materialTextView,
      @NonNull MaterialCardView searchContainer,
      @NonNull FragmentContainerView searchNativeAdContainer, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    // The field is spelled NestedScrollView with a capital letter, and callers must use that exact
    // name.
    this.NestedScrollView = nestedScrollView;
    this.btnUpdate = btnUpdate;
    this.chipGroupDiscover = chipGroupDiscover;
    this.searchContainer = searchContainer;
    this.searchNativeAdContainer = searchNativeAdContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
