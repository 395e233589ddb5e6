// Stand-in for the AppLovin MAX SDK, which no registry serves here. Ads are not rebuilt: the configuration handed to the init listener.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {}
