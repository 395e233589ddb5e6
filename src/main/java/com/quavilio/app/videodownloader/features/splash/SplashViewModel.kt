/*
 * On creation, starts one coroutine that waits 25 seconds and then posts Event(true) to
 * startMainTimeOut. It runs in viewModelScope, so it is cancelled if the view model is cleared
 * first and keeps running across configuration changes.
 */
package com.quavilio.app.videodownloader.features.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quavilio.app.videodownloader.core.event.Event

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class SplashViewModel @Inject constructor() : ViewModel() {

    private val _startMainTimeOut = MutableLiveData<Event<Boolean>>()
    val startMainTimeOut get() = _startMainTimeOut

    init {
        viewModelScope.launch {
            delay(25000L)
            // postValue delivers the value on the main thread, whatever thread calls it.
            _startMainTimeOut.postValue(Event(true))
        }
    }
}
