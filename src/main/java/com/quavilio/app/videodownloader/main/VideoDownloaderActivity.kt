/*
 * Hosts the main screen and ties ad loading and the shared media player to the activity lifecycle.
 * onCreate saves any "package" extra to prefs, starts the ad SDKs after remote config fetch
 * completes, and loads open or in-app interstitials whenever the connector's LiveData fire,
 * picking the network from a config string. onStart and onStop attach and detach the player
 * listener, the session and the notification player as a pair. onPause and onResume pause and
 * resume the banners, and onDestroy removes observers, stops the timer and drops every ad
 * reference.
 */
package com.quavilio.app.videodownloader.main

import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.ads.AdLoadConnectorHelper
import com.quavilio.app.videodownloader.core.ads.AdMobInitListener
import com.quavilio.app.videodownloader.core.ads.AdsCallbacks
import com.quavilio.app.videodownloader.core.ext.checkPIP
import com.quavilio.app.videodownloader.core.firebase.AnalyticHelper
import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.quavilio.app.videodownloader.player.NotificationMusicManager
import com.quavilio.app.videodownloader.player.ext.isBufferingOrPlaying
import com.quavilio.app.videodownloader.player.video.VideoPlayer
import com.quavilio.app.videodownloader.player.viewmodel.PictureInPictureViewModel
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.blankj.utilcode.util.LogUtils
import com.google.android.exoplayer2.Player
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class VideoDownloaderActivity: Hilt_VideoDownloaderActivity() {

    @Inject
   lateinit var appPrefs: AppPrefs

    @Inject
    lateinit var adLoadConnector: AdLoadConnectorHelper

    @Inject
    lateinit var notificationMusicManager: NotificationMusicManager

    @Inject
    lateinit var videoPlayer: VideoPlayer

    /**
     * Added to the player in onStart and removed in onStop, so it only hears events while the
     * activity is visible.
     */
    @Inject lateinit var playerListener: Player.Listener

    @Inject lateinit var mediaControllerCompat: MediaControllerCompat

    /**
     * Activity-scoped; only prepared from onUserLeaveHint.
     */
    private val pictureInPictureViewModel: PictureInPictureViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d("onCreate()")

        val rootView = layoutInflater.inflate(R.layout.activity_main, null, false) as ConstraintLayout
        setContentView(rootView)

        // The push notification's intent carries this extra; when it is absent the stored
        // "remote_package" is left unchanged.
        intent.getStringExtra("package")?.let {
            appPrefs.put("remote_package", it)
        }

        // observeForever has no lifecycle owner, so this observer stays registered until the
        // matching removeObserver in onDestroy.
        audienceState.observeForever(adLoadConnector.audienceStateObserver)

        // Ad SDKs are initialised once remote config has been fetched and activated
        Firebase.remoteConfig.apply {
            // addOnCompleteListener fires on success and on failure, so the ad SDKs are
            // initialised even when the config fetch fails.
            fetchAndActivate().addOnCompleteListener {
                // The mediation provider is set before initializeSdk so that it applies to that
                // initialisation.
                AppLovinSdk.getInstance(this@VideoDownloaderActivity).mediationProvider = "max"

                // Each listener posts ad state 0 when its network serves the open ad.
                AppLovinSdk.initializeSdk(this@VideoDownloaderActivity, timerObserver as AdsCallbacks)
                MobileAds.initialize(this@VideoDownloaderActivity, AdMobInitListener(this@VideoDownloaderActivity))
            }
        }

        // Observed with the activity as owner, so triggers stop after destroy; a network string
        // other than "applovin" or "admob" loads nothing.
        adLoadConnector.startLoadOpenAd.observe(this) {
            // Only show ads when value is not handled
            if (it.getContentIfNotHandled() != null && configHelper.enableOpenAd()) {
                val networkAds = configHelper.networkOpenAd()

                if (networkAds == "applovin") {
                    LogUtils.d("Start load Applovin open app ads")
                    // The Elvis keeps one ad object, so a second trigger skips construction and
                    // only calls loadAd again, and the listener is attached only once.
                    _openInterstitialApplovinAd = _openInterstitialApplovinAd ?: MaxInterstitialAd("YOUR_APPLOVIN_OPEN_AD_UNIT_ID", this).apply {
                        setListener(getOpenInterstitialApplovinListener())
                    }

                    _openInterstitialApplovinAd?.loadAd()
                } else if (networkAds == "admob") {
                    LogUtils.d("Start load AdMob open app ads")
                    // Unlike the AppLovin path, each trigger starts a fresh AdMob load, and the
                    // result goes to the listener.
                    InterstitialAd.load(this, "YOUR_ADMOB_OPEN_AD_UNIT_ID", AdRequest.Builder().build(), getOpenInterstitialAdMobListener())
                }
            }
        }

        // Same flow as the open ad, but gated by enableInAppAd and routed by networkInAppAd.
        adLoadConnector.startLoadInAppAd.observe(this) {
            // Only show ads when value is not handled
            if (it.getContentIfNotHandled() != null && configHelper.enableInAppAd()) {
                val networkAds = configHelper.networkInAppAd()

                if (networkAds == "applovin") {
                    LogUtils.d("Start load Applovin in app ads")
                    _inAppInterstitialApplovinAd = _inAppInterstitialApplovinAd ?: MaxInterstitialAd("YOUR_APPLOVIN_IN_APP_AD_UNIT_ID", this).apply {
                        setListener(getInAppInterstitialApplovinListener())
                    }

                    _inAppInterstitialApplovinAd?.loadAd()
                } else if (networkAds == "admob") {
                    LogUtils.d("Start load AdMob in app ads")
                    InterstitialAd.load(this, "YOUR_ADMOB_IN_APP_AD_UNIT_ID", AdRequest.Builder().build(), getInAppInterstitialAdMobListener())
                }
            }
        }

        // Paired with setPlayer(null) in onStop; onStart sets the player again.
        notificationMusicManager.notificationManager.setPlayer(videoPlayer.exoPlayer)
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d("onDestroy")
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        audienceState.removeObserver(adLoadConnector.audienceStateObserver)

        // A null token removes every pending callback and message, so no queued ad work runs after
        // destroy.
        adsHandler.removeCallbacksAndMessages(null)

        // The observer is removed before the timer stops, so stopping cannot trigger
        // timerObserver.
        timer.apply {
            _isFinished.removeObserver(timerObserver)
            stop()
            countDownTimer = null
        }

        LogUtils.d("Timer destroy")

        // Callbacks are detached before the references are dropped, so a shown ad no longer calls
        // back into this activity.
        _openInterstitialAdMobAd?.fullScreenContentCallback = null
        _inAppInterstitialAdMobAd?.fullScreenContentCallback = null

        _openInterstitialAdMobAd = null
        _inAppInterstitialAdMobAd = null

       _bannerApplovinAd?.destroy()
        _bannerApplovinAd = null
        _openInterstitialApplovinAd?.destroy()
        _inAppInterstitialApplovinAd?.destroy()

        _openInterstitialApplovinAd = null
        _inAppInterstitialApplovinAd = null
    }

    override fun onPause() {
        super.onPause()
        // Banners stop refreshing while the activity is not in the foreground; onResume restarts
        // them.
        _bannerAdMobAd?.pause()
        _bannerApplovinAd?.stopAutoRefresh()
    }

    override fun onResume() {
        super.onResume()
        _bannerAdMobAd?.resume()
        _bannerApplovinAd?.startAutoRefresh()
    }

    override fun onStart() {
        super.onStart()
        LogUtils.d("onStart")
        // The session is active and the listener and notification player attached only while
        // visible; onStop reverses them, so the listener is never added twice.
        videoPlayer.mediaSession.isActive = true
        videoPlayer.exoPlayer.addListener(playerListener)
        notificationMusicManager.notificationManager.setPlayer(videoPlayer.exoPlayer)
    }

    override fun onStop() {
        super.onStop()
        LogUtils.d("onStop")
        videoPlayer.mediaSession.isActive = false
        // Playback is paused on every stop, not only when leaving the app.
        videoPlayer.exoPlayer.pause()
        videoPlayer.exoPlayer.removeListener(playerListener)
        notificationMusicManager.notificationManager.setPlayer(null)
    }

    override fun onUserLeaveHint() {
        // Picture-in-picture is prepared only while media is buffering or playing and checkPIP
        // allows it; the analytics event below is logged every time.
        if (mediaControllerCompat.isBufferingOrPlaying() && checkPIP()) {
            pictureInPictureViewModel.prepare()
        }
        AnalyticHelper.logEvent("user_leave_hint", Bundle.EMPTY)
    }

}
