// Stand-in for ExoPlayer's ext-mediasession TimelineQueueNavigator at the 2.14 shape (not served at 2.14
// here): the session's queue is the player's timeline, one item a window, described by the app.
package com.google.android.exoplayer2.ext.mediasession;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.Player;
import java.util.ArrayList;
import java.util.List;

public abstract class TimelineQueueNavigator implements MediaSessionConnector.QueueNavigator {
    private final MediaSessionCompat mediaSession;

    public TimelineQueueNavigator(MediaSessionCompat mediaSession) { this.mediaSession = mediaSession; }

    public abstract MediaDescriptionCompat getMediaDescription(Player player, int windowIndex);

    @Override
    public void onTimelineChanged(Player player) {
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
        // Every window is queued here with no cap, whereas ExoPlayer's navigator keeps at most ten
        // items by default, centred on the current window.
        int count = player.getCurrentTimeline().getWindowCount();
        for (int i = 0; i < count; i++) queue.add(new MediaSessionCompat.QueueItem(getMediaDescription(player, i), i));
        mediaSession.setQueue(queue);
        onCurrentWindowIndexChanged(player);
    }

    /**
     * Does nothing here, whereas ExoPlayer's navigator updates the active queue item id.
     */
    @Override
    public void onCurrentWindowIndexChanged(Player player) {}

    @Override
    public void onSkipToPrevious(Player player, ControlDispatcher controlDispatcher) { controlDispatcher.dispatchPrevious(player); }

    @Override
    public void onSkipToQueueItem(Player player, ControlDispatcher controlDispatcher, long id) {
        if (id >= 0 && id < player.getCurrentTimeline().getWindowCount()) controlDispatcher.dispatchSeekTo(player, (int) id, 0);
    }

    @Override
    public void onSkipToNext(Player player, ControlDispatcher controlDispatcher) { controlDispatcher.dispatchNext(player); }

    @Override
    public boolean onCommand(Player player, ControlDispatcher controlDispatcher, String command, Bundle extras, ResultReceiver cb) { return false; }
}
