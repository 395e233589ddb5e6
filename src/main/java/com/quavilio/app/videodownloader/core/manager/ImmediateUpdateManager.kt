package com.quavilio.app.videodownloader.core.manager

import com.google.android.play.core.appupdate.AppUpdateInfo
import android.app.Activity
import com.quavilio.app.videodownloader.core.firebase.ConfigHelper
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

/**
 * Holds one AppUpdateManager for this activity; the listener reuses both to start update flows.
 */
class ImmediateUpdateManager(val activity: Activity, val configHelper: ConfigHelper) {

    var appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(activity)

    /** Starts an immediate update when one is available and the extractor needs it. */
    fun initialize(appUpdateInfo: AppUpdateInfo) = ImmediateUpdateListener(this, 0).onSuccess(appUpdateInfo)

    /** Resumes an immediate update already in progress. */
    fun resumeUpdate(appUpdateInfo: AppUpdateInfo) = ImmediateUpdateListener(this, 1).onSuccess(appUpdateInfo)
}
