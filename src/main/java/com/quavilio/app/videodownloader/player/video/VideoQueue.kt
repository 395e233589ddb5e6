package com.quavilio.app.videodownloader.player.video

import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.quavilio.app.videodownloader.player.base.BaseQueue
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

}
