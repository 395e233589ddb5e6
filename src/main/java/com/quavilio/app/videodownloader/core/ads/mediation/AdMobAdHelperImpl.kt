/*
 * Implements the ad helper on the Google Mobile Ads SDK and holds one adaptive banner and two
 * interstitials, one shown at app open and one shown inside the app. Remote config decides whether
 * init posts state 0 and whether observeTimer subscribes to the timer; when the timer emits, the
 * inherited observer shows the in-app interstitial if one is loaded. Each interstitial is dropped
 * once it is dismissed or fails to show, so it must be loaded again before the next show. Only the
 * open-app load reports its result to observers, as state 2 or 3.
 */
package com.quavilio.app.videodownloader.core.ads.mediation

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import com.quavilio.app.videodownloader.core.ads.AdsTimer
import com.quavilio.app.videodownloader.core.event.NoValueEvent
import com.quavilio.app.videodownloader.core.firebase.ConfigHelper
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdMobAdHelperImpl(val timer: AdsTimer, val configHelper: ConfigHelper) : AdHelperCore(), AdMobAdHelper {
    /**
     * A null field means no ad is held; inBannerValid and inAppAdValid only check these fields for
     * null.
     */
    var _bannerAd: AdView? = null
    var _openInterstitialAd: InterstitialAd? = null
    var _inAppInterstitialAd: InterstitialAd? = null

    override fun init(activity: Activity) {
        MobileAds.initialize(activity) {
            // State 0 is posted only when remote config names admob as the open-ad network, so no
            // ready event comes from this helper when another network is configured.
            if (configHelper.networkOpenAd() == "admob") {
                LogUtils.d("Init AdMob success")
                postStateEvent(0)
            }
        }
    }

    override fun loadInAppAd(activity: Activity) {
        LogUtils.d("Start load AdMob in app ads")
        // A failed load only clears the field and posts no state event, unlike loadOpenAppAd.
        InterstitialAd.load(
            activity,
            ADMOB_INTER_ID_TEST,
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadError: LoadAdError) {
                    LogUtils.d("Load AdMob in app ad error - code: ${loadError.code} - message: ${loadError.message}")
                    _inAppInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    LogUtils.d("AdMob in app ads loaded")
                    _inAppInterstitialAd = interstitialAd
                }
            }
        )
    }

    override fun loadOpenAppAd(activity: Activity) {
        LogUtils.d("Start load AdMob open app ads")
        // Observers get state 2 on success and state 3 on failure, and the field is set to the ad
        // or to null to match.
        InterstitialAd.load(
            activity,
            ADMOB_INTER_ID_OPEN_TEST,
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadError: LoadAdError) {
                    LogUtils.d("Load AdMob open ad error - code: ${loadError.code} - message: ${loadError.message}")
                    postStateEvent(3)
                    _openInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    LogUtils.d("AdMob open app ads loaded")
                    postStateEvent(2)
                    _openInterstitialAd = interstitialAd
                }
            }
        )
    }

    override fun loadThenAddBannerAd(adContainer: FrameLayout) {
        // The view is added to the container before it loads; the container turns visible only on
        // load, and on failure the view is destroyed and the container is emptied and hidden.
        val adView = AdView(adContainer.context)
        val adSize = getAdSize(
            adView.context,
            adContainer.width.toFloat()
        )
        adView.setAdSize(adSize)
        adView.adUnitId = ADMOB_BANNER_ID_TEST
        adContainer.addView(adView)
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                LogUtils.d("AdMob banner ads loaded")
                adContainer.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(loadError: LoadAdError) {
                LogUtils.d("Load AdMob banner ad error - code: ${loadError.code} - message: ${loadError.message}")
                _bannerAd = null
                adView.destroy()
                adContainer.removeAllViews()
                adContainer.visibility = View.GONE
            }
        }
        val request = AdRequest.Builder().build()
        LogUtils.d("Start load AdMob banner ad")
        adView.loadAd(request)
        // The field is set as soon as loading starts, so inBannerValid is already true while the
        // banner loads; a later failure callback sets it back to null.
        _bannerAd = adView
    }

    // Adaptive banner size; falls back to the screen width when the container is not laid out yet
    private fun getAdSize(context: Context, containerWidth: Float): AdSize {
        val display = (Utils.getApp().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        val adWidthPixels = if (containerWidth == 0f) outMetrics.widthPixels.toFloat() else containerWidth
        // For example, a 0 container width on a 1080 px wide screen at density 2.75 gives 1080 /
        // 2.75 = 392.7, truncated to 392 dp.
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
    }

    override fun destroy() {
        // Clean handler
        adsHandler.removeCallbacksAndMessages(null)

        // Free timer
        timer._isFinished.removeObserver(timerObserver)
        timer.stop()
        timer.countDownTimer = null
        LogUtils.d("Timer destroy")

        // Free interstitial ad callbacks
        _openInterstitialAd?.fullScreenContentCallback = null
        _inAppInterstitialAd?.fullScreenContentCallback = null
        _openInterstitialAd = null
        _inAppInterstitialAd = null
    }

    override fun inBannerValid(): Boolean {
        return _bannerAd != null
    }

    override fun inAppAdValid(): Boolean {
        return _inAppInterstitialAd != null
    }

    override fun pause() {
        // Pause and resume act on the banner only; the interstitials are not affected.
        _bannerAd?.pause()
    }

    override fun resume() {
        _bannerAd?.resume()
    }

    override fun removeBannerAd(layout: FrameLayout) {
        LogUtils.d("Remove AdMob banner ad view")
        // The view is destroyed and then detached from the layout, and the field is cleared even
        // when no banner was held, so a repeated call does nothing.
        _bannerAd?.let {
            it.destroy()
            it.removeAllViews()
            layout.removeView(it)
        }
        _bannerAd = null
    }

    override fun observeTimer() {
        // Both checks must pass; otherwise this helper never registers timerObserver and the timer
        // never triggers in-app ads through it.
        if (configHelper.networkInAppAd() == "admob" && configHelper.enableInAppAd()) {
            LogUtils.d("Observe AdMob in app timer")
            timer._isFinished.observeForever(timerObserver)
        }
    }

    override fun showInAppAd(activity: Activity) {
        if (_inAppInterstitialAd != null) {
            LogUtils.d("Show in app ads")
            // Clearing the ad on dismissal or on a failed show means each loaded ad is shown at
            // most once; loadInAppAd must run again before the next show.
            _inAppInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    _inAppInterstitialAd?.fullScreenContentCallback = null
                    _inAppInterstitialAd = null
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    _inAppInterstitialAd?.fullScreenContentCallback = null
                    _inAppInterstitialAd = null
                }

                override fun onAdShowedFullScreenContent() {
                    // The timer is reset only after a successful display, not after a dismissal or
                    // a failed show.
                    timer.reset()
                }
            }
            _inAppInterstitialAd?.show(activity)
        } else {
            // With no ad loaded, a stored last-timer value below 1000 re-emits the timer event; if
            // observeTimer registered timerObserver, it then finds no ad and posts state 4.
            if (timer.appPrefs.get("pref_interstitial_in_app_last_timer", Long::class.java) < 1000L) {
                timer._isFinished.postValue(NoValueEvent())
            }
        }
    }

    override fun showOpenAppAd(activity: Activity) {
        // When no open-app ad has loaded, this shows nothing and posts no event, and no timer is
        // involved.
        if (_openInterstitialAd != null) {
            LogUtils.d("Show AdMob open app ads")
            _openInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    _openInterstitialAd?.fullScreenContentCallback = null
                    _openInterstitialAd = null
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    _openInterstitialAd?.fullScreenContentCallback = null
                    _openInterstitialAd = null
                }
            }
            _openInterstitialAd?.show(activity)
        }
    }

    companion object {
        /**
         * Each load method uses its own unit ID: the banner, the open-app interstitial and the
         * in-app interstitial.
         */
        private const val ADMOB_BANNER_ID_TEST = "YOUR_ADMOB_BANNER_AD_UNIT_ID"
        private const val ADMOB_INTER_ID_OPEN_TEST =  "YOUR_ADMOB_OPEN_INTERSTITIAL_AD_UNIT_ID"
        private const val ADMOB_INTER_ID_TEST = "YOUR_ADMOB_IN_APP_INTERSTITIAL_AD_UNIT_ID"
    }
}
