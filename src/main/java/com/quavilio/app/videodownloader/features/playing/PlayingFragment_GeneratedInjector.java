/*
 * Declares the call that injects a PlayingFragment's members from its component.
 */
package com.quavilio.app.videodownloader.features.playing;

public interface PlayingFragment_GeneratedInjector {
  void injectPlayingFragment(PlayingFragment playingFragment);
}
