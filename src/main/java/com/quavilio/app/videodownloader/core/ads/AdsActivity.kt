/*
 * Base activity that holds banner and interstitial ad objects for two networks and picks one
 * network per ad slot from ConfigHelper. Load listeners from the get...Listener methods fill the
 * underscore fields and post integer states to _audienceState. The show and validity methods read
 * those fields back, and a null field means no usable ad. In-app ads are paced by AdsTimer: its
 * finish event reaches timerObserver, and a shown in-app ad resets the timer.
 */
package com.quavilio.app.videodownloader.core.ads

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.quavilio.app.videodownloader.core.event.Event
import com.quavilio.app.videodownloader.core.event.NoValueEvent
import com.quavilio.app.videodownloader.core.firebase.ConfigHelper
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
abstract class AdsActivity : Hilt_AdsActivity() {

    /**
     * Hilt injects this field and configHelper during onCreate, so neither can be read before
     * then.
     */
    @Inject
    lateinit var timer: AdsTimer

    @Inject
    lateinit var configHelper: ConfigHelper

    /**
     * Main-looper handler that moves state posts and listener view changes onto the UI thread.
     */
    val adsHandler = Handler(Looper.getMainLooper())
    /**
     * Built once for the activity's lifetime, so removeObserver in observeInAppAdTimer finds the
     * same object it added.
     */
    val timerObserver: Observer<NoValueEvent> = AdsCallbacks(this)

    var _bannerApplovinAd: MaxAdView? = null
    var _bannerAdMobAd: AdView? = null
    var _inAppInterstitialApplovinAd: MaxInterstitialAd? = null
    var _inAppInterstitialAdMobAd: InterstitialAd? = null
    var _openInterstitialApplovinAd: MaxInterstitialAd? = null
    var _openInterstitialAdMobAd: InterstitialAd? = null
    /**
     * Carries integer states wrapped in Event. The listeners post 0 after the open-ad network's
     * SDK initializes, 2 or 3 when an open-app ad loads or fails, and 4 when the in-app timer
     * finishes.
     */
    val _audienceState = MutableLiveData<Event<Int>>()

    /**
     * Safe to call from SDK threads, since the handler runs the post on the main thread. postValue
     * then delivers on a later pass, and values posted before delivery collapse to the last one.
     */
    open fun postStateEvent(state: Int) {
        LogUtils.d("Post event with observe: ${_audienceState.hasObservers()} - active observe: ${_audienceState.hasActiveObservers()} - state: $state")
        adsHandler.post {
            _audienceState.postValue(Event(state))
        }
    }

    /**
     * AppLovin needs the ad to be both present and isReady. For AdMob, presence is enough, because
     * AdsInAppAdMobListener stores the ad only on load and the show callback clears it. Any other
     * network returns false.
     */
    open fun inAppAdValid(): Boolean {
        val network = configHelper.networkInAppAd()
        return if (network == "applovin") {
            _inAppInterstitialApplovinAd != null && _inAppInterstitialApplovinAd!!.isReady
        } else if (network == "admob") {
            _inAppInterstitialAdMobAd != null
        } else {
            false
        }
    }

