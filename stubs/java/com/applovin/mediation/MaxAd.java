// Stand-in for the AppLovin MAX SDK, which no registry serves here. Ads are not rebuilt: a loaded ad.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) { this.adUnitId = adUnitId; }

    public String getAdUnitId() { return adUnitId; }
}
