/*
 * Hilt_VideoDownloaderService casts its component to this type to inject itself.
 */
package com.quavilio.app.videodownloader.downloader;

public interface VideoDownloaderService_GeneratedInjector {
  void injectVideoDownloaderService(VideoDownloaderService videoDownloaderService);
}
