/*
 * Wraps the search_fragment layout, whose CoordinatorLayout root holds an app bar with a
 * collapsing toolbar, a nested scroll view, a discover chip group, update and search cards and a
 * container for another fragment. Inflate creates the tree and hands its root to bind, which
 * checks nine child ids in a fixed order and then builds the binding. Only the root, the scroll
 * view, both cards, the chip group and the fragment container become fields. getRoot returns the
 * root for use as the fragment's view.
 */
package com.quavilio.app.videodownloader.features.search.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.quavilio.app.videodownloader.R;
import androidx.viewbinding.ViewBindings;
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

public final class SearchFragmentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * The field carries the same name as its widget class and its layout id, so code reads it as
   * binding.NestedScrollView.
   */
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
   * Eleven views arrive here, including coordinatorLayout, which bind fills with the root itself,
   * but only the root and five others are stored. The collapsing layout, app bar, text view and
   * toolbar are only proven to exist by bind and are then dropped.
   */
  public SearchFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CollapsingToolbarLayout collapsingLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull NestedScrollView nestedScrollView,
      @NonNull AppBarLayout appBarLayout, @NonNull MaterialCardView btnUpdate,
      @NonNull ChipGroup chipGroupDiscover, @NonNull MaterialTextView materialTextView,
      @NonNull MaterialCardView searchContainer,
      @NonNull FragmentContainerView searchNativeAdContainer, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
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

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root rather than parent, which bind
    // needs; attaching happens afterwards through addView, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.search_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the view currently being searched, so when several are absent the message
    // names the earliest in this order, e.g. collapsing_layout ahead of toolbar.
    missingId: {
      id = R.id.collapsing_layout;
      CollapsingToolbarLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.NestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_update;
      MaterialCardView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.chip_group_discover;
      ChipGroup chipGroupDiscover = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupDiscover == null) {
        break missingId;
      }

      id = R.id.material_text_view;
      MaterialTextView materialTextView = ViewBindings.findChildViewById(rootView, id);
      if (materialTextView == null) {
        break missingId;
      }

      id = R.id.search_container;
      MaterialCardView searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.search_native_ad_container;
      FragmentContainerView searchNativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchNativeAdContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as the coordinatorLayout argument, both times
      // cast to CoordinatorLayout, so a root of any other type fails here with ClassCastException.
      return new SearchFragmentBinding((CoordinatorLayout) rootView, collapsingLayout, (CoordinatorLayout) rootView, nestedScrollView, appBarLayout, btnUpdate, chipGroupDiscover, materialTextView, searchContainer, searchNativeAdContainer, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
