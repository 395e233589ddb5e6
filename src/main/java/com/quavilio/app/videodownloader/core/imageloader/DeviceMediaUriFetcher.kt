/*
 * A Coil fetcher that turns content-scheme URIs into thumbnail drawables. On Android Q and later
 * it asks the content resolver for a sized thumbnail. On earlier versions it decodes album-art
 * URIs directly and takes the embedded picture from the file behind any other URI. A null bitmap
 * fails the request with an IllegalStateException.
 */
package com.quavilio.app.videodownloader.core.imageloader

import android.content.ContentResolver
import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.core.graphics.drawable.toDrawable
import coil.bitmap.BitmapPool
import coil.decode.DataSource
import coil.decode.Options
import coil.fetch.DrawableResult
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.size.PixelSize
import coil.size.Size
import com.quavilio.app.videodownloader.core.utils.SdkUtils
import com.blankj.utilcode.util.UriUtils

class DeviceMediaUriFetcher(private val context: Context) : Fetcher<Uri> {
    /**
     * The full URI string is the key. Non-content URIs are left to Coil's other fetchers.
     */
    override fun key(data: Uri): String? = data.toString()
    override fun handles(data: Uri): Boolean = data.scheme == ContentResolver.SCHEME_CONTENT
    override suspend fun fetch(
        pool: BitmapPool,
        data: Uri,
        size: Size,
        options: Options
    ): FetchResult {
        val uri = data
        // If the request has no pixel size, a 216 by 216 thumbnail is requested.
        val requestedThumbnailSize = if (size is PixelSize) android.util.Size(
            size.width,
            size.height
        ) else android.util.Size(216, 216)
        val thumbnail = if (SdkUtils.isApiGreaterOrEqualAndroidQ()) {
            context.contentResolver.loadThumbnail(uri, requestedThumbnailSize, null)
        } else {
            val uriString = uri.toString()
            // Album-art URIs serve an image stream, which is decoded straight from the opened
            // descriptor. This yields null when the resolver opens nothing.
            if (uriString.startsWith("content://media/external/video/albumart")) {
                context.contentResolver.openFileDescriptor(uri, "r")?.use { pfd ->
                    BitmapFactory.decodeFileDescriptor(pfd.fileDescriptor, null, null)
                }
            } else {
                // Other URIs are resolved to a file path, and the picture embedded in that media
                // file is decoded.
                val mmr = MediaMetadataRetriever()
                // Released even when the file cannot be read.
                val art = try {
                    mmr.setDataSource(UriUtils.uri2File(uri).absolutePath)
                    mmr.embeddedPicture
                } finally {
                    mmr.release()
                }
                BitmapFactory.decodeByteArray(art!!, 0, art.size)
            }
        }
        checkNotNull(thumbnail) {
            "Unable to open '$uri'."
        }
        return DrawableResult(
            drawable = thumbnail.toDrawable(context.resources),
            isSampled = false,
            dataSource = DataSource.DISK
        )
    }
}
