/*
 * Serves AdsActivity in two roles. As timerObserver, it turns each unhandled timer-finish event
 * into state 4. As AppLovin's init listener, it posts state 0 when AppLovin is the open-ad
 * network.
 */
package com.quavilio.app.videodownloader.core.ads

import androidx.lifecycle.Observer
import com.quavilio.app.videodownloader.core.event.NoValueEvent
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.blankj.utilcode.util.LogUtils

class AdsCallbacks(private val activity: AdsActivity) : Observer<NoValueEvent>, AppLovinSdk.SdkInitializationListener {
    override fun onChanged(value: NoValueEvent) {
        value.contentIfNotHandled?.let {
            activity.postStateEvent(4)
        }
    }

    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        if (activity.configHelper.networkOpenAd() == "applovin") {
            LogUtils.d("Init Applovin success")
            activity.postStateEvent(0)
        }
    }
}
