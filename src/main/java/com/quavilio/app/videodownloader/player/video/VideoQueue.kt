package com.quavilio.app.videodownloader.player.video

import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.quavilio.app.videodownloader.domain.models.VideoAndVideoLink
import com.quavilio.app.videodownloader.player.base.BaseQueue
import com.quavilio.app.videodownloader.player.base.saveQueueAction
import com.quavilio.app.videodownloader.player.ext.toMediaSource
import com.quavilio.app.videodownloader.player.ext.toMediaSources
import com.blankj.utilcode.util.LogUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

class VideoQueue(
    val player: ExoPlayer,
    val dataSourceFactory: DefaultDataSourceFactory,
    val appPrefs: AppPrefs,
) : BaseQueue {

    /**
     * Position must be from 0 to size() - 1. A missing URI is logged as "null".
     */
    override fun getMediaId(position: Int): String {
        val mediaId = player.getMediaItemAt(position).mediaId
        LogUtils.d(
            "Get media id: $mediaId - uri: " + player.getMediaItemAt(position).playbackProperties?.uri.toString()
        )
        return mediaId
    }

    override fun size(): Int = player.mediaItemCount

    /**
     * Applies the stored queue to the player as the last saved action says, then marks the action
     * done: 0 sets the new queue, 2 swaps in the source of the item at startIndex (its stream link
     * was just extracted) and plays it, 5 moves an item from startIndex to endIndex. Any other
     * change only rebuilds the playlist when its length differs from the queue's.
     */
    fun updateQueue(queue: List<VideoAndVideoLink>) {
        val action: BaseQueue.Action? = appPrefs.get("action", BaseQueue.Action::class.java)
        val index = action?.startIndex ?: -1
        // Media sources are built only for what changes: every database change re-emits the queue.
        when {
            action?.type == 2 && index in queue.indices && index < player.mediaItemCount -> {
                player.addMediaSource(index + 1, queue[index].toMediaSource(appPrefs, dataSourceFactory))
                player.removeMediaItem(index)
                player.seekToDefaultPosition(index)
                player.prepare()
                player.playWhenReady = true
            }
            action?.type == 5 && index in queue.indices && action.endIndex in queue.indices &&
                    queue.size == player.mediaItemCount -> player.moveMediaItem(index, action.endIndex)
            action?.type == 0 || queue.size != player.mediaItemCount ->
                player.setMediaSources(queue.toMediaSources(appPrefs, dataSourceFactory))
        }
        appPrefs.saveQueueAction(BaseQueue.Action(-1))
    }

}
