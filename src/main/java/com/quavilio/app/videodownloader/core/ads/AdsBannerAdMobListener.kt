/*
 * Handles the AdMob banner's load result. Success makes the container visible. Failure nulls the
 * activity's AdMob banner field, empties the container and hides it, so isBannerAdValid can turn
 * false.
 */
package com.quavilio.app.videodownloader.core.ads

import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdsBannerAdMobListener(private val activity: AdsActivity, private val adContainer: FrameLayout) : AdListener() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        LogUtils.d("Load AdMob banner ad error - code: ${adError.code} - message: ${adError.message}")
        activity._bannerAdMobAd = null
        adContainer.removeAllViews()
        adContainer.visibility = View.GONE
    }

    override fun onAdLoaded() {
        LogUtils.d("AdMob banner ads loaded")
        adContainer.visibility = View.VISIBLE
    }
}
