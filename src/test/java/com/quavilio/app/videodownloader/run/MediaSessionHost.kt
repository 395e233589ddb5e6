/*
 * Three Robolectric shadows stand in for the system's session service and are linked through two
 * process-wide lists of weak references. A session joins its list on its first setCallback, and a
 * controller joins its list when it is constructed. Each side finds the other by equal session
 * tokens. Controller commands reach the session through the session's handler, so they run only
 * when that looper is idled. Metadata, state and events go to the controllers at once, on the
 * caller's thread.
 */
package com.quavilio.app.videodownloader.run

import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.lang.ref.WeakReference

/*
 * The phone's media-session service, a system part that Robolectric does not run: it joins each
 * MediaController to the MediaSession of its token, in this process. Transport controls reach the
 * session's callback on its handler; the session's metadata, state and events reach the
 * controllers' callbacks. Registered for every test in robolectric.properties.
 */

private val sessions = mutableListOf<WeakReference<MediaSessionHost>>()
/**
 * Weak references let sessions and controllers be collected; a collected entry is skipped by
 * mapNotNull but is never removed from the list.
 */
private val controllers = mutableListOf<WeakReference<MediaControllerHost>>()

/**
 * Picks the newest live session with an equal token; a session whose setCallback was never called
 * is not in the list, so commands meant for it find nothing.
 */
private fun sessionOf(token: MediaSession.Token?) = sessions.mapNotNull { it.get() }.lastOrNull { it.session.sessionToken == token }

@Implements(MediaSession::class)
class MediaSessionHost : ShadowMediaSession() {
    @RealObject
    lateinit var session: MediaSession
    var callback: MediaSession.Callback? = null
    /**
     * Used when setCallback gets no handler, so callbacks then run on the main looper.
     */
    var handler = Handler(Looper.getMainLooper())

    @ForType(MediaSession::class)
    interface Real {
        // @Direct runs the framework's own setter instead of this shadow's, so the session keeps
        // the value and the shadow's setter does not call itself again.
        @Direct fun setMetadata(metadata: MediaMetadata?)
        @Direct fun setPlaybackState(state: PlaybackState?)
    }

    private fun controllers() = controllers.mapNotNull { it.get() }.filter { it.controller.sessionToken == session.sessionToken }

    @Implementation
    fun setCallback(callback: MediaSession.Callback?, handler: Handler?) {
        // The identity check keeps one entry per shadow, however often setCallback runs.
        if (sessions.none { it.get() === this }) sessions.add(WeakReference(this))
        this.callback = callback
        // A null handler keeps the previous handler rather than going back to the main looper.
        handler?.let { this.handler = it }
    }

    @Implementation
    fun setMetadata(metadata: MediaMetadata?) {
        reflector(Real::class.java, session).setMetadata(metadata)
        // Each controller's stored metadata is set before its callbacks fire, so a callback that
        // reads the controller sees the new value.
        controllers().forEach { it.setMetadata(metadata); it.executeOnMetadataChanged(metadata) }
    }

    @Implementation
    fun setPlaybackState(state: PlaybackState?) {
        reflector(Real::class.java, session).setPlaybackState(state)
        controllers().forEach { it.setPlaybackState(state); it.executeOnPlaybackStateChanged(state) }
    }

    @Implementation
    fun sendSessionEvent(event: String, extras: Bundle?) {
        // Events are not stored; only the callbacks registered on matching controllers at this
        // moment receive them.
        controllers().forEach { c -> c.callbacks.forEach { it.onSessionEvent(event, extras) } }
    }
}

@Implements(MediaController::class)
class MediaControllerHost : ShadowMediaController() {
    @RealObject
    lateinit var controller: MediaController

    @Implementation
    override fun __constructor__(context: Context, token: MediaSession.Token) {
        super.__constructor__(context, token)
        controllers.add(WeakReference(this))
    }
}

@Implements(MediaController.TransportControls::class)
class TransportControlsHost {
    @RealObject
    lateinit var controls: MediaController.TransportControls

    private fun send(action: MediaSession.Callback.() -> Unit) {
        // Reads the enclosing MediaController of this inner-class instance from its this$0 field,
        // to learn which session token it serves.
        val outer = controls.javaClass.getDeclaredField("this$0").apply { isAccessible = true }.get(controls) as MediaController
        // With no registered session, or a session without a callback, the command is dropped
        // without error.
        val host = sessionOf(outer.sessionToken) ?: return
        val callback = host.callback ?: return
        host.handler.post { callback.action() }
    }

    @Implementation fun prepare() = send { onPrepare() }
    @Implementation fun prepareFromMediaId(mediaId: String, extras: Bundle?) = send { onPrepareFromMediaId(mediaId, extras) }
    @Implementation fun play() = send { onPlay() }
    @Implementation fun playFromMediaId(mediaId: String, extras: Bundle?) = send { onPlayFromMediaId(mediaId, extras) }
    @Implementation fun skipToQueueItem(id: Long) = send { onSkipToQueueItem(id) }
    @Implementation fun pause() = send { onPause() }
    @Implementation fun stop() = send { onStop() }
    @Implementation fun seekTo(pos: Long) = send { onSeekTo(pos) }
    @Implementation fun skipToNext() = send { onSkipToNext() }
    @Implementation fun skipToPrevious() = send { onSkipToPrevious() }
    /**
     * A null args Bundle becomes an empty one before it reaches onCustomAction.
     */
    @Implementation fun sendCustomAction(action: String, args: Bundle?) = send { onCustomAction(action, args ?: Bundle()) }
}
