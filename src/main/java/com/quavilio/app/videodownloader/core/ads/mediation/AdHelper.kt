/*
 * Declares what an ad network helper must do: start the SDK, load and show the open-app and in-app
 * interstitials, attach, pause, resume and remove banners, and publish one-shot integer ad-state
 * events to observers that callers add and remove.
 */
package com.quavilio.app.videodownloader.core.ads.mediation

import android.app.Activity
import android.widget.FrameLayout

import androidx.lifecycle.Observer

import com.quavilio.app.videodownloader.core.event.Event

interface AdHelper {
    fun inAppAdValid(): Boolean

    fun inBannerValid(): Boolean

    fun init(activity: Activity)

    fun loadInAppAd(activity: Activity)

    fun loadOpenAppAd(activity: Activity)

    fun loadThenAddBannerAd(adContainer: FrameLayout)

    fun observeAdState(observer: Observer<Event<Int>>)

    fun observeTimer()

    fun pause()

    fun removeBannerAd(layout: FrameLayout)

    fun removeObserveAdState(observer: Observer<Event<Int>>)

    fun destroy()

    fun resume()

    fun showInAppAd(activity: Activity)

    fun showOpenAppAd(activity: Activity)
}
