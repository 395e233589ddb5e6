/*
 * Mirrors the playback state of a VideoMediaConnection into LiveData that a player screen can bind
 * to, and looks up video details on request for a download or a resolution choice. In init, five
 * observers are attached with observeForever to the connection's metadata, shuffle, repeat,
 * playback-state and duration streams. Each observer turns incoming values into view visibilities,
 * drawable ids, text and durations. onCleared detaches the same five observers, because
 * observeForever has no lifecycle owner to remove them automatically. chooseResolution and
 * download each start a coroutine that collects the use case's flow and posts only Success
 * results.
 */
package com.quavilio.app.videodownloader.features.playing

import android.app.Application
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.event.Event
import com.quavilio.app.videodownloader.core.ext.isHttp
import com.quavilio.app.videodownloader.core.network.Success
import com.quavilio.app.videodownloader.domain.models.Video
import com.quavilio.app.videodownloader.domain.usecases.videos.GetVideoDetailUseCase
import com.quavilio.app.videodownloader.player.ext.EMPTY_PLAYBACK_STATE
import com.quavilio.app.videodownloader.player.video.VideoMediaConnection

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * The application argument is force-unwrapped, so passing null throws as soon as the view model is
 * built.
 */
class PlayingViewModel(
    val musicServiceConnection: VideoMediaConnection,
    application: Application?,
    val getVideoDetailUseCase: GetVideoDetailUseCase,
) : AndroidViewModel(application!!) {

    /**
     * Each fetched Video is wrapped in an Event before it is posted here.
     */
    private val _pendingDownload = MutableLiveData<Event<Video>>()

    private val _pendingChooseResolution = MutableLiveData<Event<Video>>()
    val pendingChooseResolution: LiveData<Event<Video>> get() = _pendingChooseResolution
    val pendingDownload: LiveData<Event<Video>> get() = _pendingDownload

    /**
     * The initial values are set with postValue, so they arrive asynchronously on the main thread.
     * A reader checking value right after construction can still see null.
     */
    private val _isPlaying = MutableLiveData<Boolean>().apply { postValue(false) }
    val isPlaying: MutableLiveData<Boolean>
        get() = _isPlaying

    private val _playingTitle = MutableLiveData<CharSequence>().apply {
        postValue("")
    }
    val playingTitle: LiveData<CharSequence>
        get() = _playingTitle

    private val _playingArtist = MutableLiveData<CharSequence>().apply {
        postValue("")
    }
    val playingArtist: LiveData<CharSequence>
        get() = _playingArtist

    private val _playingCoverUri = MutableLiveData<Uri>().apply {
        postValue(null)
    }
    val playingCoverUri: LiveData<Uri>
        get() = _playingCoverUri

    private val _playingDuration = MutableLiveData<Long>().apply {
        postValue(0L)
    }
    val playingDuration: LiveData<Long>
        get() = _playingDuration
    /**
     * These hold View visibility constants (GONE, VISIBLE, INVISIBLE) that a view can apply
     * directly.
     */
    private val _loadingVisibleState = MutableLiveData<Int>().apply { postValue(View.GONE) }
    val loadingVisibleState: LiveData<Int>
        get() = _loadingVisibleState
    private val _btnPlayPauseVisibleState = MutableLiveData<Int>().apply {
        postValue(View.VISIBLE)
    }

    private val _btnDownloadVisibleState = MutableLiveData<Int>().apply {
        postValue(View.GONE)
    }

    val btnDownloadVisibleState: LiveData<Int>
        get() = _btnDownloadVisibleState

    var isNavBarEnable = false
    private val _repeatModeIcon =
        MutableLiveData<Int>().apply { postValue(R.drawable.ic_repeat_off) }
    private val _shuffleModeIcon =
        MutableLiveData<Int>().apply { postValue(R.drawable.ic_shuffle_off) }
    private val _btnPlayPauseResId =
        MutableLiveData<Int>().apply { postValue(R.drawable.ic_btn_play) }
    private val _btnMiniPlayPauseResId =
        MutableLiveData<Int>().apply { postValue(R.drawable.ic_btn_mini_play) }

    /**
     * A latch that is set when BUFFERING or CONNECTING is seen and cleared only by PLAYING or
     * ERROR. While it is set, every other state is dropped.
     */
    private var isConnecting = false

    private val currentPlaybackStateObserver = Observer<PlaybackStateCompat> {
        currentPlaybackState = it ?: EMPTY_PLAYBACK_STATE
        val state = it.state
        // Buffering and connecting show the loading indicator; after that, other
        // states are ignored until playback starts or fails.
        val isLoading =
            state == PlaybackStateCompat.STATE_BUFFERING || state == PlaybackStateCompat.STATE_CONNECTING
        val isPlaying = state == PlaybackStateCompat.STATE_PLAYING
        val isError = state == PlaybackStateCompat.STATE_ERROR

        if (isLoading) {
            _loadingVisibleState.postValue(View.VISIBLE)
            _btnPlayPauseVisibleState.postValue(View.INVISIBLE)
            isConnecting = true
        } else {
            // Example: BUFFERING shows the spinner and sets the latch. A following PAUSED returns
            // early, so the spinner stays. A later PLAYING clears the latch, hides the spinner and
            // switches to the pause icons.
            if (isConnecting) {
                if (isPlaying || isError) {
                    isConnecting = false
                } else
                    return@Observer
            }
            _loadingVisibleState.postValue(View.GONE)
            _btnPlayPauseVisibleState.postValue(View.VISIBLE)

            // isPlaying is only updated past the latch check, so it keeps its old value while a
            // connection is pending.
            _isPlaying.postValue(isPlaying)


            if (it.state == PlaybackStateCompat.STATE_PLAYING) {
                _btnPlayPauseResId.postValue(R.drawable.ic_btn_pause)
                _btnMiniPlayPauseResId.postValue(R.drawable.ic_btn_mini_pause)
            } else {
                _btnPlayPauseResId.postValue(R.drawable.ic_btn_play)
                _btnMiniPlayPauseResId.postValue(R.drawable.ic_btn_mini_play)
            }
        }
    }

    /**
     * Both this observer and the metadata observer write _playingDuration. Whichever posts last
     * decides the shown duration.
     */
    private val currentTotalDuration = Observer<Long> {
        _playingDuration.postValue(it)
    }

    /**
     * Assigned at the top of the state observer, before the latch check, so it follows every
     * emission, including those the UI ignores.
     */
    private var currentPlaybackState = EMPTY_PLAYBACK_STATE

    private val _playingPosition = MutableLiveData<Long>().apply {
        postValue(0L)
    }
    val playingPosition: LiveData<Long>
        get() = _playingPosition

    /**
     * Cleared in onCleared together with the observer removal.
     */
    var updatePosition = true
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Repeat modes other than these three, such as REPEAT_MODE_GROUP, leave the icon unchanged.
     */
    private val repeatModeObserver = Observer<Int> {
        when (it) {
            PlaybackStateCompat.REPEAT_MODE_NONE -> {
                _repeatModeIcon.postValue(R.drawable.ic_repeat_off)
            }
            PlaybackStateCompat.REPEAT_MODE_ONE -> {
                _repeatModeIcon.postValue(R.drawable.ic_repeat_one)
            }
            PlaybackStateCompat.REPEAT_MODE_ALL -> {
                _repeatModeIcon.postValue(R.drawable.ic_repeat)
            }
        }
    }

    /**
     * Only NONE and ALL are mapped. Any other value keeps the previous shuffle icon.
     */
    private val shuffleModeObserver = Observer<Int> {
        when (it) {
            PlaybackStateCompat.SHUFFLE_MODE_NONE -> {
                _shuffleModeIcon.postValue(R.drawable.ic_shuffle_off)
            }
            PlaybackStateCompat.SHUFFLE_MODE_ALL -> {
                _shuffleModeIcon.postValue(R.drawable.ic_shuffle)
            }
        }
    }

    /**
     * The download button is shown only when the metadata bundle contains a media URI key and that
     * string passes isHttp. Otherwise it becomes INVISIBLE, which keeps its layout space, unlike
     * the initial GONE.
     */
    private val playingMetadataObserver = Observer<MediaMetadataCompat> {
        _playingTitle.postValue(it.description.title)
        _playingArtist.postValue(it.description.subtitle)
        _playingDuration.postValue(it.getLong(MediaMetadataCompat.METADATA_KEY_DURATION))
        _playingCoverUri.postValue(it.description.iconUri)
        _btnDownloadVisibleState.postValue(
            if (it.bundle.containsKey(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)
                && (it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)).isHttp()
            )
                View.VISIBLE else View.INVISIBLE
        )
    }

    /**
     * observeForever must be called on the main thread, so this view model has to be constructed
     * there.
     */
    init {
        musicServiceConnection.nowPlayingMetadata.observeForever(playingMetadataObserver)
        musicServiceConnection.shuffleMode.observeForever(shuffleModeObserver)
        musicServiceConnection.repeatMode.observeForever(repeatModeObserver)
        musicServiceConnection.currentPlaybackState.observeForever(currentPlaybackStateObserver)
        musicServiceConnection.currentTotalDuration.observeForever(currentTotalDuration)

        handler.postDelayed({
        }, 100)
    }

    /**
     * Each removeObserver call must pass the same instance that init registered. Otherwise the
     * connection keeps a reference to this view model after it is cleared.
     */
    override fun onCleared() {
        musicServiceConnection.nowPlayingMetadata.removeObserver(playingMetadataObserver)
        musicServiceConnection.shuffleMode.removeObserver(shuffleModeObserver)
        musicServiceConnection.repeatMode.removeObserver(repeatModeObserver)
        musicServiceConnection.currentPlaybackState.removeObserver(currentPlaybackStateObserver)
        musicServiceConnection.currentTotalDuration.removeObserver(currentTotalDuration)
        updatePosition = false
    }

    /**
     * Every emission of the flow is examined, but non-Success results are skipped, so a failed
     * lookup posts nothing. The cast to Video throws if successData holds another type. The
     * coroutine is cancelled when viewModelScope ends.
     */
    fun chooseResolution(id: String) {
        viewModelScope.launch {
            getVideoDetailUseCase(GetVideoDetailUseCase.Params(id)).run {
                this.collect {
                    if (it is Success<*>) {
                        val video = it.successData as Video
                        _pendingChooseResolution.postValue(Event(video))
                    }
                }
            }
        }
    }

    /**
     * Uses the same lookup as chooseResolution and differs only in posting the result to
     * pendingDownload.
     */
    fun download(id: String) {
        viewModelScope.launch {
            getVideoDetailUseCase(GetVideoDetailUseCase.Params(id)).run {
                this.collect {
                    if (it is Success<*>) {
                        val video = it.successData as Video
                        _pendingDownload.postValue(Event(video))
                    }
                }
            }
        }
    }
}
