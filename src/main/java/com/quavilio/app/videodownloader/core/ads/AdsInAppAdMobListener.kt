/*
 * Stores an AdMob in-app interstitial on load, where inAppAdValid and showInAppAd read it. A
 * failed load clears the field, so inAppAdValid returns false.
 */
package com.quavilio.app.videodownloader.core.ads

import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdsInAppAdMobListener(private val activity: AdsActivity) : InterstitialAdLoadCallback() {
    override fun onAdFailedToLoad(adError: LoadAdError) {
        LogUtils.d("Load AdMob in app ad error - code: ${adError.code} - message: ${adError.message}")
        activity._inAppInterstitialAdMobAd = null
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        LogUtils.d("AdMob in app ads loaded")
        activity._inAppInterstitialAdMobAd = ad
    }
}
