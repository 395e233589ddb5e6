/*
 * Handles the load outcome of an AppLovin banner placed in one container; the display, click and
 * expand callbacks do nothing.
 */
package com.quavilio.app.videodownloader.core.ads

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.quavilio.app.videodownloader.core.firebase.AnalyticHelper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.blankj.utilcode.util.LogUtils

class AdsBannerApplovinListener(private val adContainer: FrameLayout, private val activity: AdsActivity) : MaxAdViewAdListener {

    override fun onAdLoaded(ad: MaxAd) {
        adContainer.visibility = View.VISIBLE
    }

    override fun onAdDisplayed(ad: MaxAd) {

    }

    override fun onAdHidden(ad: MaxAd) {

    }

    override fun onAdClicked(ad: MaxAd) {

    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError?) {
        LogUtils.e("Load Applovin banner ad error - code: ${error?.code} - message: ${error?.message}", error)
        AnalyticHelper
            .logEvent("ad_error_${error?.code}", Bundle().apply {
                putInt("error_code", error?.code ?: -1)
                putString("error_message", error?.message)
            })
        // Clearing the field, removing the view and hiding the container go through adsHandler, so
        // they run on the main thread. Afterwards isBannerAdValid is false, and the next
        // loadThenAddBannerAd builds a new view.
        activity.adsHandler.post {
            activity._bannerApplovinAd = null
            adContainer.removeAllViews()
            adContainer.visibility = View.GONE
        }
    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {

    }

    override fun onAdExpanded(ad: MaxAd) {

    }

    override fun onAdCollapsed(ad: MaxAd) {

    }
}
