/*
 * Declares the call that injects a SearchVideoFragment's members from its component.
 */
package com.quavilio.app.videodownloader.features.search;

public interface SearchVideoFragment_GeneratedInjector {
  void injectSearchVideoFragment(SearchVideoFragment searchVideoFragment);
}
