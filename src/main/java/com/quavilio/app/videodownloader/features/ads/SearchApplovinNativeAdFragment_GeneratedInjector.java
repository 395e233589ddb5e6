/*
 * Declares one injection method taking the fragment whose members are filled in.
 */
package com.quavilio.app.videodownloader.features.ads;

public interface SearchApplovinNativeAdFragment_GeneratedInjector {
  void injectSearchApplovinNativeAdFragment(
      SearchApplovinNativeAdFragment searchApplovinNativeAdFragment);
}
