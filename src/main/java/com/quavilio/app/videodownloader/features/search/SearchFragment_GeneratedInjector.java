/*
 * Declares the call that injects a SearchFragment's members from its component.
 */
package com.quavilio.app.videodownloader.features.search;

public interface SearchFragment_GeneratedInjector {
  void injectSearchFragment(SearchFragment searchFragment);
}
