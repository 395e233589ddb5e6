/*
 * Forwards the end of AdMob SDK initialization to the activity. It posts state 0 to audienceState
 * only when the open-app ad network is configured as admob.
 */
package com.quavilio.app.videodownloader.core.ads

import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class AdMobInitListener(private val activity: AdsActivity) : OnInitializationCompleteListener {

    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
        if (activity.configHelper.networkOpenAd() == "admob") {
            LogUtils.d("Init AdMob success")
            activity.postStateEvent(0)
        }
    }
}
