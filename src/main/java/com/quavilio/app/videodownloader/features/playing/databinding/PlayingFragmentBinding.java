package com.quavilio.app.videodownloader.features.playing.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Binding for the playing screen. rootView and rootContainer are both MotionLayout and come from
 * separate parameters.
 */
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

  @NonNull
  public final MotionLayout rootContainer;

  @NonNull
  public final TextView tvArtist;

  @NonNull
  public final TextView tvTitle;

  /**
   * Every argument is stored in a field. None is dropped, unlike the bindings that skip toolbar or
   * navHostFragment.
   */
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
    // Returns rootView, not rootContainer, even though both share the same type.
    return rootView;
  }

}
