/*
 * Inflates main_fragment and exposes its root, ad container, bottom container, divider,
 * playing-fragment container, bottom navigation and progress bar as typed fields. inflate produces
 * the views and passes the root to bind. bind requires seven child ids in a fixed order and
 * throws, naming the first one that is missing.
 */
package com.quavilio.app.videodownloader.features.main.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.quavilio.app.videodownloader.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class MainFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adsContainer;

  @NonNull
  public final LinearLayout containerBottom;

  @NonNull
  public final View divider;

  @NonNull
  public final FragmentContainerView fragmentPlaying;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final LinearProgressIndicator playingProgress;

  public MainFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adsContainer, @NonNull LinearLayout containerBottom,
      @NonNull View divider, @NonNull FragmentContainerView fragmentPlaying,
      @NonNull FragmentContainerView navHostFragment, @NonNull BottomNavigationView navView,
      @NonNull LinearProgressIndicator playingProgress) {
    this.rootView = rootView;
    this.adsContainer = adsContainer;
    this.containerBottom = containerBottom;
    this.divider = divider;
    this.fragmentPlaying = fragmentPlaying;
    this.navView = navView;
    this.playingProgress = playingProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the result is the layout's own root rather than the parent. It is
    // added by hand afterwards, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order: ads_container, container_bottom, divider, fragment_playing,
    // nav_host_container, nav_view, playing_progress. Each sets id first, so breaking out leaves
    // id on the view that was not found.
    missingId: {
      id = R.id.ads_container;
      FrameLayout adsContainer = ViewBindings.findChildViewById(rootView, id);
      if (adsContainer == null) {
        break missingId;
      }

      id = R.id.container_bottom;
      LinearLayout containerBottom = ViewBindings.findChildViewById(rootView, id);
      if (containerBottom == null) {
        break missingId;
      }

      id = R.id.divider;
      // Looked up as a plain View, so any view type with this id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fragment_playing;
      FragmentContainerView fragmentPlaying = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPlaying == null) {
        break missingId;
      }

      // The navigation host container is required like the others, and bind fails at this id if it
      // is absent.
      id = R.id.nav_host_container;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.playing_progress;
      LinearProgressIndicator playingProgress = ViewBindings.findChildViewById(rootView, id);
      if (playingProgress == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a ConstraintLayout.
      return new MainFragmentBinding((ConstraintLayout) rootView, adsContainer, containerBottom, divider, fragmentPlaying, navHostFragment, navView, playingProgress);
    }
    // Example: if only nav_view is missing, the first five lookups pass, id holds R.id.nav_view,
    // and the message ends with a name of the form package:id/nav_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
