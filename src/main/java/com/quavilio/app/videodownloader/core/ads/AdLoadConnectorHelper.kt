package com.quavilio.app.videodownloader.core.ads

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.quavilio.app.videodownloader.core.event.Event
import com.quavilio.app.videodownloader.core.firebase.ConfigHelper

/**
 * Turns the ad states the activity posts into what to do next: 0 (ad SDK ready) loads the open ad
 * when it is enabled and otherwise leaves the splash, 2 and 3 (open ad loaded or failed) leave the
 * splash, 4 (in-app timer ended with no ad) loads an in-app ad.
 */
class AdLoadConnectorHelper(private val configHelper: ConfigHelper) {

    private val _startLoadOpenAd = MutableLiveData<Event<Boolean>>()
    val startLoadOpenAd: LiveData<Event<Boolean>> get() = _startLoadOpenAd

    private val _startLoadInAppAd = MutableLiveData<Event<Boolean>>()
    val startLoadInAppAd: LiveData<Event<Boolean>> get() = _startLoadInAppAd

    private val _startMainFragment = MutableLiveData<Event<Boolean>>()
    val startMainFragment: LiveData<Event<Boolean>> get() = _startMainFragment

    val audienceStateObserver = Observer<Event<Int>> { event ->
        when (event.getContentIfNotHandled()) {
            0 -> if (configHelper.enableOpenAd()) _startLoadOpenAd.value = Event(true)
            else _startMainFragment.value = Event(true)
            2, 3 -> _startMainFragment.value = Event(true)
            4 -> _startLoadInAppAd.value = Event(true)
        }
    }
}
