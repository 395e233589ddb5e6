/*
 * Reports the AdMob open-app load result as state 2 on success or 3 on failure, and stores or
 * clears the ad for showOpenAppAd.
 */
package com.quavilio.app.videodownloader.core.ads

import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdsOpenAppAdMobListener(private val activity: AdsActivity) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        LogUtils.d("Load AdMob open ad error - code: ${adError.code} - message: ${adError.message}")
        activity.postStateEvent(3)
        activity._openInterstitialAdMobAd = null
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        LogUtils.d("AdMob open app ads loaded")
        // postStateEvent defers delivery through the handler, so when this callback runs on the
        // main thread the ad is stored before observers see state 2.
        activity.postStateEvent(2)
        activity._openInterstitialAdMobAd = ad
    }
}
