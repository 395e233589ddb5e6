/*
 * Downloads a video at one resolution, sometimes with a separate audio stream, records progress
 * and results in the database, and writes the finished file to a content uri. The constructor
 * starts the work at once. When the link's audio string is empty, only the video stream is
 * downloaded and then copied. Otherwise the video and audio downloads are combined, and on
 * completion FFmpeg merges them into a temporary file before the copy. The extension functions
 * below build names from hashes, so clear can rebuild and delete the same Rx tasks the downloads
 * used.
 */
package com.quavilio.app.videodownloader.downloader

import android.content.Context
import android.net.Uri
import com.quavilio.app.videodownloader.base.database.dao.VideoDownloadDao
import com.quavilio.app.videodownloader.core.imageloader.GlobalImageLoader
import com.quavilio.app.videodownloader.domain.models.VideoAndVideoLink
import com.quavilio.app.videodownloader.downloader.custom.MyRequestImpl
import com.blankj.utilcode.util.LogUtils
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.combineLatest
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okio.buffer
import okio.sink
import okio.source
import zlc.season.rxdownload4.download
import zlc.season.rxdownload4.file
import zlc.season.rxdownload4.task.Task
import com.quavilio.app.videodownloader.core.ext.removeSpecialChars
import io.reactivex.Flowable
import zlc.season.rxdownload4.Progress
import zlc.season.rxdownload4.delete

class DownloadTask(
    private val context: Context,
    imageLoader: GlobalImageLoader,
    private val videoAndVideoLink: VideoAndVideoLink,
    private val resolution: String,
    private val fileUri: Uri,
    private val fileManager: FileManager,
    private val downloaderManager: DownloaderManager,
    private val videoDownloadDao: VideoDownloadDao
) {

    /**
     * Holds the Rx subscription made in init so that cancel can dispose it and stop the running
     * downloads.
     */
    var disposable: Disposable? = null

    /**
     * Starting at 0 means the first progress event always passes the one-second check and is
     * written.
     */
    private var lastUpdateTime = 0L

    /**
     * Copy and merge work runs in this scope. Cancelling it in cancel stops any copy or merge that
     * is still pending.
     */
    private val coroutineScope by lazy {
        CoroutineScope(Dispatchers.IO)
    }

    init {
        // This is true only when link and audio are both non-null and audio is empty. A null link
        // or null audio takes the else branch.
        if (videoAndVideoLink.link?.audio?.isEmpty() == true) {
            disposable = videoAndVideoLink.videoDownload(resolution)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        videoAndVideoLink.clear(resolution)
                        videoDownloadDao.updateById(videoAndVideoLink.video.id, resolution, status = 4)
                        downloaderManager.downloadError(videoAndVideoLink.video.id, resolution, fileUri, Exception(videoAndVideoLink.video.id, it))
                    },

                    onComplete = {
                        LogUtils.d("Completed")
                        val videoFile = videoAndVideoLink.link.getDownloadUrlFromResolution(resolution).file()

                        if (videoFile.exists()) {
                            // The copy runs on an IO coroutine, not in the Rx completion callback.
                            // A failure deletes the downloaded pieces and reports the error
                            // through downloaderManager.
                            coroutineScope.launch {
                                try {
                                    copyFile(videoFile)
                                } catch (e: Exception) {
                                    videoAndVideoLink.clear(resolution)
                                    downloaderManager.downloadError(videoAndVideoLink.video.id, resolution, fileUri, e)
                                }
                            }
                        } else {
                            // The stream completed but its file is missing, so status 4 is
                            // recorded. No error callback is made on this path.
                            videoDownloadDao.updateById(videoAndVideoLink.video.id, resolution, status = 4)
                        }
                    },

                    onNext = { progress ->
                        val downloadSize = progress.downloadSize
                        val totalSize = progress.totalSize
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - lastUpdateTime > 1000) {
                            // Progress is written at most about once a second. For example, with
                            // lastUpdateTime at 5000, an event at 5700 is only logged, and an
                            // event at 6100 is written and moves lastUpdateTime to 6100.
                            videoDownloadDao.updateById(videoAndVideoLink.video.id, resolution, totalSize, downloadSize, status = 1)
                            lastUpdateTime = currentTime
                        }
                        LogUtils.d("Total size: $totalSize - Download size: $downloadSize")
                    }
                )
        } else {
            // This is the same name that clear rebuilds, so the audio task can be deleted later.
            val audioName = videoAndVideoLink.audioUniqueName()
            // combineLatest emits a Pair only after both downloads have emitted once, then again
            // on each new emission from either. It completes when both complete, and an error from
            // either reaches onError.
            disposable = videoAndVideoLink.videoDownload(resolution)
                .subscribeOn(Schedulers.io())
                .combineLatest(
                    Task(videoAndVideoLink.link!!.audio, audioName, audioName)
                        .download(request = MyRequestImpl)
                        .subscribeOn(Schedulers.io())
                )
                .observeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        videoAndVideoLink.clear(resolution)
                        videoDownloadDao.updateById(videoAndVideoLink.video.id, resolution, status = 4)
                        downloaderManager.downloadError(videoAndVideoLink.video.id, resolution, fileUri, Exception(videoAndVideoLink.video.id, it))
                    },

                    onComplete = {
                        LogUtils.d("Completed")
                        val audioFile = videoAndVideoLink.link.audio.file()
                        val videoFile = videoAndVideoLink.link.getDownloadUrlFromResolution(resolution).file()

                        if (audioFile.exists() && videoFile.exists()) {
                            coroutineScope.launch {
                                try {
                                    // The merge is written to a file of this video and resolution
                                    // in app-private storage, copied to the uri, then deleted.
                                    val tempFile = File(context.filesDir.path, "${videoAndVideoLink.videoUniqueName(resolution)}.mp4")
                                    // Merge video and audio streams into tempFile
                                    val command = RxFFmpegCommandList().apply {
                                        // Input 0 is the video file and input 1 is the audio file.
                                        // Both codecs are copied, so the streams are remuxed
                                        // without re-encoding.
                                        append("-i")
                                        append(videoFile.absolutePath)

                                        append("-i")
                                        append(audioFile.absolutePath)

                                        append("-c:v")
                                        append("copy")

                                        append("-c:a")
                                        append("copy")

                                        // The output container follows the .mp4 extension of
                                        // tempFile.
                                        append(tempFile.absolutePath)
                                    }.build()

                                    // The call returns FFmpeg's exit code. A nonzero code throws
                                    // into the catch below, which skips the copy.
                                    val code = RxFFmpegInvoke.getInstance().runCommand(command, null)
                                    if (code != 0) throw Exception("FFmpeg merge failed with code $code")

                                    // Copy tempFile to the destination uri
                                    copyFile(tempFile)
                                    // The temporary file is deleted only after a successful copy.
                                    // On any exception it is left in filesDir.
                                    tempFile.delete()
                                } catch (e: Exception) {
                                    videoAndVideoLink.clear(resolution)
                                    downloaderManager.downloadError(videoAndVideoLink.video.id, resolution, fileUri, e)
                                }
                            }
                        } else {
                            videoDownloadDao.updateById(videoAndVideoLink.video.id, resolution, status = 4)
                        }
                    },

                    onNext = { result ->
                        val downloadSize = result.first.downloadSize + result.second.downloadSize
                        val totalSize = result.first.totalSize + result.second.totalSize
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - lastUpdateTime > 1000) {
                            videoDownloadDao.updateById(videoAndVideoLink.video.id, resolution, totalSize, downloadSize, status = 1)
                            lastUpdateTime = currentTime
                        }
                        LogUtils.d("Total size: $totalSize - Download size: $downloadSize")
                    }
                )
        }
    }

    /**
     * The file is written through a read-write descriptor on fileUri. If openFileDescriptor
     * returns null, nothing is written and no status is set.
     */
    private fun copyFile(file: File) {
        fileManager.contentResolver.openFileDescriptor(fileUri, "rw", null)?.use { pfd ->
            FileOutputStream(pfd.fileDescriptor).use { fos ->
                file.source().use { fileSource ->
                    fos.sink().buffer().use { bufferedSink ->
                        bufferedSink.writeAll(fileSource)
                    }
                }
            }

            // Cleanup and status 3 happen only after every stream has been closed, so the database
            // marks the download complete only once the copy has finished.
            videoAndVideoLink.clear(resolution)
            videoDownloadDao.updateById(videoAndVideoLink.video.id, resolution, status = 3)
        }
    }

    /**
     * Disposing first stops the Rx downloads, cancelling the scope stops pending copy or merge
     * work, and clear then deletes the downloaded pieces. No database status is written here.
     */
    fun cancel() {
        disposable?.dispose()
        coroutineScope.cancel()
        videoAndVideoLink.clear(resolution)
    }
}

