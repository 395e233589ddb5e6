/*
 * Picks Android storage behaviour by API level: one Q-or-newer check chooses the video collection
 * URI and decides whether a file goes to the media scanner.
 */
package com.quavilio.app.videodownloader.core.utils

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

object SdkUtils {
    fun isApiGreaterOrEqualAndroidQ(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    fun getDeviceVideoContentUri(): Uri {
        return if (isApiGreaterOrEqualAndroidQ()) {
            // VOLUME_EXTERNAL_PRIMARY only exists from API 29, so this call must stay behind the
            // version check.
            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
    }

    fun scanMusicFile(context: Context, path: String?) {
        // On Q and newer this does nothing, and the scan callback's result is ignored.
        if (!isApiGreaterOrEqualAndroidQ()) {
            MediaScannerConnection.scanFile(
                context, arrayOf(path),
                arrayOf("audio/mp3")
            ) { _, _ -> }
        }
    }
}
