// Stand-in for ExoPlayer's ext-mediasession module at the 2.14 shape (not served at 2.14 here). It joins
// the session's transport controls to the player through the control dispatcher, hands prepare-from-id
// requests to the app's PlaybackPreparer, skips through the QueueNavigator, and mirrors the player's
// state, repeat and shuffle modes into the session.
package com.google.android.exoplayer2.ext.mediasession;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;

public final class MediaSessionConnector {

    public interface CommandReceiver {
        boolean onCommand(Player player, ControlDispatcher controlDispatcher, String command, Bundle extras, ResultReceiver cb);
    }

    public interface PlaybackPreparer extends CommandReceiver {
        long getSupportedPrepareActions();
        void onPrepare(boolean playWhenReady);
        void onPrepareFromMediaId(String mediaId, boolean playWhenReady, Bundle extras);
        void onPrepareFromSearch(String query, boolean playWhenReady, Bundle extras);
        void onPrepareFromUri(Uri uri, boolean playWhenReady, Bundle extras);
    }

    public interface QueueNavigator extends CommandReceiver {
        void onTimelineChanged(Player player);
        void onCurrentWindowIndexChanged(Player player);
        void onSkipToPrevious(Player player, ControlDispatcher controlDispatcher);
        void onSkipToQueueItem(Player player, ControlDispatcher controlDispatcher, long id);
        void onSkipToNext(Player player, ControlDispatcher controlDispatcher);
    }

    public final MediaSessionCompat mediaSession;
    private Player player;
    private ControlDispatcher controlDispatcher = new DefaultControlDispatcher();
    private PlaybackPreparer playbackPreparer;
    private QueueNavigator queueNavigator;
    private final PlayerListener listener = new PlayerListener();

    public MediaSessionConnector(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
        mediaSession.setCallback(new SessionCallback(), new android.os.Handler(Looper.getMainLooper()));
    }

    public void setPlayer(Player player) {
        if (this.player != null) this.player.removeListener(listener);
        this.player = player;
        if (player != null) player.addListener(listener);
        invalidateMediaSessionPlaybackState();
        invalidateMediaSessionQueue();
    }

    public void setPlaybackPreparer(PlaybackPreparer preparer) { playbackPreparer = preparer; }

    public void setQueueNavigator(QueueNavigator navigator) { queueNavigator = navigator; }

    public void setControlDispatcher(ControlDispatcher dispatcher) {
        controlDispatcher = dispatcher == null ? new DefaultControlDispatcher() : dispatcher;
    }

    /** The app sets the session's metadata itself; nothing is derived here. */
    public void invalidateMediaSessionMetadata() {}

    public void invalidateMediaSessionQueue() {
        if (queueNavigator != null && player != null) queueNavigator.onTimelineChanged(player);
    }

