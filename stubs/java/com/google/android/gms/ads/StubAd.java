// Stand-in for the Google Mobile Ads SDK (AdMob), which no registry serves here. Ads are not rebuilt:
// every load answers on the main thread with a plain placeholder ad, a solid view with the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class StubAd {
    private StubAd() {}

    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The placeholder: the word "Ad" on a solid amber block. */
    public static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(0xFFFFC107);
        view.setMinHeight(120);
        return view;
    }
}
