/*
 * Loads the playable link and the stored download record for a video and hands both to the UI
 * through LiveData. Each method launches in viewModelScope, so its collection stops when the
 * ViewModel is cleared. getLink posts every result of the link use case's flow, turning a Failure
 * into a placeholder link. getDownload posts only successful, non-null records, each wrapped in an
 * Event. Both use postValue, so if several values arrive before the main thread runs, observers
 * see only the latest.
 */
package com.quavilio.app.videodownloader.downloader

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavilio.app.videodownloader.core.event.Event
import com.quavilio.app.videodownloader.core.network.Failure
import com.quavilio.app.videodownloader.core.network.Success
import com.quavilio.app.videodownloader.domain.models.Video
import com.quavilio.app.videodownloader.domain.models.VideoDownload
import com.quavilio.app.videodownloader.domain.models.VideoLink
import com.quavilio.app.videodownloader.domain.usecases.download.CheckDownloadUseCase
import com.quavilio.app.videodownloader.domain.usecases.videos.GetVideoLinkUseCase
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class ChooseResolutionViewModel(
    private val getVideoLinkUseCase: GetVideoLinkUseCase,
    private val checkDownloadUseCase: CheckDownloadUseCase
) : ViewModel() {

    /**
     * Backing field for link, written only from getLink.
     */
    private val _link = MutableLiveData<VideoLink>()

    /**
     * Backing field for download, written only from getDownload.
     */
    private val _download = MutableLiveData<Event<VideoDownload>>()

    val link: LiveData<VideoLink> get() = _link
    val download: LiveData<Event<VideoDownload>> get() = _download


    /**
     * A failure posts a link with no streams, which observers show as the error.
     */
    fun getLink(video: Video) {
        viewModelScope.launch {
            // Every emission of the flow is handled, so a use case that emits more than once
            // updates link more than once.
            getVideoLinkUseCase(GetVideoLinkUseCase.Params(video.id, video.url)).collect {
                when(it){
                    is Success ->{
                        _link.postValue(it.successData)

                    }
                    is Failure ->{
                        // The placeholder keeps the video id and fills the remaining fields with
                        // empty strings and nulls. Results that are neither Success nor Failure
                        // post nothing.
                        _link.postValue(VideoLink(video.id, "", "", null, null, null, null, null, null, null))
                    }
                    else ->{}
                }
            }
        }


    }
    /**
     * Looks up the stored download for this id and resolution. A Failure, any other result, or a
     * Success holding null leaves download unchanged, so observers are not notified.
     */
    fun getDownload(id: String, resolution: String) {
        viewModelScope.launch {
            checkDownloadUseCase(CheckDownloadUseCase.Params(id, resolution)).collect {
                when(it){
                    is Success ->{

                        it.successData?.let { download -> _download.postValue(Event(download)) }
                    }
                    else ->{}
                }

            }
        }
    }

}
