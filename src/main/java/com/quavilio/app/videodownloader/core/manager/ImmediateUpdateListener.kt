/*
 * Decides from a Play Core AppUpdateInfo whether to launch an immediate in-app update, using the
 * activity, update manager and config helper held by ImmediateUpdateManager. classId 0 starts a
 * new update only when one is available and configHelper.needUpdateExtractor() returns true. Any
 * other classId relaunches the flow only when a developer-triggered update is already in progress.
 */
package com.quavilio.app.videodownloader.core.manager

import android.os.Bundle
import com.quavilio.app.videodownloader.core.firebase.AnalyticHelper
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnSuccessListener

class ImmediateUpdateListener(
    private val manager: ImmediateUpdateManager,
    val classId: Int
) : OnSuccessListener<AppUpdateInfo> {

    override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
        when (classId) {
            0 -> {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    manager.configHelper.needUpdateExtractor()
                ) {
                    manager.appUpdateManager.startUpdateFlow(
                        appUpdateInfo,
                        manager.activity, AppUpdateOptions.newBuilder(IMMEDIATE).build()
                    )
                    // The event is logged as soon as startUpdateFlow is called, not when the
                    // update finishes.
                    AnalyticHelper.logEvent("immediate_update", Bundle.EMPTY)
                }
            }
            else -> {
                // Resume an immediate update that is already in progress
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    manager.appUpdateManager.startUpdateFlow(
                        appUpdateInfo,
                        manager.activity, AppUpdateOptions.newBuilder(IMMEDIATE).build()
                    )
                }
            }
        }
    }
}
