/*
 * Wraps the search_data_fragment layout so callers reach its back and clear buttons, search text
 * field, nested fragment container and search card through typed fields instead of repeated id
 * lookups. Either inflate overload creates the view tree and passes its root to bind, which looks
 * up every required child and builds the instance. Callers that already hold an inflated view can
 * call bind on it directly. getRoot returns the root CoordinatorLayout, for example to use as a
 * fragment's content view.
 */
package com.quavilio.app.videodownloader.features.search.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.quavilio.app.videodownloader.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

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

  @NonNull
  public final MaterialCardView searchContainer;

  /**
   * The last parameter is stored as searchContainer, although bind finds it under the
   * search_bar_container id.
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
    this.searchContainer = searchBarContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchDataFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchDataFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root, with layout params
    // taken from parent, rather than parent itself. The explicit addView then attaches it only
    // when asked, and bind still receives the layout root.
    View root = inflater.inflate(R.layout.search_data_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchDataFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so after a break the id variable still names the
    // first view not found, and the exception reports that one. With both the clear button and the
    // search field absent, only btn_clear is reported, because it is checked first.
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      ImageButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.edt_search;
      TextInputEditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.search_bar_container;
      MaterialCardView searchBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchBarContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout; any other root fails here
      // with ClassCastException.
      return new SearchDataFragmentBinding((CoordinatorLayout) rootView, btnBack, btnClear, edtSearch, fragmentContainer, searchBarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
