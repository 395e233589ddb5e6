/*
 * Both outcomes detach this callback and null the activity's AdMob open-app ad. A later
 * showOpenAppAd call then finds nothing to show until another ad is stored.
 */
package com.quavilio.app.videodownloader.core.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class AdsOpenAppFullScreenCallback(private val activity: AdsActivity) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        activity._openInterstitialAdMobAd?.fullScreenContentCallback = null
        activity._openInterstitialAdMobAd = null
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        activity._openInterstitialAdMobAd?.fullScreenContentCallback = null
        activity._openInterstitialAdMobAd = null
    }
}
