/*
 * Queues video downloads. download writes a video row and a download row, then collects the
 * link-extraction flow and passes each valid link to startDownload. startDownload finds or creates
 * a file URI and registers a DownloadTask, giving it this manager. Every failure path goes through
 * downloadError, which deletes any partial file it is given, sets the row's status to 4, and logs
 * to the crash and analytics helpers. Database work runs on Dispatchers.IO.
 */
package com.quavilio.app.videodownloader.downloader

import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.base.database.dao.VideoDao
import com.quavilio.app.videodownloader.base.database.dao.VideoDownloadDao
import com.quavilio.app.videodownloader.base.entities.database.DBVideoDownload
import com.quavilio.app.videodownloader.core.firebase.AnalyticHelper
import com.quavilio.app.videodownloader.core.firebase.CrashHelper
import com.quavilio.app.videodownloader.core.imageloader.GlobalImageLoader
import com.quavilio.app.videodownloader.core.network.Failure
import com.quavilio.app.videodownloader.core.network.Success
import com.quavilio.app.videodownloader.domain.mappers.video.DBVideoMapper
import com.quavilio.app.videodownloader.domain.models.Video
import com.quavilio.app.videodownloader.domain.models.VideoAndVideoLink
import com.quavilio.app.videodownloader.domain.usecases.videos.GetVideoLinkUseCase
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloaderManager(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val imageLoader: GlobalImageLoader,
    private val fileManager: FileManager,
    private val videoDao: VideoDao,
    private val videoDownloadDao: VideoDownloadDao,
    private val dbVideoMapper: DBVideoMapper,
    private val getVideoLinkUseCase: GetVideoLinkUseCase
) {
    /**
     * Keyed by video id only, so starting a second resolution of the same video replaces the
     * earlier task reference in this map.
     */
    val disposables = HashMap<String, DownloadTask>()

    suspend fun download(video: Video, resolution: String) {
        withContext(Dispatchers.IO) {
            // Both rows are written before link extraction begins, so a later downloadError has an
            // existing row to update.
            videoDao.insert(dbVideoMapper.reverse(video))
            videoDownloadDao.insert(
                DBVideoDownload(
                    video.id, resolution, 0, 0, 0, false, null,
                    System.currentTimeMillis(), System.currentTimeMillis()
                )
            )
        }
        getVideoLinkUseCase(GetVideoLinkUseCase.Params(video.id, video.url))
            .collect {
                if (it is Failure) {
                    downloadError(video.id, resolution, null, Exception("Extract link failed"))
                    LogUtils.e("Extract link failed")
                }
                if (it is Success) {
                    val videoLink = it.successData
                    if (videoLink.isInvalid()) {
                        downloadError(
                            videoLink.id,
                            resolution,
                            null,
                            Exception("Extract link success but stream link is empty")
                        )
                        LogUtils.e("Extract link empty")
                        return@collect
                    } else {
                        startDownload(VideoAndVideoLink(video, videoLink), resolution)
                    }
                }
            }
        // Runs only after the flow completes, so the toast is shown even when extraction failed.
        ToastUtils.showShort(R.string.download_added)
    }

    private suspend fun startDownload(link: VideoAndVideoLink, resolution: String) {
        val video = link.video
        LogUtils.d("Download video: ${video.id}")
        // Reuses a URI stored by an earlier attempt for this video and resolution, so a retry
        // writes to the same file. A new URI is created only when none is stored.
        val uri = withContext(Dispatchers.IO) {
            var uri = videoDownloadDao.getFileUri(video.id, resolution)
            if (uri == null) {
                uri = fileManager.createVideoDownloadUri(video)
            }
            return@withContext uri
        }
        LogUtils.d("File uri: $uri")
        if (uri == null) {
            // No URI is passed because there is no file to delete.
            downloadError(video.id, resolution, null, Exception("Create download file uri failed"))
            return
        }
        withContext(Dispatchers.IO) {
            videoDownloadDao.updateUri(video.id, resolution, uri, System.currentTimeMillis())
        }
        // The task gets this manager and the DAO, so it can update the row and report errors
        // itself.
        disposables[video.id] = DownloadTask(
            context, imageLoader, link, resolution, uri,
            fileManager, this, videoDownloadDao
        )
    }

    /**
     * Not a suspend function, so it can be called from any context. The status write is launched
     * and may finish after this method returns.
     */
    fun downloadError(id: String, resolution: String, uri: Uri?, e: Exception?) {
        LogUtils.e("Download error", e)
        uri?.let { fileManager.delete(it) }
        coroutineScope.launch(Dispatchers.IO) {
            // Clears both progress counters and sets status 4 for this video and resolution.
            videoDownloadDao.updateById(id, resolution, 0L, 0L, status = 4)
        }
        if (e != null) {
            CrashHelper.logException("Download song error: videoId - $id", e)
        }
        AnalyticHelper.logEvent("download_error", Bundle().apply {
            // Sends "NULL" when no exception was supplied.
            putString("exception", e?.stackTraceToString() ?: "NULL")
        })
    }

}
