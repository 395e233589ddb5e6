/*
 * Connects an ExoPlayer to a media session and keeps a list of media metadata in step with the
 * stored video queue. Init wires the session connector with a queue navigator, a playback preparer
 * and a control dispatcher. It then starts a coroutine that rebuilds listMediaMetadata on each
 * queue emission and either restores the remembered video's metadata or asks the session to play
 * it by id. Play-by-id reaches onPrepareFromMediaId, which marks the item as loading, shows a
 * connecting state and collects a link lookup. The lookup ends either in an error state, with a
 * network-failure event when offline, or in a stored link plus a saved status and queue action.
 * The navigator and the preparer both index listMediaMetadata by position, and progress is shared
 * with other code through the status kept in AppPrefs.
 */
package com.quavilio.app.videodownloader.player.video

import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.quavilio.app.videodownloader.core.network.Failure
import com.quavilio.app.videodownloader.core.network.Success
import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.quavilio.app.videodownloader.core.prefs.PlayingVideoInfo
import com.quavilio.app.videodownloader.core.prefs.getPlayingVideoInfo
import com.quavilio.app.videodownloader.domain.usecases.None
import com.quavilio.app.videodownloader.domain.usecases.queue.GetVideoQueueUseCase
import com.quavilio.app.videodownloader.domain.usecases.videos.AddVideoLinkUseCase
import com.quavilio.app.videodownloader.domain.usecases.videos.GetVideoLinkUseCase
import com.quavilio.app.videodownloader.player.MusicControlDispatcher
import com.quavilio.app.videodownloader.player.base.BaseQueue
import com.quavilio.app.videodownloader.player.base.saveQueueAction
import com.quavilio.app.videodownloader.player.ext.CONNECTING_PLAYBACK_STATE
import com.quavilio.app.videodownloader.player.ext.ERROR_PLAYBACK_STATE
import com.quavilio.app.videodownloader.player.ext.NOTHING_PLAYING
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.google.android.exoplayer2.ControlDispatcher
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Building an instance configures the connector and launches queue collection in coroutineScope at
 * once, so the scope must already be active when the constructor runs.
 */
