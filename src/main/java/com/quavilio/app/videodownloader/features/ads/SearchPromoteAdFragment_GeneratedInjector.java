/*
 * Single-method injection entry point taking the fragment to be injected.
 */
package com.quavilio.app.videodownloader.features.ads;

public interface SearchPromoteAdFragment_GeneratedInjector {
  void injectSearchPromoteAdFragment(SearchPromoteAdFragment searchPromoteAdFragment);
}
