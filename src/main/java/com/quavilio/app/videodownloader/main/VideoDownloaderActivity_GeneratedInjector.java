/*
 * Contract the component implements to fill the activity's injected fields.
 */
package com.quavilio.app.videodownloader.main;

public interface VideoDownloaderActivity_GeneratedInjector {
  void injectVideoDownloaderActivity(VideoDownloaderActivity videoDownloaderActivity);
}
