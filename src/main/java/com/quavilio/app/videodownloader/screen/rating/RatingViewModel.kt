/*
 * On creation, posts ratings 1 through 5 to _rating, 100 ms apart, which animates any observing
 * rating bar.
 */
package com.quavilio.app.videodownloader.screen.rating

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RatingViewModel : ViewModel() {
    val _rating = MutableLiveData<Float>()

    init {
        // Runs once per view model instance, so a recreated view does not replay it.
        viewModelScope.launch {
            for (i in 1..5) {
                _rating.postValue(i.toFloat())
                delay(100)
            }
        }
    }

}
