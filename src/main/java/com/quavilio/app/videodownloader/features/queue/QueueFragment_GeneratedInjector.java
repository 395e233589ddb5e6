/*
 * Declares the call that injects a QueueFragment's members from its component.
 */
package com.quavilio.app.videodownloader.features.queue;

public interface QueueFragment_GeneratedInjector {
  void injectQueueFragment(QueueFragment queueFragment);
}
