/*
 * Inflates playing_fragment, whose root is a MotionLayout. It exposes the download button and its
 * container, the queue fragment container, the ExoPlayer PlayerView and the artist and title text
 * views. inflate produces the views and passes the root to bind. bind looks up six child ids in
 * order and throws, naming the first missing one.
 */
package com.quavilio.app.videodownloader.features.playing.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.quavilio.app.videodownloader.R;
import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;

public final class PlayingFragmentBinding implements ViewBinding {
  @NonNull
  public final MotionLayout rootView;

  @NonNull
  public final ImageButton btnDownload;

  @NonNull
  public final FrameLayout btnDownloadContainer;

  @NonNull
  public final FragmentContainerView fragmentQueue;

  @NonNull
  public final PlayerView playerView;

  /**
   * Holds the same MotionLayout instance as rootView.
   */
  @NonNull
  public final MotionLayout rootContainer;

  @NonNull
  public final TextView tvArtist;

  @NonNull
  public final TextView tvTitle;

  public PlayingFragmentBinding(@NonNull MotionLayout rootView,
      @NonNull ImageButton btnDownload, @NonNull FrameLayout btnDownloadContainer,
      @NonNull FragmentContainerView fragmentQueue, @NonNull PlayerView playerView,
      @NonNull MotionLayout rootContainer, @NonNull TextView tvArtist, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.btnDownloadContainer = btnDownloadContainer;
    this.fragmentQueue = fragmentQueue;
    this.playerView = playerView;
    this.rootContainer = rootContainer;
    this.tvArtist = tvArtist;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayingFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attach set to false so root is the layout's MotionLayout rather than the
    // parent, then adds it manually. That step needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.playing_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayingFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so when a view is missing the break leaves id on
    // that view's id.
    missingId: {
      id = R.id.btn_download;
      ImageButton btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_download_container;
      FrameLayout btnDownloadContainer = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadContainer == null) {
        break missingId;
      }

      id = R.id.fragment_queue;
      FragmentContainerView fragmentQueue = ViewBindings.findChildViewById(rootView, id);
      if (fragmentQueue == null) {
        break missingId;
      }

      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.tv_artist;
      TextView tvArtist = ViewBindings.findChildViewById(rootView, id);
      if (tvArtist == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootContainer receives the cast root itself rather than a looked-up child, because the
      // motion container is the layout's root and findChildViewById searches only below the root.
      // Throws ClassCastException if the root is not a MotionLayout.
      return new PlayingFragmentBinding((MotionLayout) rootView, btnDownload, btnDownloadContainer, fragmentQueue, playerView, (MotionLayout) rootView, tvArtist, tvTitle);
    }
    // Example: a layout without tv_artist passes the first four lookups, breaks with id equal to
    // R.id.tv_artist, and the message ends with a name of the form package:id/tv_artist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