    open fun showInAppAd() {
        val network = configHelper.networkInAppAd()
        if (network == "applovin") {
            if (_inAppInterstitialApplovinAd != null && _inAppInterstitialApplovinAd!!.isReady) {
                _inAppInterstitialApplovinAd?.showAd()
            }
        } else if (network == "admob") {
            if (_inAppInterstitialAdMobAd != null) {
                LogUtils.d("Show in app ads")
                // A fresh callback is set for each show. Dismissing the ad or failing to show it
                // drops the ad, so inAppAdValid turns false, and a shown ad restarts the full
                // in-app countdown.
                _inAppInterstitialAdMobAd?.fullScreenContentCallback =
                    object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            _inAppInterstitialAdMobAd?.fullScreenContentCallback = null
                            _inAppInterstitialAdMobAd = null
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            _inAppInterstitialAdMobAd?.fullScreenContentCallback = null
                            _inAppInterstitialAdMobAd = null
                        }

                        override fun onAdShowedFullScreenContent() {
                            timer.reset()
                        }
                    }
                _inAppInterstitialAdMobAd?.show(this)
            } else if (timer.appPrefs.get("pref_interstitial_in_app_last_timer", Long::class.java) < 1000L) {
                // No ad is loaded and the timer is about to end: report it as finished
                timer._isFinished.postValue(NoValueEvent())
            }
        }
    }

    val audienceState: LiveData<Event<Int>> get() = _audienceState

    /**
     * With in-app ads on, the timer's end reaches timerObserver, which posts state 4 so an in-app
     * ad is loaded. Registered once; onDestroy removes it.
     */
    fun observeInAppAdTimer() {
        if (configHelper.enableInAppAd()) {
            // Removing the observer first keeps one registration across repeated calls, so each
            // timer finish posts state 4 only once.
            timer._isFinished.removeObserver(timerObserver)
            timer._isFinished.observeForever(timerObserver)
        }
    }

    /**
     * Adds the configured network's banner to the container, which becomes visible once the
     * banner has loaded.
     */
    fun loadThenAddBannerAd(adContainer: FrameLayout) {
        val network = configHelper.networkBannerAd()
        if (network == "applovin") {
            // The AppLovin view is created and added to the container only on the first call;
            // later calls only reload it.
            if (_bannerApplovinAd == null) _bannerApplovinAd = MaxAdView("YOUR_APPLOVIN_BANNER_AD_UNIT_ID", this).apply {
                setListener(AdsBannerApplovinListener(adContainer, this@AdsActivity))
                adContainer.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            _bannerApplovinAd?.loadAd()
        } else if (network == "admob") {
            // AdMob gets a new AdView on every call, and its listener shows or hides the container
            // depending on the load result.
            val adView = AdView(this)
            adView.setAdSize(AdSize.BANNER)
            adView.adUnitId = "YOUR_ADMOB_BANNER_AD_UNIT_ID"
            adView.adListener = AdsBannerAdMobListener(this, adContainer)
            adContainer.addView(adView)
            adView.loadAd(AdRequest.Builder().build())
            _bannerAdMobAd = adView
        }
    }

    /**
     * Destroys and detaches whichever banners exist, then nulls both fields so isBannerAdValid
     * returns false.
     */
    fun removeBannerAd(adContainer: FrameLayout) {
        _bannerApplovinAd?.let {
            it.destroy()
            adContainer.removeView(it)
        }
        _bannerAdMobAd?.let {
            it.destroy()
            adContainer.removeView(it)
        }
        _bannerApplovinAd = null
        _bannerAdMobAd = null
    }

    /**
     * Returns true as soon as a banner view exists, even before it has loaded; the failure
     * listeners null the field again.
     */
    fun isBannerAdValid(): Boolean = _bannerApplovinAd != null || _bannerAdMobAd != null

    /**
     * Shows the open-app ad loaded at start, once: AdMob's is dropped when dismissed.
     */
    fun showOpenAppAd() {
        val network = configHelper.networkOpenAd()
        if (network == "applovin") {
            if (_openInterstitialApplovinAd?.isReady == true) _openInterstitialApplovinAd?.showAd()
        } else if (network == "admob") {
            _openInterstitialAdMobAd?.let {
                it.fullScreenContentCallback = AdsOpenAppFullScreenCallback(this)
                it.show(this)
            }
        }
    }

    fun getOpenInterstitialApplovinListener(): MaxAdListener = AdsOpenAppApplovinListener(this)

    fun getInAppInterstitialApplovinListener(): MaxAdListener = AdsInAppApplovinListener(this)

    fun getOpenInterstitialAdMobListener(): InterstitialAdLoadCallback = AdsOpenAppAdMobListener(this)

    fun getInAppInterstitialAdMobListener(): InterstitialAdLoadCallback = AdsInAppAdMobListener(this)
}

/**
 * Throws if the fragment is detached (requireActivity) or if its host activity does not extend
 * AdsActivity.
 */
fun Fragment.adsActivity(): AdsActivity = requireActivity() as AdsActivity
