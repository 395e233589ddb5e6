/*
 * Wraps the AppLovin MAX SDK around one open-app interstitial, one in-app interstitial and one
 * banner view, each built lazily on its first load call and then reused. A failed interstitial
 * load destroys and clears that instance, so the next load call builds a fresh one. Show calls act
 * only when the SDK reports the ad as ready. The in-app path is tied to the shared AdsTimer:
 * observeTimer registers timerObserver on it, and destroy detaches the observer, stops the timer
 * and releases all three ads.
 */
package com.quavilio.app.videodownloader.core.ads.mediation

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quavilio.app.videodownloader.core.ads.AdsTimer
import com.quavilio.app.videodownloader.core.firebase.AnalyticHelper
import com.quavilio.app.videodownloader.core.firebase.ConfigHelper
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.blankj.utilcode.util.LogUtils

class ApplovinAdHelperImpl(private val timer: AdsTimer, private val configHelper: ConfigHelper) : AdHelperCore(), ApplovinAdHelper{

    private var _bannerAd: MaxAdView? = null
    private var _openInterstitialAd: MaxInterstitialAd? = null
    private var _inAppInterstitialAd: MaxInterstitialAd? = null

    /**
     * True only when the in-app interstitial exists and the SDK reports it loaded; a null instance
     * gives false.
     */
    override fun inAppAdValid() = _inAppInterstitialAd?.isReady ?: false
    /**
     * Only checks that a banner view exists, not that it has loaded an ad.
     */
    override fun inBannerValid() = _bannerAd != null

    override fun init(activity: Activity){
        // The mediation provider is set before initializeSdk; the completion callback is empty, so
        // nothing here learns when initialization finishes.
        AppLovinSdk.getInstance(activity).setMediationProvider("max")
        AppLovinSdk.initializeSdk(activity) {
        }
    }

