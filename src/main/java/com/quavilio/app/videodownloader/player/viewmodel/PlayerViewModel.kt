/*
 * Starts video playback from the UI. playVideoId chooses a resolution and saves the playing-video
 * info. With no queue it asks the session to play the id directly; otherwise it saves a queue
 * action and replaces the stored queue through UpdateVideoQueueUseCase. Both paths then post a
 * clicked-play event and log an analytics event.
 */
package com.quavilio.app.videodownloader.player.viewmodel

import com.quavilio.app.videodownloader.domain.models.VideoAndVideoLink
import androidx.lifecycle.LiveData
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quavilio.app.videodownloader.core.event.Event
import com.quavilio.app.videodownloader.core.firebase.AnalyticHelper
import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.quavilio.app.videodownloader.core.prefs.PlayingVideoInfo
import com.quavilio.app.videodownloader.core.prefs.getPlayingVideoInfo
import com.quavilio.app.videodownloader.core.prefs.savePlayingVideoInfo
import com.quavilio.app.videodownloader.domain.models.Video
import com.quavilio.app.videodownloader.domain.usecases.queue.UpdateVideoQueueUseCase
import com.quavilio.app.videodownloader.player.base.BaseQueue
import com.quavilio.app.videodownloader.player.base.saveQueueAction
import com.quavilio.app.videodownloader.player.video.VideoMediaConnection
import com.blankj.utilcode.util.LogUtils

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class PlayerViewModel(
    val videoMediaConnection: VideoMediaConnection,
    val appPrefs: AppPrefs,
    val updateVideoQueueUseCase: UpdateVideoQueueUseCase,
) : ViewModel() {

    val _clickedPlay = MutableLiveData<Event<Boolean>>()
    val clickedPlay: LiveData<Event<Boolean>> get() = _clickedPlay

    fun playVideoId(
        id: String,
        resolution: String? = null,
        queue: List<Video>? = null,
        shuffle: Boolean = false
    ) {
        var selectedResolution = resolution
        LogUtils.d("Play from Id: $id - with Queue: ${queue?.size.toString()}")

        // Shuffle is only switched on here, so shuffle = false leaves the session's current
        // shuffle mode unchanged.
        if (shuffle) videoMediaConnection.transportControls.setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_ALL)

        // This is read before either save below, so it still holds the previously playing video's
        // info.
        val playingVideoInfo = appPrefs.getPlayingVideoInfo()

        // The fallback goes from the argument, to the saved resolution, to "360p". For example,
        // playVideoId("a") with "720p" saved plays at 720p.
        if (selectedResolution == null) {
            selectedResolution = playingVideoInfo?.resolution ?: "360p"
        }

        // An empty list is treated like null: the id is played directly and the stored queue is
        // left alone.
        if (queue.isNullOrEmpty()) {
            appPrefs.savePlayingVideoInfo(PlayingVideoInfo.new(id, selectedResolution))
            videoMediaConnection.transportControls.playFromMediaId(
                id,
                Bundle.EMPTY
            )
        } else {
            appPrefs.savePlayingVideoInfo(PlayingVideoInfo.new(id, selectedResolution))
            // Type 0 is saved before the update so that VideoQueue.updateQueue, reading this
            // action when the queue is re-emitted, sets every media source anew.
            appPrefs.saveQueueAction(BaseQueue.Action(0))
            // viewModelScope cancels the update if the ViewModel is cleared, and playVideoId
            // returns before the update finishes.
            viewModelScope.launch {
                // Results are collected only to run the update; they are not used
                updateVideoQueueUseCase.invoke(
                    UpdateVideoQueueUseCase.Params(
                        videos = queue,
                        replace = true,
                        appendLast = false
                    )
                ).collect { }
            }
        }

        // This is posted on both paths, possibly before the queue update has completed.
        _clickedPlay.postValue(Event(true))
        AnalyticHelper.logEvent(
            "play_video_source_user",
            Bundle().apply { putString("source", "user") })
    }

    /** Plays the queue list from the tapped item. */
    fun playVideos(list: List<VideoAndVideoLink>, item: VideoAndVideoLink) =
        playVideoId(item.video.id, queue = list.map { it.video })
}
