package com.quavilio.app.videodownloader.downloader

import com.quavilio.app.videodownloader.core.ext.removeSpecialChars
import com.quavilio.app.videodownloader.domain.models.VideoAndVideoLink
import com.quavilio.app.videodownloader.downloader.custom.MyRequestImpl

import io.reactivex.Flowable

import zlc.season.rxdownload4.Progress
import zlc.season.rxdownload4.delete
import zlc.season.rxdownload4.download
import zlc.season.rxdownload4.task.Task

/**
 * Task name and save name are both the unique name, so clear() can rebuild the same task.
 */
fun VideoAndVideoLink.videoDownload(resolution: String): Flowable<Progress> {
    val uniqueName = videoUniqueName(resolution)
    return Task(link!!.getDownloadUrlFromResolution(resolution), uniqueName, uniqueName).download(
        request = MyRequestImpl
    )
}

fun VideoAndVideoLink.audioUniqueName(): String {
    return "${removeSpecialChars(video.title).hashCode()}_${link!!.audio.hashCode()}"
}

/**
 * Title hash plus URL hash, so each resolution gets its own file; throws if link is null.
 */
fun VideoAndVideoLink.videoUniqueName(resolution: String): String {
    return "${removeSpecialChars(video.title).hashCode()}_${link!!.getDownloadUrlFromResolution(resolution).hashCode()}"
}

/**
 * Removes both the audio and the video for that resolution.
 */
fun VideoAndVideoLink.clear(resolution: String){
    val audioName = audioUniqueName()
    Task(link!!.audio, audioName, audioName).delete()
    val videoName = videoUniqueName(resolution)
    Task(link!!.getDownloadUrlFromResolution(resolution), videoName, videoName).delete()
}
