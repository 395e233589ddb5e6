/*
 * Mirrors a media session's state into LiveData for the UI. A callback registered on the given
 * controller posts playback-state, metadata, repeat, shuffle and network-failure changes into the
 * MutableLiveData fields. Read-only LiveData views and the controller's transport controls are
 * exposed for observing and for sending commands. Defaults are posted in init before the callback
 * is registered.
 */
package com.quavilio.app.videodownloader.player.video

import androidx.lifecycle.LiveData
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.lifecycle.MutableLiveData

import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.quavilio.app.videodownloader.player.ext.EMPTY_PLAYBACK_STATE
import com.quavilio.app.videodownloader.player.ext.NOTHING_PLAYING

class VideoMediaConnection(
    val mediaController: MediaControllerCompat,
    val appPrefs: AppPrefs,
) {
    val _currentTotalDuration = MutableLiveData<Long>()

    val _isNetworkFailure = MutableLiveData<Boolean>()

    val _currentPlaybackState = MutableLiveData<PlaybackStateCompat>()

    val _nowPlayingMetadata = MutableLiveData<MediaMetadataCompat>()

    val _repeatMode = MutableLiveData<Int>()

    val _shuffleMode = MutableLiveData<Int>()

    val currentTotalDuration: LiveData<Long> get() = _currentTotalDuration
    val isNetworkFailure: LiveData<Boolean> get() = _isNetworkFailure
    val currentPlaybackState: LiveData<PlaybackStateCompat> get() = _currentPlaybackState
    val nowPlayingMetadata: LiveData<MediaMetadataCompat> get() = _nowPlayingMetadata
    val repeatMode: LiveData<Int> get() = _repeatMode
    val shuffleMode: LiveData<Int> get() = _shuffleMode

    val transportControls: MediaControllerCompat.TransportControls
        get() = mediaController.transportControls

    init {
        // postValue hands values to the main thread, so observers see these defaults
        // asynchronously; if several posts land before it runs, only the latest is delivered.
        _isNetworkFailure.postValue(false)
        _currentPlaybackState.postValue(EMPTY_PLAYBACK_STATE)
        _nowPlayingMetadata.postValue(NOTHING_PLAYING)

        // Registering after the defaults are posted means any state the session reports later is
        // posted after them and replaces them.
        mediaController.registerCallback(MediaControllerCallback())
    }

    /**
     * The class is inner so the callback can write the enclosing connection's LiveData fields.
     */
    inner class MediaControllerCallback() : MediaControllerCompat.Callback() {

        override fun onSessionEvent(event: String?, extras: Bundle?) {
            // Only this event string is recognised, and other session events are ignored; this
            // class never posts false after init.
            if (event == "com.media.session.NETWORK_FAILURE") {
                _isNetworkFailure.postValue(true)
            }
        }

        override fun onSessionDestroyed() {
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // A null state becomes EMPTY_PLAYBACK_STATE, so this callback never posts null to
            // currentPlaybackState.
            _currentPlaybackState.postValue(state ?: EMPTY_PLAYBACK_STATE)
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            _nowPlayingMetadata.postValue(metadata)
        }

        override fun onQueueChanged(queue: MutableList<MediaSessionCompat.QueueItem>?) {

        }

        override fun onRepeatModeChanged(repeatMode: Int) {
            // Repeat and shuffle get no initial value here, so observers receive nothing until the
            // session first reports a mode.
            _repeatMode.postValue(repeatMode)
        }

        override fun onShuffleModeChanged(shuffleMode: Int) {
            _shuffleMode.postValue(shuffleMode)
        }
    }

}
