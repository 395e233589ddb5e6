/*
 * Builds adapter, playback and storage data from video models. getVideosWithAds mixes promote ads
 * into a video list for display. The toMediaSource overloads turn a VideoAndVideoLink into an
 * ExoPlayer source, merging separate video and audio streams when the link has audio, and
 * toMediaSources maps a whole list through them. updateContentValuesOrError fills ContentValues
 * for a downloaded file and, before Android Q, also creates that file on disk.
 */
package com.quavilio.app.videodownloader.player.ext

import android.content.ContentValues
import android.net.Uri
import android.os.Environment

import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.ads.promote.PromoteAdProvider
import com.quavilio.app.videodownloader.core.ext.removeSpecialChars
import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.quavilio.app.videodownloader.core.utils.SdkUtils
import com.quavilio.app.videodownloader.domain.models.Video
import com.quavilio.app.videodownloader.domain.models.VideoAndVideoLink
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

import java.io.File
import java.io.IOException

// Inserts a promote ad after every block of five videos (or after the whole list if it is short)
fun List<Video>.getVideosWithAds(
  placement: String?,
  promoteAdProvider: PromoteAdProvider
): List<MultiItemEntity> {
  val list = ArrayList<MultiItemEntity>()
  if (promoteAdProvider.hasPromoteAd()) {
    // A list of up to five videos, including an empty one, gets a single trailing ad whose
    // placement ends in _0.
    if (size <= 5) {
      list.addAll(this)
      val promoteAd = promoteAdProvider.getPromoteAd("${placement}_0", true)
      if (promoteAd != null) {
        list.add(promoteAd)
      }
    } else {
      var adCount = 0
      for (end in 5..size step 5) {
        // list.size - adCount is the number of videos already copied, because adCount grows only
        // when an ad is really added. For 12 videos, the first pass copies 0–5 and the second
        // copies 5–10, leaving list.size at 12 and adCount at 2.
        list.addAll(subList(list.size - adCount, end))
        val promoteAd = promoteAdProvider.getPromoteAd("${placement}_$adCount", true)
        if (promoteAd != null) {
          list.add(promoteAd)
          adCount++
        }
      }
      // Copies any tail after the last full block of five. With 12 videos, start is 10, so videos
      // 10–12 are appended; with 10 videos, start is 10 and nothing is added.
      val start = list.size - adCount
      if (start < size) {
        list.addAll(subList(start, size))
      }
    }
  } else {
    list.addAll(this)
  }
  return list
}

fun VideoAndVideoLink.toMediaSource(
  appPrefs: AppPrefs,
  dataSourceFactory: DefaultDataSourceFactory
): MediaSource {
  return if (link != null) {
    // With no separate audio track, the link's 144p stream plays on its own. Otherwise the video
    // URI chosen through prefs is merged with the audio URI, and both items carry the link id.
    if (link.audio.isEmpty()) {
      ProgressiveMediaSource.Factory(dataSourceFactory)
        .createMediaSource(
          MediaItem.Builder().setMediaId(link.id)
            .setUri(link.video_144p)
            .build()
        )
    } else {
      MergingMediaSource(
        MediaItem.Builder().setMediaId(link.id)
          .setUri(link.getVideoUri(appPrefs))
          .build()
          .toMediaSource(dataSourceFactory),
        MediaItem.Builder().setMediaId(link.id).setUri(Uri.parse(link.audio))
          .build()
          .toMediaSource(dataSourceFactory)
      )
    }
  } else {
    // Without a link, the video's own URL is played directly under the video id.
    MediaItem.Builder().setMediaId(video.id)
      .setUri(video.url)
      .build()
      .toMediaSource(dataSourceFactory)
  }
}

fun List<VideoAndVideoLink>.toMediaSources(
  appPrefs: AppPrefs,
  dataSourceFactory: DefaultDataSourceFactory
): List<MediaSource> {
  val list = ArrayList<MediaSource>()
  forEach { list.add(it.toMediaSource(appPrefs, dataSourceFactory)) }
  return list
}

// Returns -1 on success, otherwise the string resource of the error message
@Throws(IOException::class)
fun Video.updateContentValuesOrError(values: ContentValues): Int {
  val fileName = "${title.removeSpecialChars()} - ${artist.removeSpecialChars()}"
  values.put("title", fileName)
  values.put("_display_name", fileName)
  values.put("mime_type", "video/mp4")
  // From Android Q on, only the relative path is set and no file is created here. Older versions
  // create the file themselves and record its absolute path under _data.
  if (SdkUtils.isApiGreaterOrEqualAndroidQ()) {
    values.put("relative_path", "${Environment.DIRECTORY_MOVIES}/VideoDownloader")
  } else {
    val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "/VideoDownloader")
    if (!folder.exists() && !folder.mkdir()) {
      return R.string.msg_create_download_folder_failed
    }
    val file = File(folder, "$fileName.mp4")
    // createNewFile returns false both when the name is taken and when creation fails, so exists()
    // is used to tell these cases apart.
    if (!file.createNewFile()) {
      if (file.exists()) {
        // Find a free numbered name next to the existing file
        var index = 2
        // If "T - A.mp4" exists, this tries "T - A (2).mp4", then "(3)", and so on until one is
        // created. A name that can neither be created nor already exists ends the search with the
        // failure message.
        while (true) {
          val numberedFile = File(folder, "$fileName ($index).mp4")
          if (numberedFile.createNewFile()) {
            values.put("_data", numberedFile.absolutePath)
            return -1
          }
          if (!numberedFile.exists()) {
            return R.string.msg_create_download_file_failed
          }
          index++
        }
      }
      return R.string.msg_create_download_file_failed
    }
    values.put("_data", file.absolutePath)
  }
  return -1
}

/**
 * Wraps one item in a progressive single-file source; the link-less case and both parts of the
 * merged source use it.
 */
fun MediaItem.toMediaSource(factory: DefaultDataSourceFactory): MediaSource {
  return ProgressiveMediaSource.Factory(factory).createMediaSource(this)
}