class VideoPlayer(
    val mediaSession: MediaSessionCompat,
    val coroutineScope: CoroutineScope,
    val musicQueue: VideoQueue,
    val exoPlayer: ExoPlayer,
    val appPrefs: AppPrefs,
    val getVideoQueueUseCase: GetVideoQueueUseCase,
    val getVideoLinkUseCase: GetVideoLinkUseCase,
    val addVideoLinkUseCase: AddVideoLinkUseCase,
) {
    /**
     * Holds one entry per queue item, in queue order, so position i is the window index used by
     * the navigator and by seekToDefaultPosition. The list is emptied and refilled on every
     * successful queue emission.
     */
    var listMediaMetadata = ArrayList<MediaMetadataCompat>()
    /**
     * Assigned as the first step of init, before any other member touches it.
     */
    lateinit var mediaSessionConnector: MediaSessionConnector

    init {
        LogUtils.d("MusicPlayer media session created")
        mediaSessionConnector = MediaSessionConnector(mediaSession)
        mediaSessionConnector.setPlaybackPreparer(MusicPlaybackPreparer())
        mediaSessionConnector.setQueueNavigator(MusicQueueNavigator(mediaSession))
        mediaSessionConnector.invalidateMediaSessionMetadata()
        mediaSessionConnector.setControlDispatcher(MusicControlDispatcher(mediaSession.controller, musicQueue))
        // The player is attached after the preparer, navigator and dispatcher are set, so the
        // connector has all of them from its first state update.
        mediaSessionConnector.setPlayer(exoPlayer)

        coroutineScope.launch {
            // Every emission of the queue flow is handled. Results that are not Success are
            // ignored and leave the previous list in place.
            getVideoQueueUseCase(None()).collect { result ->
                if (result is Success) {
                    val videoQueue = result.successData
                    // Clearing first keeps entries from an earlier emission from surviving and
                    // shifting the index-to-item mapping.
                    listMediaMetadata.clear()
                    videoQueue.forEach {
                        val videoMetadata =
                            MediaMetadataCompat.Builder().apply {
                                putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, it.video.id)
                                putString(MediaMetadataCompat.METADATA_KEY_TITLE, it.video.title)
                                putString(MediaMetadataCompat.METADATA_KEY_ARTIST, it.video.artist)
                                putLong(MediaMetadataCompat.METADATA_KEY_DURATION, it.video.duration)
                                putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, it.video.thumb)
                                // Uses the 144p link when a link exists and that field is
                                // non-null, and otherwise the video's own url. For example, an
                                // item with link == null gets video.url.
                                putString(
                                    MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
                                    it.link?.video_144p ?: it.video.url
                                )
                            }.build()
                        listMediaMetadata.add(videoMetadata)
                    }
                    // The queue object is updated only after listMediaMetadata has been rebuilt
                    // from the same emission, so both hold the same order.
                    musicQueue.updateQueue(videoQueue)
                    val playingVideoInfo = appPrefs.getPlayingVideoInfo()
                    if (playingVideoInfo != null) {
                        // Status 0 means the link of the playing video has not been requested yet
                        if (playingVideoInfo.status != 0) {
                            // indexOfFirst returns -1 when no entry has the remembered id, for
                            // example when that video is no longer queued. In that case the
                            // session metadata is left as it was.
                            val indexPlayingVideo =
                                listMediaMetadata.indexOfFirst {
                                    it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == playingVideoInfo.id
                                }
                            if (indexPlayingVideo >= 0) {
                                val metadata = listMediaMetadata[indexPlayingVideo]
                                mediaSession.setMetadata(metadata)
                            }
                        } else {
                            // Sent through the session's own transport controls. The preparer
                            // advertises ACTION_PLAY_FROM_MEDIA_ID, so the connector hands this
                            // request to onPrepareFromMediaId. This runs again on each later queue
                            // emission for as long as the stored status stays 0.
                            mediaSession.controller.transportControls.playFromMediaId(
                                playingVideoInfo.id,
                                Bundle.EMPTY
                            )
                        }
                    }
                }
            }
        }
    }

    inner class MusicQueueNavigator(mediaSession: MediaSessionCompat) :
        TimelineQueueNavigator(mediaSession) {
        /**
         * Maps a timeline window to the metadata at the same position. With three entries,
         * windowIndex 3 falls past the end and gets the NOTHING_PLAYING description.
         */
        override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat {
            return if (windowIndex < listMediaMetadata.size) {
                listMediaMetadata[windowIndex].description
            } else {
                NOTHING_PLAYING.description
            }
        }
    }

    inner class MusicPlaybackPreparer : MediaSessionConnector.PlaybackPreparer {
        /**
         * Preparing without a media id does nothing; only id-based preparation is handled.
         */
        override fun onPrepare(playWhenReady: Boolean) = Unit

        override fun getSupportedPrepareActions(): Long {
            // These two bits make the connector accept play-from-id and prepare-from-id. The
            // search and uri handlers below do nothing and are not advertised.
            return PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID
        }

        /**
         * playWhenReady and extras are not used; the player ends this method paused whichever
         * value is passed.
         */
        override fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, extras: Bundle?) {
            // Stops current output right away, before the asynchronous lookup begins.
            if (exoPlayer.isPlaying) {
                exoPlayer.stop()
            }
            coroutineScope.launch {
                // The id is resolved against the list as it is when the coroutine runs. An unknown
                // id returns without setting a status or changing the session state.
                val indexPlayingVideo = listMediaMetadata.indexOfFirst {
                    it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId
                }
                if (indexPlayingVideo < 0) {
                    return@launch
                }
                LogUtils.d("Prepare media with index: $indexPlayingVideo")
                val metadata = listMediaMetadata[indexPlayingVideo]
                // Status 1: link of the video is being loaded
                PlayingVideoInfo.setStatus(appPrefs, mediaId, 1)
                // The connecting state and the item's metadata are published before the link
                // fetch, so controllers show the chosen video while the lookup runs.
                mediaSession.setPlaybackState(CONNECTING_PLAYBACK_STATE)
                mediaSession.setMetadata(metadata)
                try {
                    exoPlayer.seekToDefaultPosition(indexPlayingVideo)
                } catch (e: Exception) {
                    // The player queue may not contain this index yet
                }
                // Playback is left paused here, and nothing later in this method sets
                // playWhenReady back to true.
                exoPlayer.playWhenReady = false
                if (exoPlayer.isPlaying) {
                    exoPlayer.stop()
                }
                // Passes the media id and the item's current media URI, or an empty string when
                // the metadata has no URI key.
                getVideoLinkUseCase(
                    GetVideoLinkUseCase.Params(
                        mediaId,
                        if (metadata.containsKey(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)) {
                            metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)
                        } else ""
                    )
                ).collect { result ->
                    if (result is Failure) {
                        // A Failure only changes the session to the error state. The extra event
                        // below is sent only when NetworkUtils reports no connection.
                        LogUtils.d("Extract url error")
                        mediaSession.setPlaybackState(ERROR_PLAYBACK_STATE)
                        if (NetworkUtils.isConnected().not()) {
                            // The event bundle repeats the item's id, title, artist, duration, art
                            // URI and media URI, with the URI falling back to an empty string, so
                            // a receiver can identify the item that failed.
                            mediaSession.sendSessionEvent(
                                "com.media.session.NETWORK_FAILURE",
                                Bundle().apply {
                                    putString(
                                        MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                                        metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                                    )
                                    putString(
                                        MediaMetadataCompat.METADATA_KEY_TITLE,
                                        metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
                                    )
                                    putString(
                                        MediaMetadataCompat.METADATA_KEY_ARTIST,
                                        metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
                                    )
                                    putLong(
                                        MediaMetadataCompat.METADATA_KEY_DURATION,
                                        metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
                                    )
                                    putString(
                                        MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                                        metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI)
                                    )
                                    putString(
                                        MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
                                        if (metadata.containsKey(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)) {
                                            metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)
                                        } else ""
                                    )
                                }
                            )
                        }
                    }
                    if (result is Success) {
                        val videoLink = result.successData
                        // A Success whose link reports isInvalid is handled the same way as a
                        // Failure: error state, plus the network event when offline.
                        if (videoLink.isInvalid()) {
                            LogUtils.d("Extract url error")
                            mediaSession.setPlaybackState(ERROR_PLAYBACK_STATE)
                            if (NetworkUtils.isConnected().not()) {
                                mediaSession.sendSessionEvent(
                                    "com.media.session.NETWORK_FAILURE",
                                    Bundle().apply {
                                        putString(
                                            MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                                            metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                                        )
                                        putString(
                                            MediaMetadataCompat.METADATA_KEY_TITLE,
                                            metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
                                        )
                                        putString(
                                            MediaMetadataCompat.METADATA_KEY_ARTIST,
                                            metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
                                        )
                                        putLong(
                                            MediaMetadataCompat.METADATA_KEY_DURATION,
                                            metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
                                        )
                                        putString(
                                            MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                                            metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI)
                                        )
                                        putString(
                                            MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
                                            if (metadata.containsKey(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)) {
                                                metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)
                                            } else ""
                                        )
                                    }
                                )
                            }
                        } else {
                            // Results that arrive after the session has become inactive are
                            // dropped, so no status, queue action or link is saved for them.
                            if (mediaSession.isActive) {
                                val playingVideoInfo = appPrefs.getPlayingVideoInfo()
                                val playingVideoId = playingVideoInfo?.id
                                // The status and queue action are written only if the loaded link
                                // belongs to the video currently stored as playing. If another
                                // video was chosen while this lookup ran, the ids differ and only
                                // the link is stored.
                                if (videoLink.id == playingVideoId) {
                                    // Status 2: link of the video was loaded
                                    PlayingVideoInfo.setStatus(
                                        appPrefs,
                                        mediaId,
                                        2
                                    )
                                    // Action type 2: replace the queue item at the given index
                                    appPrefs.saveQueueAction(BaseQueue.Action(
                                            2,
                                            indexPlayingVideo
                                        )
                                    )
                                }
                                // The empty collect runs the add flow to completion and ignores
                                // what it emits. The link is stored whether or not the id check
                                // above matched.
                                addVideoLinkUseCase(AddVideoLinkUseCase.Params(videoLink)).collect { }
                            }
                        }
                    }
                }
            }
        }

        override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) =
            Unit

        override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) = Unit

        override fun onCommand(
            player: Player,
            controlDispatcher: ControlDispatcher,
            command: String,
            extras: Bundle?,
            cb: ResultReceiver?
        ): Boolean {
            // Every custom command is reported as handled, even though none is acted on.
            return true
        }
    }
}
