/*
 * Gives ad helpers a main-thread handler and a LiveData of one-shot integer state events that
 * callers subscribe to with observeForever, so each observer stays registered until
 * removeObserveAdState is called. timerObserver is the shared reaction to the ads timer: it shows
 * the in-app ad on the top activity when one is loaded, and otherwise posts state 4.
 */
package com.quavilio.app.videodownloader.core.ads.mediation

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.quavilio.app.videodownloader.core.event.Event
import com.quavilio.app.videodownloader.core.event.NoValueEvent
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils

abstract class AdHelperCore : AdHelper {
    val adsHandler: Handler = Handler(Looper.getMainLooper())
    val _audienceState = MutableLiveData<Event<Int>>()
    val timerObserver =
        Observer<NoValueEvent> {
            if (inAppAdValid()) {
                LogUtils.d("On timer finish")
                showInAppAd(ActivityUtils.getTopActivity())
            } else {
                postStateEvent(4)
            }
        }

    override fun observeAdState(observer: Observer<Event<Int>>) {
        _audienceState.observeForever(observer)
    }

    fun postStateEvent(state: Int) {
        LogUtils.d("Post event with observe: ${_audienceState.hasObservers()} - active observe: ${_audienceState.hasActiveObservers()} - state: $state")
        // Queuing the post on adsHandler lets destroy drop state events that have not been
        // delivered yet by clearing the handler's queue.
        adsHandler.post { _audienceState.postValue(Event(state)) }
    }

    override fun removeObserveAdState(observer: Observer<Event<Int>>) {
        _audienceState.removeObserver(observer)
    }
}
