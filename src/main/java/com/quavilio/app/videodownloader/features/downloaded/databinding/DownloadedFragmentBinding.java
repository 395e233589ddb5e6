package com.quavilio.app.videodownloader.features.downloaded.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for the downloaded screen. appBar and toolbar are accepted but not stored, so this
 * binding cannot reach them.
 */
public final class DownloadedFragmentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final MaterialCardView btnUpdate;

  @NonNull
  public final RecyclerView recyclerView;

  public DownloadedFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull MaterialCardView btnUpdate,
      @NonNull RecyclerView recyclerView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // The CoordinatorLayout passed in, used as the fragment's content view.
    return rootView;
  }

}
