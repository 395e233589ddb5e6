// Stand-in for the Google Mobile Ads SDK (AdMob), which no registry serves here. Ads are not rebuilt: initialising completes at once.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        StubAd.MAIN.post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
