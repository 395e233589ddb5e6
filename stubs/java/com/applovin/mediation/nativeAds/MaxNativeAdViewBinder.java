// Stand-in for the AppLovin MAX SDK, which no registry serves here. Ads are not rebuilt: which views of the app's layout take which asset.
package com.applovin.mediation.nativeAds;

import android.view.View;

public class MaxNativeAdViewBinder {
    final View mainView;
    final int titleTextViewId;
    final int bodyTextViewId;
    final int callToActionButtonId;

    MaxNativeAdViewBinder(Builder builder) {
        mainView = builder.mainView;
        titleTextViewId = builder.titleTextViewId;
        bodyTextViewId = builder.bodyTextViewId;
        callToActionButtonId = builder.callToActionButtonId;
    }

    public static class Builder {
        final View mainView;
        int titleTextViewId;
        int bodyTextViewId;
        int callToActionButtonId;

        public Builder(View mainView) { this.mainView = mainView; }

        public Builder setTitleTextViewId(int id) { titleTextViewId = id; return this; }

        public Builder setBodyTextViewId(int id) { bodyTextViewId = id; return this; }

        /**
         * Icon and media ids are dropped here, so those views never receive anything, whereas the
         * AppLovin builder keeps both ids for rendering.
         */
        public Builder setIconImageViewId(int id) { return this; }

        public Builder setMediaContentViewGroupId(int id) { return this; }

        public Builder setCallToActionButtonId(int id) { callToActionButtonId = id; return this; }

        public MaxNativeAdViewBinder build() { return new MaxNativeAdViewBinder(this); }
    }
}
