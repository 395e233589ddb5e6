/*
 * VideoLink holds the stream URLs of one video by resolution. The 144p URL is required, and the
 * higher tiers may be null. getVideoResolutionString reports which tiers from 144p to 1080p have a
 * non-blank URL. getVideoUri reads the preferred resolution from AppPrefs, steps down to the best
 * tier that has a URL, and saves the tier it used back into the same prefs entry.
 * getDownloadUrlFromResolution maps a label straight to its URL without any fallback, and
 * isInvalid checks only the required 144p URL.
 */
package com.quavilio.app.videodownloader.domain.models

import android.net.Uri

import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.quavilio.app.videodownloader.core.prefs.PlayingVideoInfo
import com.quavilio.app.videodownloader.core.prefs.getPlayingVideoInfo
import com.quavilio.app.videodownloader.core.prefs.savePlayingVideoInfo

import java.io.Serializable

data class VideoLink(
    val id: String,
    val audio: String,
    val video_144p: String,
    val video_240p: String?,
    val video_360p: String?,
    val video_480p: String?,
    val video_720p: String?,
    val video_1080p: String?,
    val video_1440p: String?,
    val video_2160p: String?
) : Serializable {

    /**
     * Labels are collected from lowest to highest and then reversed, so the list runs from best to
     * worst. For example, with URLs only for 144p, 360p and 720p, it returns ["720p", "360p",
     * "144p"]. Tiers above 1080p are not checked.
     */
    fun getVideoResolutionString(): List<String> {
        val array: MutableList<String> = mutableListOf()
        if (video_144p.isNotBlank()) array.add("144p")
        if (video_240p?.isNotBlank() == true) array.add("240p")
        if (video_360p?.isNotBlank() == true) array.add("360p")
        if (video_480p?.isNotBlank() == true) array.add("480p")
        if (video_720p?.isNotBlank() == true) array.add("720p")
        if (video_1080p?.isNotBlank() == true) array.add("1080p")
        return array.reversed()
    }

    // Picks the stored resolution, falling back to the next lower available one.
    fun getVideoUri(prefs: AppPrefs): Uri {
        // If no playing info is saved, 360p is used as the target. In that case the write-back at
        // the end is skipped, because it needs saved info.
        val setting = prefs.getPlayingVideoInfo()?.resolution ?: "360p"
        val uri: Uri
        val videoResolution: String
        // Each branch tries the requested tier first and then each lower tier in turn, skipping
        // null or blank URLs. 144p ends every chain and is parsed without a blank check. For
        // example, with setting "720p", a null 720p URL, a blank 480p URL and a set 360p URL, it
        // returns the 360p URI.
        when (setting) {
            "240p" -> {
                if (video_240p != null && video_240p.isNotBlank()) {
                    uri = Uri.parse(video_240p)
                    videoResolution = "240p"
                } else {
                    uri = Uri.parse(video_144p)
                    videoResolution = "144p"
                }
            }
            "360p" -> {
                if (video_360p != null && video_360p.isNotBlank()) {
                    uri = Uri.parse(video_360p)
                    videoResolution = "360p"
                } else if (video_240p != null && video_240p.isNotBlank()) {
                    uri = Uri.parse(video_240p)
                    videoResolution = "240p"
                } else {
                    uri = Uri.parse(video_144p)
                    videoResolution = "144p"
                }
            }
            "480p" -> {
                if (video_480p != null && video_480p.isNotBlank()) {
                    uri = Uri.parse(video_480p)
                    videoResolution = "480p"
                } else if (video_360p != null && video_360p.isNotBlank()) {
                    uri = Uri.parse(video_360p)
                    videoResolution = "360p"
                } else if (video_240p != null && video_240p.isNotBlank()) {
                    uri = Uri.parse(video_240p)
                    videoResolution = "240p"
                } else {
                    uri = Uri.parse(video_144p)
                    videoResolution = "144p"
                }
            }
            "720p" -> {
                if (video_720p != null && video_720p.isNotBlank()) {
                    uri = Uri.parse(video_720p)
                    videoResolution = "720p"
                } else if (video_480p != null && video_480p.isNotBlank()) {
                    uri = Uri.parse(video_480p)
                    videoResolution = "480p"
                } else if (video_360p != null && video_360p.isNotBlank()) {
                    uri = Uri.parse(video_360p)
                    videoResolution = "360p"
                } else if (video_240p != null && video_240p.isNotBlank()) {
                    uri = Uri.parse(video_240p)
                    videoResolution = "240p"
                } else {
                    uri = Uri.parse(video_144p)
                    videoResolution = "144p"
                }
            }
            "1080p" -> {
                if (video_1080p != null && video_1080p.isNotBlank()) {
                    uri = Uri.parse(video_1080p)
                    videoResolution = "1080p"
                } else if (video_720p != null && video_720p.isNotBlank()) {
                    uri = Uri.parse(video_720p)
                    videoResolution = "720p"
                } else if (video_480p != null && video_480p.isNotBlank()) {
                    uri = Uri.parse(video_480p)
                    videoResolution = "480p"
                } else if (video_360p != null && video_360p.isNotBlank()) {
                    uri = Uri.parse(video_360p)
                    videoResolution = "360p"
                } else if (video_240p != null && video_240p.isNotBlank()) {
                    uri = Uri.parse(video_240p)
                    videoResolution = "240p"
                } else {
                    uri = Uri.parse(video_144p)
                    videoResolution = "144p"
                }
            }
            else -> {
                // Any label not matched above, such as "1440p" or an unknown string, goes straight
                // to 144p.
                uri = Uri.parse(video_144p)
                videoResolution = "144p"
            }
        }

        // Store the resolution actually used when it differs from the saved one.
        if (prefs.getPlayingVideoInfo() != null && videoResolution != setting) {
            // Only the resolution is replaced. The saved id and status are carried over unchanged.
            // Prefs are read again here rather than reusing the value from the top of the method.
            val playingVideoInfo = prefs.getPlayingVideoInfo()!!
            prefs.savePlayingVideoInfo(
                PlayingVideoInfo(
                    id = playingVideoInfo.id,
                    resolution = videoResolution,
                    status = playingVideoInfo.status
                )
            )
        }

        return uri
    }

    /**
     * Unlike getVideoUri, this does not fall back to a lower tier. A null tier gives an empty
     * string, and a blank URL is returned as it is. Any unmatched label, including "144p", returns
     * the 144p URL.
     */
    fun getDownloadUrlFromResolution(resolution: String): String {
        return when (resolution) {
            "1080p" -> if (video_1080p != null) video_1080p else ""
            "720p" -> if (video_720p != null) video_720p else ""
            "480p" -> if (video_480p != null) video_480p else ""
            "360p" -> if (video_360p != null) video_360p else ""
            "240p" -> if (video_240p != null) video_240p else ""
            else -> video_144p
        }
    }

    /**
     * Only an empty 144p URL marks the link as invalid. A 144p URL of just spaces passes, and the
     * optional tiers are not checked at all.
     */
    fun isInvalid(): Boolean {
        return video_144p.isEmpty()
    }
}
