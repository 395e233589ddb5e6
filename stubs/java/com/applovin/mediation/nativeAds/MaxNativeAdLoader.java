// Stand-in for the AppLovin MAX SDK, which no registry serves here. Ads are not rebuilt: a native loader that answers with a placeholder ad titled "Ad".
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxAd;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) { this.adUnitId = adUnitId; }

    public void setNativeAdListener(MaxNativeAdListener listener) { this.listener = listener; }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onNativeAdLoaded(null, new MaxAd(adUnitId));
        });
    }

    public boolean render(MaxNativeAdView view, MaxAd ad) {
        if (view == null) return false;
        view.setText(view.binder.titleTextViewId, "Ad");
        view.setText(view.binder.bodyTextViewId, "");
        view.setText(view.binder.callToActionButtonId, "Open");
        return true;
    }

    public void destroy(MaxAd ad) {}

    public void destroy() { listener = null; }
}
