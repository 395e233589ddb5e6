// Stand-in for the Google Mobile Ads SDK (AdMob), which no registry serves here. Ads are not rebuilt: the placeholder native ad: headline "Ad", no image, video or store data.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract static class Image {
        public abstract Uri getUri();

        public abstract Drawable getDrawable();
    }

    public String getHeadline() { return "Ad"; }

    public String getBody() { return ""; }

    public String getCallToAction() { return "Open"; }

    public Image getIcon() { return null; }

    public Double getStarRating() { return null; }

    public String getPrice() { return null; }

    public MediaContent getMediaContent() { return null; }

    public void destroy() {}
}
