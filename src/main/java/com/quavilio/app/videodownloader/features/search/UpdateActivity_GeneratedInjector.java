/*
 * Declares the call that injects an UpdateActivity's members, used by Hilt_UpdateActivity.
 */
package com.quavilio.app.videodownloader.features.search;

public interface UpdateActivity_GeneratedInjector {
  void injectUpdateActivity(UpdateActivity updateActivity);
}
