/*
 * Binds two row kinds from one list. A VideoAndVideoDownload shows its title, its resolution with
 * status text, and a progress bar; a PromoteAd goes to bindPromote. Taps on btn_delete,
 * btn_options or btn_install reach the adapter's child click listener.
 */
package com.quavilio.app.videodownloader.features.adapters

import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.ads.promote.PromoteAd
import com.quavilio.app.videodownloader.core.imageloader.GlobalImageLoader
import com.quavilio.app.videodownloader.domain.models.VideoAndVideoDownload

/**
 * Download rows (type 0) with their status and progress, and promote rows (type 1). Status 0 is
 * waiting, 1 downloading, 3 done and 4 failed.
 */
class DownloadAdapter(private val imageLoader: GlobalImageLoader) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>() {

    init {
        addItemType(0, R.layout.item_download)
        addItemType(1, R.layout.item_promote)
        addChildClickViewIds(R.id.btn_delete, R.id.btn_options, R.id.btn_install)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (item) {
            is VideoAndVideoDownload -> {
                val download = item.download
                // Percent of max done, guarded so that max 0 gives 0; for example, progress 30 of
                // max 120 gives 3000 / 120 = 25.
                val percent = if (download.max > 0) (download.progress * 100 / download.max).toInt() else 0
                // Any status other than 0, 1 and 3 falls to the error text.
                val status = when (download.status) {
                    0 -> context.getString(R.string.download_waiting)
                    1 -> context.getString(R.string.download_progress, percent)
                    3 -> context.getString(R.string.download_success)
                    else -> context.getString(R.string.download_error)
                }
                holder.setText(R.id.tv_title, item.video.title)
                    .setText(R.id.tv_artist, "${download.resolution} · $status")
                    .setGone(R.id.progress, download.status != 1)
                holder.getView<ProgressBar>(R.id.progress).progress = percent
                imageLoader.display(holder.getView(R.id.img_thumb), item.video.thumb, isVideo = true)
            }
            is PromoteAd -> bindPromote(holder, item, imageLoader)
        }
    }
}
