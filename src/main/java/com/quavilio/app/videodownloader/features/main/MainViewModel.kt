/*
 * Exposes a live count of downloads with status 0 or 1, recomputed on each successful emission
 * from the downloads use case; other results keep the last count.
 */
package com.quavilio.app.videodownloader.features.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavilio.app.videodownloader.core.network.Success
import com.quavilio.app.videodownloader.domain.usecases.None
import com.quavilio.app.videodownloader.domain.usecases.download.GetDownloadsUseCase
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class MainViewModel(
  private val getDownloadsUseCase: GetDownloadsUseCase
) : ViewModel() {

  private val _downloading = MutableLiveData<Int>()
  val downloading: LiveData<Int> get() = _downloading

  init {
    // Collection lasts for the ViewModel's lifetime and is cancelled when viewModelScope is
    // cleared.
    viewModelScope.launch {
      getDownloadsUseCase(None()).collect { result ->
        when (result) {
          is Success -> {
            val downloads = result.successData
            if (!downloads.isNullOrEmpty()) {
              // Count downloads whose status is 0 or 1
              val activeDownloads = downloads.filter {
                val status = it.download.status
                status == 0 || status == 1
              }
              // postValue works off the main thread, and quick successive posts may merge so
              // observers see only the latest count.
              _downloading.postValue(activeDownloads.size)
            } else {
              // A null or empty list reports zero instead of keeping the previous count.
              _downloading.postValue(0)
            }
          }
          else -> Unit
        }
      }
    }
  }

}
