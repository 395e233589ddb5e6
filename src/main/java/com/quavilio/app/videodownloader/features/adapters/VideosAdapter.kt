/*
 * Binds Video and PromoteAd rows from one list. It also holds two helpers shared with
 * DownloadAdapter: formatDuration for duration text and bindPromote for promote rows.
 * LoadMoreModule adds the load-more footer.
 */
package com.quavilio.app.videodownloader.features.adapters

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.ads.promote.PromoteAd
import com.quavilio.app.videodownloader.core.ext.isHttp
import com.quavilio.app.videodownloader.core.imageloader.GlobalImageLoader
import com.quavilio.app.videodownloader.domain.models.Video

/**
 * Video rows (type 0) and promote rows (type 1), with load more. A video from the site offers a
 * download button, a video on the phone a delete button.
 */
class VideosAdapter(private val imageLoader: GlobalImageLoader) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(), LoadMoreModule {

    init {
        addItemType(0, R.layout.item_video)
        addItemType(1, R.layout.item_promote)
        addChildClickViewIds(R.id.btn_download, R.id.btn_delete, R.id.btn_install)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (item) {
            is Video -> {
                // Whether url is http decides which button shows, so exactly one of download and
                // delete is visible on each video row.
                holder.setText(R.id.tv_title, item.title)
                    .setText(R.id.tv_artist, item.artist)
                    .setText(R.id.tv_duration, formatDuration(item.duration))
                    .setGone(R.id.btn_download, !item.url.isHttp())
                    .setGone(R.id.btn_delete, item.url.isHttp())
                imageLoader.display(holder.getView(R.id.img_thumb), item.thumb, isVideo = true)
            }
            is PromoteAd -> bindPromote(holder, item, imageLoader)
        }
    }
}

/** "m:ss", or "h:mm:ss" from an hour on. */
fun formatDuration(millis: Long): String {
    // Counts whole seconds and drops the fraction: 125000 ms gives 125 s, shown as 2:05; 3725000
    // ms gives 3725 s, shown as 1:02:05.
    val seconds = millis / 1000
    return if (seconds >= 3600) "%d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)
    else "%d:%02d".format(seconds / 60, seconds % 60)
}

/**
 * Uses the same tv_title, tv_artist and img_thumb ids as the video rows, so item_promote must
 * define them; the loading colour is the placeholder for the icon.
 */
fun bindPromote(holder: BaseViewHolder, item: PromoteAd, imageLoader: GlobalImageLoader) {
    holder.setText(R.id.tv_title, item.title).setText(R.id.tv_artist, item.description)
    imageLoader.display(holder.getView(R.id.img_thumb), item.icon, placeholder = R.color.loading)
}
