/*
 * Declares the call that injects a DownloadedFragment's members from its component.
 */
package com.quavilio.app.videodownloader.features.downloaded;

public interface DownloadedFragment_GeneratedInjector {
  void injectDownloadedFragment(DownloadedFragment downloadedFragment);
}
