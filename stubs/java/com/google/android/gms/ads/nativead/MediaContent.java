// Stand-in for the Google Mobile Ads SDK (AdMob), which no registry serves here. Ads are not rebuilt: the media of a native ad; the placeholder has none.
package com.google.android.gms.ads.nativead;

public interface MediaContent {
    VideoController getVideoController();

    interface VideoController {
        void mute(boolean mute);

        void play();
    }
}
