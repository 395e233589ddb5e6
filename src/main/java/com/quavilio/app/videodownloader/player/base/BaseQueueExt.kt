/*
 * Saves a queue Action in app preferences under the "action" key.
 */
package com.quavilio.app.videodownloader.player.base

import com.quavilio.app.videodownloader.core.prefs.AppPrefs

fun AppPrefs.saveQueueAction(action: BaseQueue.Action) {
  put("action", action)
}
