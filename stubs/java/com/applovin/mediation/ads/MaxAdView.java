// Stand-in for the AppLovin MAX SDK, which no registry serves here. Ads are not rebuilt: a banner view that shows a solid view with the word "Ad" once loaded.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private int gravity = Gravity.CENTER;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setGravity(int gravity) { this.gravity = gravity; }

    public void setListener(MaxAdViewAdListener listener) { this.listener = listener; }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            removeAllViews();
            TextView view = new TextView(getContext());
            view.setText("Ad");
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.BLACK);
            view.setBackgroundColor(0xFF80DEEA);
            view.setMinHeight(120);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
            if (listener != null) listener.onAdLoaded(new MaxAd(adUnitId));
        });
    }

    /**
     * Does nothing here, whereas the MAX SDK's banner reloads on a timer; a view once loaded stays
     * as it is.
     */
    public void startAutoRefresh() {}

    public void stopAutoRefresh() {}

    public void destroy() { removeAllViews(); }
}
