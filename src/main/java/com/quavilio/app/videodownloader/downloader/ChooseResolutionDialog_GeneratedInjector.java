/*
 * Hilt_ChooseResolutionDialog casts its component to this type to inject itself.
 */
package com.quavilio.app.videodownloader.downloader;

public interface ChooseResolutionDialog_GeneratedInjector {
  void injectChooseResolutionDialog(ChooseResolutionDialog chooseResolutionDialog);
}
