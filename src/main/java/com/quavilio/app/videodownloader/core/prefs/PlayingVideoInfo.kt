/*
 * Record of the playing video's id, resolution and integer status, saved in AppPrefs as JSON and
 * convertible for rx-preferences through Converter.
 */
package com.quavilio.app.videodownloader.core.prefs

import com.f2prateek.rx.preferences2.Preference
import com.google.gson.Gson

data class PlayingVideoInfo(
    val id: String,
    val resolution: String,
    val status: Int
) {

    companion object {
        fun new(id: String, resolution: String) = PlayingVideoInfo(id, resolution, 0)

        /**
         * Rewrites the saved record with a new id and status but keeps its resolution; a record
         * must already be saved, or the !! throws.
         */
        fun setStatus(appPrefs: AppPrefs, id: String, status: Int) {
            val old = appPrefs.getPlayingVideoInfo()!!
            appPrefs.savePlayingVideoInfo(PlayingVideoInfo(id, old.resolution, status))
        }
    }

    data class Converter(val gson: Gson) : Preference.Converter<PlayingVideoInfo> {
        override fun serialize(value: PlayingVideoInfo) = gson.toJson(value)!!

        override fun deserialize(serialized: String): PlayingVideoInfo = gson
            .fromJson(serialized, PlayingVideoInfo::class.java)
    }
}
