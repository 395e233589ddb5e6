/*
 * Mirrors the downloads flow into system notifications, one per video id, and records finished
 * downloads. The init block creates a silent, low-importance channel on API 26 and later.
 * StartObserveCollector handles each unseen download. It skips a download whose tracked fields
 * match the cached copy, reuses a per-video builder to set the progress bar, text and icon by
 * status code, and then posts the notification. For status 3 it saves the file uri to the video
 * tables, requests a media scan and increments a success counter. Statuses 3 and 4 also mark the
 * download record completed. A download that becomes seen is dropped from the cache, so it
 * notifies again if it turns unseen.
 */
package com.quavilio.app.videodownloader.downloader

import com.quavilio.app.videodownloader.domain.usecases.None
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.base.database.dao.VideoDao
import com.quavilio.app.videodownloader.base.database.dao.VideoDownloadDao
import com.quavilio.app.videodownloader.base.entities.database.DBVideoLink
import com.quavilio.app.videodownloader.core.firebase.AnalyticHelper
import com.quavilio.app.videodownloader.core.imageloader.GlobalImageLoader
import com.quavilio.app.videodownloader.core.network.Result
import com.quavilio.app.videodownloader.core.network.Success
import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.quavilio.app.videodownloader.core.utils.SdkUtils
import com.quavilio.app.videodownloader.domain.models.VideoAndVideoDownload
import com.quavilio.app.videodownloader.domain.models.VideoDownload
import com.quavilio.app.videodownloader.domain.usecases.download.GetDownloadsUseCase
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.UriUtils
import kotlinx.coroutines.flow.FlowCollector

