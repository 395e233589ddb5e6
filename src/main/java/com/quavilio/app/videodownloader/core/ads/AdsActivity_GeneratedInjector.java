/*
 * Hilt_AdsActivity casts its component to this type to inject itself.
 */
package com.quavilio.app.videodownloader.core.ads;

public interface AdsActivity_GeneratedInjector {
  void injectAdsActivity(AdsActivity adsActivity);
}
