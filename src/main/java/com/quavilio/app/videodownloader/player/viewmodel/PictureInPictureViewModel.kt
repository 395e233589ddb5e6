/*
 * Relays one signal: prepare posts Event(true) to _prepareIntoPIP, and observers of prepareIntoPIP
 * receive it on the main thread.
 */
package com.quavilio.app.videodownloader.player.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.quavilio.app.videodownloader.core.event.Event

class PictureInPictureViewModel : ViewModel(){

    val _prepareIntoPIP = MutableLiveData<Event<Boolean>>()
    val prepareIntoPIP: LiveData<Event<Boolean>> get() = _prepareIntoPIP

    fun prepare() {
        _prepareIntoPIP.postValue(Event(true))
    }
}
