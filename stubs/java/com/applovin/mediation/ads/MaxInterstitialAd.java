// Stand-in for the AppLovin MAX SDK, which no registry serves here. Ads are not rebuilt: an interstitial that loads at once and, when shown, reports displayed then hidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    /** How many times an interstitial was shown in this process. */
    public static int shownCount = 0;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) { this.adUnitId = adUnitId; }

    public void setListener(MaxAdListener listener) { this.listener = listener; }

    public void loadAd() {
        main.post(() -> {
            ready = true;
            if (listener != null) listener.onAdLoaded(new MaxAd(adUnitId));
        });
    }

    public boolean isReady() { return ready; }

    public void showAd() {
        if (!ready) return;
        ready = false;
        shownCount++;
        MaxAd ad = new MaxAd(adUnitId);
        if (listener != null) listener.onAdDisplayed(ad);
        main.post(() -> { if (listener != null) listener.onAdHidden(ad); });
    }

    public void destroy() { listener = null; ready = false; }
}
