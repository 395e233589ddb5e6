package com.quavilio.app.videodownloader.downloader

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import com.quavilio.app.videodownloader.core.utils.SdkUtils
import com.quavilio.app.videodownloader.domain.models.Video
import com.quavilio.app.videodownloader.player.ext.updateContentValuesOrError
import com.blankj.utilcode.util.LogUtils
import java.io.IOException
import javax.inject.Inject

/**
 * The downloaded files, as entries of the phone's videos in Movies/VideoDownloader.
 */
class FileManager @Inject constructor(val contentResolver: ContentResolver) {

    /** A new entry for the video's file; null when the folder or file cannot be made. */
    fun createVideoDownloadUri(video: Video): Uri? = try {
        val values = ContentValues()
        if (video.updateContentValuesOrError(values) == -1) {
            contentResolver.insert(SdkUtils.getDeviceVideoContentUri(), values)
        } else null
    } catch (e: IOException) {
        LogUtils.e(e)
        null
    }

    fun delete(uri: Uri) = contentResolver.delete(uri, null, null)
}
