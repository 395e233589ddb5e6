/*
 * Starts collecting the trending use case once, in init and inside viewModelScope, so the request
 * runs as soon as the view model is created and stops when it is cleared.
 */
package com.quavilio.app.videodownloader.features.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavilio.app.videodownloader.core.network.Success
import com.quavilio.app.videodownloader.domain.models.Video
import com.quavilio.app.videodownloader.domain.usecases.None
import com.quavilio.app.videodownloader.domain.usecases.trending.GetTrendingVideosUseCase
import kotlinx.coroutines.launch

/**
 * The site's trending videos for the search home.
 */
class SearchViewModel(private val getTrendingVideosUseCase: GetTrendingVideosUseCase) : ViewModel() {

    private val _trending = MutableLiveData<List<Video>>()
    val trending: LiveData<List<Video>> get() = _trending

    init {
        viewModelScope.launch {
            // Only Success is published; any other state is ignored, leaving trending unset or at
            // its last value.
            getTrendingVideosUseCase(None()).collect { if (it is Success) _trending.value = it.successData }
        }
    }
}
