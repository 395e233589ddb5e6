/*
 * Loads the phone's videos through a use-case flow and publishes them as a LiveData list of
 * adapter items with promote entries mixed in. Empty results and failures are reported separately
 * as `Reason` values wrapped in `Event`. Each emission from the flow re-posts the list, so a later
 * emission replaces an earlier one. Deletion runs its use case and ignores whatever it emits; it
 * does not reload the list.
 */
package com.quavilio.app.videodownloader.features.video

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavilio.app.videodownloader.core.ads.promote.PromoteAdProvider
import com.quavilio.app.videodownloader.core.event.Event
import com.quavilio.app.videodownloader.core.network.Failure
import com.quavilio.app.videodownloader.core.network.NoDataReason
import com.quavilio.app.videodownloader.core.network.OthersReason
import com.quavilio.app.videodownloader.core.network.Reason
import com.quavilio.app.videodownloader.core.network.Success
import com.quavilio.app.videodownloader.domain.usecases.None
import com.quavilio.app.videodownloader.domain.usecases.download.DeleteDownloadUriUseCase
import com.quavilio.app.videodownloader.domain.usecases.videos.GetPhoneVideosUseCase
import com.quavilio.app.videodownloader.player.ext.getVideosWithAds
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class VideosViewModel(
    private val getPhoneVideosUseCase: GetPhoneVideosUseCase,
    private val deleteDownloadUriUseCase: DeleteDownloadUriUseCase,
    private val promoteAdProvider: PromoteAdProvider
) : ViewModel() {

    /**
     * Nullable so that a null result from the use case can be posted as is and observers can clear
     * the list.
     */
    private val _videos by lazy { MutableLiveData<List<MultiItemEntity>?>() }
    val videos: LiveData<List<MultiItemEntity>?> = _videos

    private val _errorReason = MutableLiveData<Event<Reason>>()
    val errorReason: LiveData<Event<Reason>> get() = _errorReason

    fun getDeviceVideos() {
        viewModelScope.launch {
            // Runs in `viewModelScope`, so collection stops when the ViewModel is cleared. Because
            // `postValue` is used, several posts made before the main thread runs may be merged,
            // and observers then see only the last one.
            getPhoneVideosUseCase(None()).collect { result ->
                if (result is Success) {
                    val videos = result.successData

                    // A null or empty result still posts the list, which clears the screen. It
                    // also raises `NoDataReason`, so the UI gets both an empty list and an error.
                    if (videos.isNullOrEmpty()) {
                        _videos.postValue(videos)
                        _errorReason.postValue(Event(NoDataReason()))
                    }
                    else {
                        // Only a non-empty list goes through `getVideosWithAds`, with the "videos"
                        // tag and the ad provider.
                        val items = videos.getVideosWithAds("videos", promoteAdProvider)
                        _videos.postValue(items)
                    }
                }
                // A failure leaves the last posted list in place and only sends `OthersReason`.
                if (result is Failure) {
                    _errorReason.postValue(Event(OthersReason()))
                }
            }
        }
    }

    fun deleteDownload(fileUri: Uri) {
        viewModelScope.launch {
            // The empty `collect` is what runs the flow, so the delete actually happens. Its
            // results are dropped, and `videos` is not refreshed here.
            deleteDownloadUriUseCase(DeleteDownloadUriUseCase.Params(fileUri)).collect { }
        }
    }
}
