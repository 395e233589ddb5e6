/*
 * Copies videos and then video downloads from another app's content provider into the local
 * repositories, then emits Success(true). The provider authority is the given package name
 * followed by ".provider". Each table is read from a cursor into a list and inserted in one batch
 * call, videos first.
 */
package com.quavilio.app.videodownloader.domain.usecases.download

import android.content.Context
import android.net.Uri

import com.quavilio.app.videodownloader.base.entities.database.DBVideo
import com.quavilio.app.videodownloader.base.entities.database.DBVideoDownload
import com.quavilio.app.videodownloader.core.network.Result
import com.quavilio.app.videodownloader.core.network.Success
import com.quavilio.app.videodownloader.domain.repositories.VideoDownloadRepository
import com.quavilio.app.videodownloader.domain.repositories.VideoRepository
import com.blankj.utilcode.util.LogUtils

import kotlinx.coroutines.flow.FlowCollector

class RestoreDownloadUseCaseImpl(
        private val context: Context,
        private val videoRepository: VideoRepository,
        private val videoDownloadRepository: VideoDownloadRepository
) : RestoreDownloadUseCase {

    override suspend fun run(
            collector: FlowCollector<Result<Boolean>>,
            params: RestoreDownloadUseCase.Params
    ) {
        val uri_video = Uri.parse("content://${params.restorePackage}.provider/videos")
        LogUtils.d("Restore videos uri: $uri_video")
        // ContentResolver.query may return null. In that case the ?.use block is skipped, no
        // videos are inserted, and the method still goes on to query downloads.
        val video_cursor = context.contentResolver.query(
                uri_video,
                null,
                null, null, null, null
        )
        LogUtils.d("Restore videos count: ${video_cursor?.count}")
        video_cursor?.use {
            // moveToFirst is false for an empty cursor, so insert is never called with an empty
            // list. use closes the cursor either way.
            if (it.moveToFirst()) {
                val vids = mutableListOf<DBVideo>()
                do {
                    vids.add(DBVideo(it))
                } while (it.moveToNext())

                videoRepository.insert(vids)
            }
        }

        val uri = Uri.parse("content://${params.restorePackage}.provider/video_downloads")
        val download_cursor = context.contentResolver.query(
                uri,
                null,
                null, null, null, null
        )
        LogUtils.d("Restore downloads count: ${download_cursor?.count}")
        download_cursor?.use {
            if (it.moveToFirst()) {
                val downloads = mutableListOf<DBVideoDownload>()
                do {
                    downloads.add(DBVideoDownload(it))
                } while (it.moveToNext())
                videoDownloadRepository.insert(downloads)
            }
        }
        // This is emitted even when both queries returned null or no rows, so true does not mean
        // that anything was restored.
        collector.emit(Success(true))
    }
}