    public void invalidateMediaSessionPlaybackState() {
        // Every session advertises this fixed set, skip actions included even with no queue
        // navigator, whereas ExoPlayer's connector derives its actions from the player, its
        // enabled playback actions and the navigator's supported actions.
        long actions = PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SEEK_TO
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                | PlaybackStateCompat.ACTION_SET_REPEAT_MODE | PlaybackStateCompat.ACTION_SET_SHUFFLE_MODE;
        if (playbackPreparer != null) actions |= playbackPreparer.getSupportedPrepareActions();
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder().setActions(actions);
        if (player == null) {
            builder.setState(PlaybackStateCompat.STATE_NONE, 0, 0f);
            mediaSession.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_NONE);
            mediaSession.setShuffleMode(PlaybackStateCompat.SHUFFLE_MODE_NONE);
        } else {
            // Speed is reported only as 1 or 0, and no active queue item id is set, whereas
            // ExoPlayer's connector reports the player's playback speed and the navigator's active
            // item.
            builder.setState(sessionState(player), player.getCurrentPosition(), player.isPlaying() ? 1f : 0f)
                    .setBufferedPosition(player.getBufferedPosition());
            int repeat = player.getRepeatMode();
            mediaSession.setRepeatMode(repeat == Player.REPEAT_MODE_ONE ? PlaybackStateCompat.REPEAT_MODE_ONE
                    : repeat == Player.REPEAT_MODE_ALL ? PlaybackStateCompat.REPEAT_MODE_ALL : PlaybackStateCompat.REPEAT_MODE_NONE);
            mediaSession.setShuffleMode(player.getShuffleModeEnabled() ? PlaybackStateCompat.SHUFFLE_MODE_ALL : PlaybackStateCompat.SHUFFLE_MODE_NONE);
        }
        mediaSession.setPlaybackState(builder.build());
    }

    private static int sessionState(Player player) {
        switch (player.getPlaybackState()) {
            case Player.STATE_BUFFERING: return player.getPlayWhenReady() ? PlaybackStateCompat.STATE_BUFFERING : PlaybackStateCompat.STATE_PAUSED;
            case Player.STATE_READY: return player.getPlayWhenReady() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
            case Player.STATE_ENDED: return PlaybackStateCompat.STATE_STOPPED;
            default: return PlaybackStateCompat.STATE_NONE;
        }
    }

    private final class PlayerListener implements Player.Listener {
        @Override
        public void onEvents(Player player, Player.Events events) {
            if (events.contains(Player.EVENT_TIMELINE_CHANGED) && queueNavigator != null) queueNavigator.onTimelineChanged(player);
            else if (events.contains(Player.EVENT_POSITION_DISCONTINUITY) && queueNavigator != null) queueNavigator.onCurrentWindowIndexChanged(player);
            invalidateMediaSessionPlaybackState();
        }
    }

    /**
     * No callback here checks the advertised actions first, whereas ExoPlayer's connector ignores
     * a command whose action it has not enabled.
     */
    private final class SessionCallback extends MediaSessionCompat.Callback {
        @Override public void onPlay() {
            if (player == null) return;
            if (player.getPlaybackState() == Player.STATE_IDLE) {
                if (playbackPreparer != null) playbackPreparer.onPrepare(true); else controlDispatcher.dispatchPrepare(player);
            } else if (player.getPlaybackState() == Player.STATE_ENDED) {
                controlDispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), 0);
            }
            controlDispatcher.dispatchSetPlayWhenReady(player, true);
        }

        @Override public void onPause() { if (player != null) controlDispatcher.dispatchSetPlayWhenReady(player, false); }

        @Override public void onStop() { if (player != null) controlDispatcher.dispatchStop(player, false); }

        @Override public void onSeekTo(long position) {
            if (player != null) controlDispatcher.dispatchSeekTo(player, player.getCurrentWindowIndex(), position);
        }

        @Override public void onSetRepeatMode(int mode) {
            if (player == null) return;
            controlDispatcher.dispatchSetRepeatMode(player, mode == PlaybackStateCompat.REPEAT_MODE_ONE ? Player.REPEAT_MODE_ONE
                    : mode == PlaybackStateCompat.REPEAT_MODE_ALL || mode == PlaybackStateCompat.REPEAT_MODE_GROUP ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        }

        @Override public void onSetShuffleMode(int mode) {
            if (player != null) controlDispatcher.dispatchSetShuffleModeEnabled(player, mode == PlaybackStateCompat.SHUFFLE_MODE_ALL || mode == PlaybackStateCompat.SHUFFLE_MODE_GROUP);
        }

        @Override public void onSkipToNext() { if (player != null && queueNavigator != null) queueNavigator.onSkipToNext(player, controlDispatcher); }

        @Override public void onSkipToPrevious() { if (player != null && queueNavigator != null) queueNavigator.onSkipToPrevious(player, controlDispatcher); }

        @Override public void onSkipToQueueItem(long id) { if (player != null && queueNavigator != null) queueNavigator.onSkipToQueueItem(player, controlDispatcher, id); }

        /**
         * Only media-id requests reach the preparer here, and prepare, search and URI requests
         * fall to MediaSessionCompat.Callback's empty defaults, whereas ExoPlayer's connector
         * passes those on to the preparer too.
         */
        @Override public void onPrepareFromMediaId(String mediaId, Bundle extras) {
            if (playbackPreparer != null) playbackPreparer.onPrepareFromMediaId(mediaId, false, extras);
        }

        @Override public void onPlayFromMediaId(String mediaId, Bundle extras) {
            if (playbackPreparer != null) playbackPreparer.onPrepareFromMediaId(mediaId, true, extras);
        }

        @Override public void onCommand(String command, Bundle extras, ResultReceiver cb) {
            if (player == null) return;
            if (playbackPreparer != null && playbackPreparer.onCommand(player, controlDispatcher, command, extras, cb)) return;
            if (queueNavigator != null) queueNavigator.onCommand(player, controlDispatcher, command, extras, cb);
        }
    }
}
