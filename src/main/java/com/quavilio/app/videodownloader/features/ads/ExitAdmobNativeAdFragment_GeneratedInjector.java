/*
 * The fragment's Hilt_ base class casts its component to this type to inject itself.
 */
package com.quavilio.app.videodownloader.features.ads;

public interface ExitAdmobNativeAdFragment_GeneratedInjector {
  void injectExitAdmobNativeAdFragment(ExitAdmobNativeAdFragment exitAdmobNativeAdFragment);
}
