/*
 * Listener for the AppLovin in-app interstitial. Displaying an ad restarts the in-app countdown. A
 * failed load destroys and drops the stored ad and reports the error to analytics.
 */
package com.quavilio.app.videodownloader.core.ads

import android.os.Bundle
import com.quavilio.app.videodownloader.core.firebase.AnalyticHelper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.blankj.utilcode.util.LogUtils

class AdsInAppApplovinListener(private val activity: AdsActivity) : MaxAdListener {
    override fun onAdDisplayed(ad: MaxAd) {
        // reset stores the full duration and starts a new countdown, so the next in-app ad waits
        // the whole interval.
        activity.timer.reset()
    }

    override fun onAdHidden(ad: MaxAd) {

    }

    override fun onAdClicked(ad: MaxAd) {

    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError?) {
        activity._inAppInterstitialApplovinAd?.destroy()
        activity._inAppInterstitialApplovinAd = null
        LogUtils.e("Load Applovin in app ad error - code: ${error?.code} - message: ${error?.message}", error)
        // A null error gives the event name ad_error_null with error_code -1.
        AnalyticHelper
            .logEvent("ad_error_${error?.code}", Bundle().apply {
                putInt("error_code", error?.code ?: -1)
                putString("error_message", error?.message)
            })
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {

    }

    override fun onAdLoaded(ad: MaxAd) {
        LogUtils.d("Load Applovin in app success")
    }

}