/**
 * The unique name serves as both the task name and the save name. This lets clear rebuild an equal
 * Task for the same resolution.
 */
fun VideoAndVideoLink.videoDownload(resolution: String): Flowable<Progress> {
    val uniqueName = videoUniqueName(resolution)
    return Task(link!!.getDownloadUrlFromResolution(resolution), uniqueName, uniqueName).download(
        request = MyRequestImpl
    )
}

/**
 * The name is the hash of the cleaned title joined to the hash of the audio url. Either hash can
 * be negative, so the name may contain a minus sign.
 */
fun VideoAndVideoLink.audioUniqueName(): String {
    return "${video.title.removeSpecialChars().hashCode()}_${link!!.audio.hashCode()}"
}

fun VideoAndVideoLink.videoUniqueName(resolution: String): String {
    return "${video.title.removeSpecialChars().hashCode()}_${link!!.getDownloadUrlFromResolution(resolution).hashCode()}"
}

/**
 * Both the audio and the video tasks are deleted, even after a video-only download. Each Task is
 * rebuilt from the same url and names used when it was downloaded.
 */
fun VideoAndVideoLink.clear(resolution: String){
    val audioName = audioUniqueName()
    Task(link!!.audio, audioName, audioName).delete()
    val videoName = videoUniqueName(resolution)
    Task(link.getDownloadUrlFromResolution(resolution), videoName, videoName).delete()
}
