/*
 * Declares the call that injects a MainFragment's members from its component.
 */
package com.quavilio.app.videodownloader.features.main;

public interface MainFragment_GeneratedInjector {
  void injectMainFragment(MainFragment mainFragment);
}
