/*
 * Declares the call that injects a SearchDataFragment's members from its component.
 */
package com.quavilio.app.videodownloader.features.search;

public interface SearchDataFragment_GeneratedInjector {
  void injectSearchDataFragment(SearchDataFragment searchDataFragment);
}