class DownloadNotificationManager constructor(
    private val context: Context,
    private val appPrefs: AppPrefs,
    loader: GlobalImageLoader,
    private val videoDownloadDao: VideoDownloadDao,
    private val videoDao: VideoDao,
    private val getDownloadsUseCase: GetDownloadsUseCase
) {

    /**
     * The shared system notification service, used for the channel in init and for every notify
     * call.
     */
    private val notifyManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
            as NotificationManager
    /**
     * Builders keyed by video id, so later updates reuse the same title and settings. The shown
     * code never removes entries, so they stay for the manager's lifetime.
     */
    private val notifyBuilders = HashMap<String, NotificationCompat.Builder>()
    /**
     * The last download state notified for each video id, used to skip repeated emissions that
     * carry no visible change.
     */
    private val notifyCache = HashMap<String, VideoDownload>()
    /**
     * An inner class, so the collector can reach the outer caches, DAOs and context.
     */
    inner class StartObserveCollector:FlowCollector<Result<List<VideoAndVideoDownload>>>{
        override suspend fun emit(value: Result<List<VideoAndVideoDownload>>) {
            when(value){
                is Success ->{
                    value.successData.forEach {
                        val video = it.video
                        val download = it.download
                        // Only unseen downloads produce notifications. For seen ones, the else
                        // branch only clears the cache entry.
                        if (!download.seen) {
                            val oldDownload = notifyCache[video.id]
                            // Only status, max, progress, seen and file_uri are compared. A change
                            // limited to other fields, such as updated_at or resolution, does not
                            // refresh the notification.
                            if (oldDownload != null
                                && oldDownload.status == download.status
                                && oldDownload.max == download.max
                                && oldDownload.progress == download.progress
                                && oldDownload.seen == download.seen
                                && oldDownload.file_uri == download.file_uri
                            ) {
                                // Skips to the next download rather than leaving emit.
                                return@forEach
                            }
                            notifyCache[video.id] = download
                            //Builder
                            val notifyId = video.id
                            // Title, icon and alert-once are set only when the builder is first
                            // created, so a later title change for the same video is not shown.
                            val builder = notifyBuilders.getOrPut(notifyId) {
                                NotificationCompat.Builder(context, DOWNLOAD_CHANNEL_ID).apply {
                                    setContentTitle(video.title)
                                    setSmallIcon(R.drawable.ic_new_download)
                                    setOnlyAlertOnce(true)
                                }
                            }.also { notifyBuilders[notifyId] = it }
                            //Progress
                            val max = download.max.takeIf {
                                it != download.progress && download.status != 3
                            }?.toInt() ?: 0
                            val progress = download.progress.takeIf {
                                it != download.max && download.status != 3
                            }?.toInt() ?: 0
                            // The bar is indeterminate when a size is known but no progress has
                            // arrived. For example, max 100 with progress 0 gives setProgress(100,
                            // 0, true).
                            val indeterminate = max > 0 && progress == 0
                            builder.setProgress(max, progress, indeterminate)
                            //Content
                            when (download.status) {
                                0 ->
                                    builder.setContentText(context.getString(R.string.download_added))
                                1 -> {
                                    builder.setContentText(context.getString(R.string.download_in_progress))
                                    builder.setSmallIcon(android.R.drawable.stat_sys_download)
                                }
                                4 -> {
                                    builder.setContentText(context.getString(R.string.download_error))
                                    builder.setSmallIcon(R.drawable.ic_notify_download_error)
                                }
                                3 -> {
                                    LogUtils.d("Notify progress: ${video.title} - notifyId: ${video.id.hashCode()} - status: ${download.status} - " +
                                            "max: $max - progress: $progress - indeterminate: ${indeterminate}")
                                    builder.setContentText(context.getString(R.string.download_success))
                                    builder.setSmallIcon(R.drawable.ic_notify_download_done)
                                    // Status 3 raises priority on the reused builder, and the
                                    // higher priority stays on any later update for that video.
                                    builder.priority = NotificationCompat.PRIORITY_HIGH
                                    // The event fires each time a status-3 state differs from the
                                    // cached one, not just once per video.
                                    AnalyticHelper.logEvent("download_success", Bundle.EMPTY)
                                }
                            }
                            builder.setWhen(download.updated_at)
                            // The id comes from the video id's hash, so every update for the same
                            // video replaces its existing notification.
                            notifyManager.notify(video.id.hashCode(), builder.build())
                            if (download.status == 3 && !download.seen) {
                                // The file uri is written to the video row and stored as a local
                                // link, with an empty string for the second field and nulls for
                                // the rest.
                                videoDao.update(video.id, download.file_uri.toString())
                                videoDao.insertLink(
                                    DBVideoLink(
                                        video.id,
                                        "",
                                        download.file_uri.toString(),
                                        null, null, null, null, null, null, null
                                    )
                                )
                                // A blank thumbnail always triggers a scan of the file. Otherwise
                                // a scan runs only below Android Q. A uri that cannot be turned
                                // into a file is skipped.
                                if (video.thumb.isNullOrBlank()) {
                                    download.file_uri?.let(UriUtils::uri2File)?.absolutePath?.let { path ->
                                        SdkUtils.scanMusicFile(
                                            context,
                                            path
                                        )
                                    }
                                } else if (SdkUtils.isApiGreaterOrEqualAndroidQ().not()) {
                                    download.file_uri?.let(UriUtils::uri2File)?.let { file ->
                                        SdkUtils.scanMusicFile(
                                            context,
                                            file.absolutePath
                                        )
                                    }
                                }
                                // Reads the counter, raises a negative value to 0, then adds 1. A
                                // stored value of 4 becomes 5, and -2 becomes 1.
                                appPrefs.put(
                                    "total_download_success_3",
                                    appPrefs.get("total_download_success_3", Int::class.java).coerceAtLeast(0) + 1
                                )
                            }
                            // Both status 3 and status 4 mark the record completed, keeping its
                            // resolution and status.
                            if (download.status == 3 || download.status == 4) {


                                videoDownloadDao.updateById(
                                    video.id,
                                    download.resolution,
                                    completed = true,
                                    status = download.status
                                )

                            }
                        } else {
                            // Clearing the entry makes a download that later turns unseen again
                            // pass the unchanged check and notify.
                            if (notifyCache.containsKey(video.id)) notifyCache.remove(video.id)
                        }
                    }

                }
                else ->{}
            }
        }


    }

    /** Posts and updates the download notifications for as long as the caller's scope runs. */
    suspend fun startObserve() = getDownloadsUseCase(None()).collect(StartObserveCollector())

    companion object {
        // The channel id shared by the builders in the collector and the channel created in init.
        private const val DOWNLOAD_CHANNEL_ID = "DownloadManager"
    }

    /**
     * The channel is created at construction, before any notification is posted. It is only needed
     * on API 26 and later. Its null sound and low importance keep frequent progress updates quiet.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.download_channel_name)
            val description = context.getString(R.string.download_channel_desc)
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(DOWNLOAD_CHANNEL_ID, name, importance)
            channel.setSound(null, null)
            channel.description = description
            notifyManager.createNotificationChannel(channel)
        }

    }
}
