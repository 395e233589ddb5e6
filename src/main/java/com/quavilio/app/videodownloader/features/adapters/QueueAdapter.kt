/*
 * A row counts as playing when its video id equals the id of the playing video saved in AppPrefs;
 * DraggableModule supplies the drag support.
 */
package com.quavilio.app.videodownloader.features.adapters

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.imageloader.GlobalImageLoader
import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.quavilio.app.videodownloader.core.prefs.getPlayingVideoInfo
import com.quavilio.app.videodownloader.domain.models.VideoAndVideoLink

/**
 * The play queue, rows draggable; the playing video's row is marked.
 */
class QueueAdapter(private val appPrefs: AppPrefs, private val imageLoader: GlobalImageLoader) :
    BaseQuickAdapter<VideoAndVideoLink, BaseViewHolder>(R.layout.item_queue), DraggableModule {

    /** Position of the row last drawn as playing. */
    var playingIndex: Int? = null

    override fun convert(holder: BaseViewHolder, item: VideoAndVideoLink) {
        val playing = item.video.id == appPrefs.getPlayingVideoInfo()?.id
        // Only set here, never cleared, so it keeps the position of the most recently bound
        // playing row.
        if (playing) playingIndex = holder.layoutPosition
        // Colour and icon are set in both cases so that a recycled row does not keep the playing
        // look of an earlier item.
        holder.setText(R.id.tv_title, item.video.title)
            .setText(R.id.tv_artist, item.video.artist)
            .setTextColor(R.id.tv_title, ContextCompat.getColor(context, if (playing) R.color.accent else R.color.text_primary))
            .setGone(R.id.img_playing, !playing)
        imageLoader.display(holder.getView(R.id.img_thumb), item.video.thumb, isVideo = true)
    }
}
