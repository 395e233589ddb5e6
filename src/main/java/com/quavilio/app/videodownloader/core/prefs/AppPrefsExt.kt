/*
 * Named AppPrefs accessors for the last download resolution and the playing video, each function
 * paired with a property for Java callers.
 */
package com.quavilio.app.videodownloader.core.prefs

import com.google.gson.JsonSyntaxException

/**
 * An unset or empty stored value reads as 360p.
 */
fun AppPrefs.getLastDownloadResolution(): String =
    get("last_download_resolution", String::class.java).ifEmpty { "360p" }

val AppPrefs.lastDownloadResolution: String
    @JvmName("lastDownloadResolution") get() = getLastDownloadResolution()

fun AppPrefs.getPlayingVideoInfo(): PlayingVideoInfo? =
    try {
        get("playingVideoInfo", PlayingVideoInfo::class.java)
    } catch (e: JsonSyntaxException) {
        null
    }

val AppPrefs.playingVideoInfo: PlayingVideoInfo?
    @JvmName("playingVideoInfo") get() = getPlayingVideoInfo()

fun AppPrefs.savePlayingVideoInfo(info: PlayingVideoInfo?) = put("playingVideoInfo", info)
