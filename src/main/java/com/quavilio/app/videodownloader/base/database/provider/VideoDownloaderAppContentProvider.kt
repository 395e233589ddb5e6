/*
 * Exposes two read-only tables to other apps through a ContentProvider. A UriMatcher maps the
 * request path to a code, and query uses that code to pick the video DAO or the download DAO and
 * return its cursor. getType turns the same code into a directory MIME type. The provider is not
 * itself injected, so each query fetches both DAOs from the Hilt singleton component through an
 * entry point.
 */
package com.quavilio.app.videodownloader.base.database.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import com.quavilio.app.videodownloader.base.database.dao.VideoDao
import com.quavilio.app.videodownloader.base.database.dao.VideoDownloadDao
import com.blankj.utilcode.util.LogUtils

import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.android.internal.Contexts
import dagger.hilt.components.SingletonComponent

class VideoDownloaderAppContentProvider : ContentProvider() {

    companion object {
        private const val VIDEO_LIST = 1
        private const val VIDEO_DOWNLOAD_LIST = 2
    }

    /**
     * Only the exact paths "videos" and "video_downloads" under this authority match. Any other
     * path, including one with an id appended, yields NO_MATCH (-1) and falls to the else
     * branches.
     */
    val uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI("com.quavilio.app.videodownloader.provider", "videos", VIDEO_LIST)
        addURI("com.quavilio.app.videodownloader.provider", "video_downloads", VIDEO_DOWNLOAD_LIST)
    }

    override fun onCreate(): Boolean {
        LogUtils.d("AppContentProvider created: ${callingPackage}")
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? {
        LogUtils.d("Query content: $uri")
        // Throws IllegalStateException when the provider has no context yet.
        val appContext = context?.applicationContext ?: throw IllegalStateException()
        // The DAOs are looked up on every call rather than cached, so each query asks the
        // singleton component afresh.
        val entryPoint = EntryPoints.get(
            Contexts.getApplication(appContext.applicationContext),
            AppContentProviderEntryPoint::class.java
        )
        val videoDao = entryPoint.videoDao()
        val downloadDao = entryPoint.downloadDao()
        // An unmatched URI returns a null cursor instead of throwing.
        return when (uriMatcher.match(uri)) {
            VIDEO_LIST -> videoDao.getCursor()
            VIDEO_DOWNLOAD_LIST -> downloadDao.getCursor()
            else -> null
        }
    }

    override fun getType(uri: Uri): String? {
        // For the videos path this yields "vnd.android.cursor.dir/vnd." followed by the authority
        // and ".videos". The apply block logs that value and hands back the same string.
        return when (uriMatcher.match(uri)) {
            VIDEO_LIST -> "vnd.android.cursor.dir/vnd." + uri.authority + ".videos"
            VIDEO_DOWNLOAD_LIST -> "vnd.android.cursor.dir/vnd." + uri.authority + ".video_downloads"
            else -> null
        }.apply {
            LogUtils.d("ContentProvider: getType(): $uri - return: $this")
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int {
        return -1
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AppContentProviderEntryPoint {
        fun videoDao(): VideoDao
        fun downloadDao(): VideoDownloadDao
    }
}
