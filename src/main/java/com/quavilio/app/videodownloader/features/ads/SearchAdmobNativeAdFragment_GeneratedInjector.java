/*
 * Declares one method for injecting members into the fragment passed to it.
 */
package com.quavilio.app.videodownloader.features.ads;

public interface SearchAdmobNativeAdFragment_GeneratedInjector {
  void injectSearchAdmobNativeAdFragment(SearchAdmobNativeAdFragment searchAdmobNativeAdFragment);
}
