package com.quavilio.app.videodownloader.core.manager

import android.app.Activity
import com.quavilio.app.videodownloader.core.firebase.ConfigHelper
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

/**
 * Holds one AppUpdateManager for this activity; the listener reuses both to start update flows.
 */
class ImmediateUpdateManager(val activity: Activity, val configHelper: ConfigHelper) {

    var appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(activity)
}
