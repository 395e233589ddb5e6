/*
 * Contract the component implements to fill the application's injected fields.
 */
package com.quavilio.app.videodownloader.main;

public interface VideoDownloaderApplication_GeneratedInjector {
  void injectVideoDownloaderApplication(VideoDownloaderApplication videoDownloaderApplication);
}
