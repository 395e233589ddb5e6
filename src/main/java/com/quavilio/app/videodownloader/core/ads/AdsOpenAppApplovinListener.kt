/*
 * Tracks the load of the AppLovin open-app interstitial. Success posts state 2. Failure destroys
 * and nulls the stored ad, posts state 3 and logs an analytics event. The display, hide and click
 * callbacks do nothing.
 */
package com.quavilio.app.videodownloader.core.ads

import android.os.Bundle
import com.quavilio.app.videodownloader.core.firebase.AnalyticHelper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.blankj.utilcode.util.LogUtils

class AdsOpenAppApplovinListener(private val activity: AdsActivity) : MaxAdListener {
    override fun onAdLoaded(ad: MaxAd) {
        LogUtils.d("Load Applovin open ad success")
        // Unlike the AdMob listener, it stores nothing; showOpenAppAd uses the existing field and
        // checks isReady.
        activity.postStateEvent(2)
    }

    override fun onAdDisplayed(ad: MaxAd) {

    }

    override fun onAdHidden(ad: MaxAd) {

    }

    override fun onAdClicked(ad: MaxAd) {

    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError?) {
        activity._openInterstitialApplovinAd?.destroy()
        activity._openInterstitialApplovinAd = null
        LogUtils.e("Load Applovin open app ad error - code: ${error?.code} - message: ${error?.message}", error)
        activity.postStateEvent(3)
        AnalyticHelper
            .logEvent("ad_error_${error?.code}", Bundle().apply {
                putInt("error_code", error?.code ?: -1)
                putString("error_message", error?.message)
            })
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {

    }

}
