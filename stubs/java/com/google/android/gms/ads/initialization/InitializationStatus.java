// Stand-in for the Google Mobile Ads SDK (AdMob), which no registry serves here. Ads are not rebuilt: the status handed to the init listener.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {}