    override fun loadOpenAppAd(activity: Activity){
        LogUtils.d("Start load Applovin open app ads")
        // Built only when null, so repeated calls keep one instance and one listener, while loadAd
        // below runs on every call.
        if (_openInterstitialAd == null) _openInterstitialAd = MaxInterstitialAd("YOUR_APPLOVIN_OPEN_AD_UNIT_ID", activity).apply {
            setListener(object : MaxAdListener{
                override fun onAdLoaded(maxAd: MaxAd){
                    LogUtils.d("Load Applovin open ad success")
                    // Passes load success to the base class through postStateEvent; the failure
                    // path passes a different value.
                    postStateEvent(2)
                }
                override fun onAdDisplayed(maxAd: MaxAd) {/*do nothing*/}
                override fun onAdHidden(maxAd: MaxAd) {/*do nothing*/}
                override fun onAdClicked(maxAd: MaxAd) {/*do nothing*/}
                override fun onAdLoadFailed(adUnitId: String, maxError: MaxError?){
                    // Destroying and clearing here makes the next loadOpenAppAd create a new
                    // instance instead of reusing a failed one.
                    _openInterstitialAd?.destroy()
                    _openInterstitialAd = null
                    LogUtils.e("Load Applovin open app ad error - code: ${maxError?.code} - message: ${maxError?.message}", maxError)
                    postStateEvent(3)
                    // The event name embeds the error code, so code 204 logs "ad_error_204"; a
                    // null error gives the name "ad_error_null" and an error_code of -1.
                    AnalyticHelper.logEvent("ad_error_${maxError?.code}", Bundle().apply {
                        putInt("error_code", maxError?.code ?: -1)
                        putString("error_message", maxError?.message)
                    })
                }
                override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError?) {/*do nothing*/}
            })
        }
        _openInterstitialAd?.loadAd()
    }
    override fun loadInAppAd(activity: Activity){
        LogUtils.d("Start load Applovin in app ads")
        if (_inAppInterstitialAd == null) _inAppInterstitialAd = MaxInterstitialAd("YOUR_APPLOVIN_IN_APP_AD_UNIT_ID", activity).apply {
            setListener(object : MaxAdListener{
                override fun onAdLoaded(maxAd: MaxAd) {
                    LogUtils.d("Load Applovin in app success")
                }
                override fun onAdDisplayed(maxAd: MaxAd) {
                    // Restarts the shared AdsTimer each time an in-app interstitial is displayed.
                    timer.reset()
                }
                override fun onAdHidden(maxAd: MaxAd) {/*do nothing*/}
                override fun onAdClicked(maxAd: MaxAd) {/*do nothing*/}
                override fun onAdLoadFailed(adUnitId: String, maxError: MaxError?) {
                    // Same recovery as the open-app ad: the next loadInAppAd builds a new
                    // instance.
                    _inAppInterstitialAd?.destroy()
                    _inAppInterstitialAd = null
                    LogUtils.e("Load Applovin in app ad error - code: ${maxError?.code} - message: ${maxError?.message}", maxError)
                    AnalyticHelper.logEvent("ad_error_${maxError?.code}", Bundle().apply {
                        putInt("error_code", maxError?.code ?: -1)
                        putString("error_message", maxError?.message)
                    })
                }
                override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError?) {/*do nothing*/}
            })
        }
        _inAppInterstitialAd?.loadAd()
    }
    override fun loadThenAddBannerAd(adContainer: FrameLayout){
        // The view is added to the container as soon as it is created, before any ad arrives; the
        // container is only made visible in onAdLoaded.
        if (_bannerAd == null) _bannerAd = MaxAdView("YOUR_APPLOVIN_BANNER_AD_UNIT_ID", adContainer.context).apply {
            setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            adContainer.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            setListener(object : MaxAdViewAdListener{
                override fun onAdLoaded(maxAd: MaxAd){
                    adContainer.visibility = View.VISIBLE
                }
                override fun onAdDisplayed(maxAd: MaxAd) {/*do nothing*/}
                override fun onAdHidden(maxAd: MaxAd) {/*do nothing*/}

                override fun onAdClicked(maxAd: MaxAd?) {/*do nothing*/}
                override fun onAdLoadFailed(adUnitId: String, maxError: MaxError?){
                    LogUtils.e("Load Applovin banner ad error - code: ${maxError?.code} - message: ${maxError?.message}", maxError)
                    AnalyticHelper.logEvent("ad_error_${maxError?.code}", Bundle().apply {
                        putInt("error_code", maxError?.code ?: -1)
                        putString("error_message", maxError?.message)
                    })
                    // Removal is posted to adsHandler instead of running inside the SDK callback;
                    // destroy clears adsHandler, so a removal still pending at that point never
                    // runs.
                    adsHandler.post{
                        removeBannerAd(adContainer)
                    }
                }
                override fun onAdCollapsed(maxAd: MaxAd) {/*do nothing*/}
                override fun onAdDisplayFailed(maxAd: MaxAd, maxError: MaxError?) {/*do nothing*/}
                override fun onAdExpanded(maxAd: MaxAd) {/*do nothing*/}
            })
        }
        // Called on every invocation, including when the banner already exists.
        _bannerAd?.loadAd()
    }

    override fun removeBannerAd(layout: FrameLayout){
        LogUtils.d("Remove Applovin banner ad view")
        // Destroys the view, empties it and detaches it from the given layout; clearing the field
        // lets the next loadThenAddBannerAd create and attach a new banner.
        _bannerAd?.apply {
            destroy()
            removeAllViews()
            layout.removeView(this)
        }
        _bannerAd = null
    }
    /**
     * Stops or restarts banner auto-refresh; does nothing when no banner exists.
     */
    override fun pause() {
        _bannerAd?.stopAutoRefresh()
    }
    override fun resume() {
        _bannerAd?.startAutoRefresh()
    }
    override fun showOpenAppAd(activity: Activity){
        // Does nothing when no ad is ready, and does not start a load.
        if (_openInterstitialAd?.isReady == true)_openInterstitialAd?.showAd()
    }
    override fun showInAppAd(activity: Activity){
        if (_inAppInterstitialAd?.isReady == true)_inAppInterstitialAd?.showAd()
    }
    override fun observeTimer() {
        // Registers only when remote config names "applovin" as the in-app network and in-app ads
        // are enabled. observeForever is not tied to a lifecycle, so destroy has to remove the
        // observer.
        if (configHelper.networkInAppAd() == "applovin" && configHelper.enableInAppAd()) {
            LogUtils.d("Observe Applovin in app timer")
            timer.isFinished.observeForever(timerObserver)
        }
    }

    override fun destroy() {
        // Pending handler work is dropped first, then the timer is detached and stopped, then
        // every ad is destroyed and cleared. The banner view is destroyed here but not removed
        // from its container.
        adsHandler.removeCallbacksAndMessages(null)
        timer.isFinished.removeObserver(timerObserver)
        timer.stop()
        timer.countDownTimer = null
        LogUtils.d("Timer destroy")
        _bannerAd?.destroy()
        _bannerAd = null
        _openInterstitialAd?.destroy()
        _inAppInterstitialAd?.destroy()
        _openInterstitialAd = null
        _inAppInterstitialAd = null
    }
}
