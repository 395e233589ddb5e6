// Stand-in for the AppLovin MAX SDK, which no registry serves here. Ads are not rebuilt: the listener of banner views.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);
    void onAdCollapsed(MaxAd ad);
}
