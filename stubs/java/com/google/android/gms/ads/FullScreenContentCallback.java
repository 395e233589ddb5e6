// Stand-in for the Google Mobile Ads SDK (AdMob), which no registry serves here. Ads are not rebuilt: the callback of a shown interstitial.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {}
    public void onAdDismissedFullScreenContent() {}
    public void onAdFailedToShowFullScreenContent(AdError adError) {}
}
