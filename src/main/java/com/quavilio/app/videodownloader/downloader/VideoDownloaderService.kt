/*
 * Runs video downloads in the background as an Android service driven by start intents, each
 * carrying a video plus a "download" or "cancel" command. Each command's work is launched on the
 * injected coroutine scope. Creation starts notification observation, and destruction cancels
 * every task in the downloader manager's disposables map, which is keyed by video id, and then the
 * scope.
 */
package com.quavilio.app.videodownloader.downloader

import android.content.Intent
import android.os.IBinder

import androidx.core.net.toUri

import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.quavilio.app.videodownloader.core.prefs.getLastDownloadResolution
import com.quavilio.app.videodownloader.domain.models.Video

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@AndroidEntryPoint
class VideoDownloaderService : Hilt_VideoDownloaderService() {

    @Inject
    lateinit var notificationManager: DownloadNotificationManager

    @Inject
    lateinit var downloadManager: DownloaderManager

    @Inject
    lateinit var coroutineScope: CoroutineScope

    @Inject
    lateinit var appPrefs: AppPrefs

    override fun onCreate() {
        super.onCreate()
        // The observer runs on the IO dispatcher inside the injected scope, so cancelling that
        // scope in onDestroy ends it.
        coroutineScope.launch(Dispatchers.IO) {
            notificationManager.startObserve()
        }
    }

    override fun onDestroy() {
        downloadManager.run {
            // Each tracked task is cancelled before the map is cleared, so no running download
            // loses its last reference while still active.
            disposables.forEach { (_, task) ->
                task.cancel()
            }
            disposables.clear()
            coroutineScope.cancel()
        }
        coroutineScope.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            val command: String? = it.getStringExtra("command")
            val video: Video? = it.getSerializableExtra("video") as? Video
            if (video != null) {
                if (command == "download") {
                    // When the intent has no resolution extra, the last resolution saved in
                    // preferences is used.
                    val resolution = it.getStringExtra("resolution") ?: appPrefs.getLastDownloadResolution()
                    coroutineScope.launch {
                        downloadManager.download(video, resolution)
                    }
                } else if (command == "cancel") {
                    val resolution = it.getStringExtra("resolution") ?: appPrefs.getLastDownloadResolution()
                    // A missing fileUri extra becomes an empty string, so toUri always receives a
                    // non-null value.
                    val fileUriStr = it.getStringExtra("fileUri") ?: ""

                    coroutineScope.launch {
                        val id = video.id
                        // If no task is tracked for this id, the ?. call skips the cancel and
                        // remove changes nothing.
                        downloadManager.disposables[id]?.cancel()
                        downloadManager.disposables.remove(id)

                        val fileUri = fileUriStr.toUri()
                        // After cancelling, the download is reported through downloadError with
                        // null as the last argument.
                        downloadManager.downloadError(id, resolution, fileUri, null)
                    }
                }
            }
        }
        // START_STICKY lets the system recreate the service after it is killed; such a restart may
        // pass a null intent, which the let block ignores.
        return START_STICKY
    }

    /**
     * Binding is not supported, so clients can only talk to the service through start intents.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
