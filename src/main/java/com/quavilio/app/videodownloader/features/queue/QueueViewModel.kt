/*
 * Loads the video queue into LiveData for the queue screen and saves reorders made there. Loading
 * starts when the view model is created and runs until viewModelScope is cancelled. A reorder is
 * stored twice: as an action in AppPrefs and as the full reordered list passed to the update use
 * case.
 */
package com.quavilio.app.videodownloader.features.queue

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavilio.app.videodownloader.core.network.Success
import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.quavilio.app.videodownloader.domain.models.Video
import com.quavilio.app.videodownloader.domain.models.VideoAndVideoLink
import com.quavilio.app.videodownloader.domain.usecases.None
import com.quavilio.app.videodownloader.domain.usecases.queue.GetVideoQueueUseCase
import com.quavilio.app.videodownloader.domain.usecases.queue.UpdateVideoQueueUseCase
import com.quavilio.app.videodownloader.player.base.BaseQueue
import com.quavilio.app.videodownloader.player.base.saveQueueAction
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@HiltViewModel
class QueueViewModel @Inject constructor(
        private val appPrefs: AppPrefs,
        private val getQueueUseCase: GetVideoQueueUseCase,
        private val updateQueueUseCase: UpdateVideoQueueUseCase
): ViewModel() {
    private val _queue = MutableLiveData<List<VideoAndVideoLink>>()
    val queue: LiveData<List<VideoAndVideoLink>> get() = _queue

    init {
        viewModelScope.launch {
            getQueueUseCase(None()).collect {
                // Only Success results reach the LiveData, so any other result leaves the last
                // posted list in place.
                if (it is Success ) {
                    // postValue is allowed from any thread, so this works whichever dispatcher the
                    // flow emits on.
                    _queue.postValue(it.successData)
                }
            }
        }
    }

    /**
     * The positions go into the saved action, and queue is the full list in its new order.
     */
    fun updateQueue(queue: List<Video>, oldPosition: Int, newPosition: Int) {
        appPrefs.saveQueueAction(BaseQueue.Action(
                5, oldPosition, newPosition
            )
        )
        // The empty collect only runs the update flow to completion, and its results are dropped.
        viewModelScope.launch {
            updateQueueUseCase(UpdateVideoQueueUseCase.Params(
                queue,
                true,
                false
            )).collect { }
        }
    }
}
