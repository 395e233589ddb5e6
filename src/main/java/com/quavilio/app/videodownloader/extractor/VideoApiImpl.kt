/*
 * Implements VideoApi on NewPipe extraction, with a fallback to the servers listed in
 * configHelper.pipeApi. init registers a downloader, language and country with NewPipe from the
 * user's preferences. extractStreamUrl and search first try inherited extraction routines and, if
 * those throw, query each configured server in turn over the injected OkHttpClient, returning the
 * first JSON result parsed without error. searchMore pages on with the shared nextPage and
 * currentQuery, and getTrending reads the default kiosk; both drop live streams and map items
 * through toVideo.
 */
package com.quavilio.app.videodownloader.extractor

import android.content.Context

import androidx.preference.PreferenceManager

import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.base.entities.network.NetVideo
import com.quavilio.app.videodownloader.base.entities.network.NetVideoLink
import com.quavilio.app.videodownloader.base.network.VideoApi
import com.quavilio.app.videodownloader.core.constants.UserAgents
import com.quavilio.app.videodownloader.core.firebase.ConfigHelper
import com.quavilio.app.videodownloader.extractor.utils.DownloaderImpl
import com.blankj.utilcode.util.LogUtils

import java.net.URLEncoder
import java.util.Locale

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONArray
import org.json.JSONObject
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.Page
import org.schabi.newpipe.extractor.kiosk.KioskInfo
import org.schabi.newpipe.extractor.localization.ContentCountry
import org.schabi.newpipe.extractor.localization.Localization
import org.schabi.newpipe.extractor.stream.StreamInfoItem
import org.schabi.newpipe.extractor.stream.StreamType

class VideoApiImpl(
    private val context: Context,
    private val okHttpClient: OkHttpClient,
    private val configHelper: ConfigHelper
) : VideoExtractor(), VideoApi {

    /**
     * Reads the content language and country preferences and registers them with NewPipe, using a
     * downloader built on a fresh OkHttpClient.Builder rather than the injected client.
     */
    override fun init() {
        val downloader = DownloaderImpl(OkHttpClient.Builder())
        val contentLanguage = PreferenceManager.getDefaultSharedPreferences(context).getString(
            context.getString(R.string.content_language_key),
            context.getString(R.string.default_localization_key)
        )
        val contentCountry = PreferenceManager.getDefaultSharedPreferences(context).getString(
            context.getString(R.string.content_country_key),
            context.getString(R.string.default_localization_key)
        )
        // A stored value equal to the default key means follow the device: a device locale of
        // en-US gives Localization("en", "US"); any other value is parsed as a localization code.
        val localization = if (contentLanguage == context.getString(R.string.default_localization_key)) {
            Localization(Locale.getDefault().language, Locale.getDefault().country)
        } else {
            Localization.fromLocalizationCode(contentLanguage!!)
        }
        val country = if (contentCountry == context.getString(R.string.default_localization_key)) {
            ContentCountry(Locale.getDefault().country)
        } else {
            ContentCountry(contentCountry!!)
        }
        // Must run before the NewPipe-based methods below, whose extractor requests go through the
        // downloader registered here.
        NewPipe.init(downloader, localization, country)
    }

    /**
     * Tries the inherited progressExtractDetail first; any exception switches to the server
     * fallback, which returns the first server's parsed result, or null when every server fails or
     * the list is empty.
     */
    override suspend fun extractStreamUrl(param: VideoApi.ExtractLinkParameter): NetVideoLink? {
        return try {
            progressExtractDetail(param.id, param.url)
        } catch (e: Exception) {
            // Fall back to the configured pipe API instances
            val listUrl = configHelper.pipeApi
            val id = param.url.replace("https://www.youtube.com/watch?v=", "")
            for (apiUrl in listUrl) {
                val request = Request.Builder()
                    .url( "$apiUrl/streams/$id")
                    .header(
                        "User-Agent",
                        UserAgents.AGENTS.random()
                    )
                    .build()
                try {
                    val response = okHttpClient.newCall(request).execute()
                    // A missing body becomes an empty string, which JSONObject rejects, so that
                    // server is logged and the next one is tried.
                    val json = JSONObject(response.body?.string() ?: "")
                    val audioArray = json.getJSONArray("audioStreams")
                    // Stays empty when no audio stream has format M4A (ignoring case); the first
                    // match wins.
                    var audioUrl = ""
                    for (i in 0 until audioArray.length()) {
                        val item = audioArray.getJSONObject(i)
                        if (item.getString("format").equals("M4A", true)) {
                            audioUrl = item.getString("url")
                            break
                        }
                    }
                    val videoArray = json.getJSONArray("videoStreams")

                    // The 144p link falls back to an empty string, while the other qualities stay
                    // null when absent.
                    return NetVideoLink(
                        param.id,
                        audioUrl,
                        findVideoUrl(videoArray, "144p") ?: "",
                        findVideoUrl(videoArray, "240p"),
                        findVideoUrl(videoArray, "360p"),
                        findVideoUrl(videoArray, "480p"),
                        findVideoUrl(videoArray, "720p"),
                        findVideoUrl(videoArray, "1080p"),
                        findVideoUrl(videoArray, "1440p"),
                        findVideoUrl(videoArray, "2160p")
                    )
                } catch (ex: Exception) {
                    // Any network or parse failure moves on to the next server instead of ending
                    // the fallback.
                    LogUtils.e(ex)
                }
            }
            null
        }
    }

    /**
     * Returns the first MPEG_4 entry (format matched ignoring case) whose quality equals the label
     * exactly, so 720p60 does not match 720p; null when none matches.
     */
    fun findVideoUrl(array: JSONArray, quality: String): String? {
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            if (item.getString("format").equals(
                    "MPEG_4",
                    true
                ) && item.getString("quality") == quality
            ) {
                return item.getString("url")
            }
        }
        return null
    }
    
    /**
     * Same pattern as extractStreamUrl: inherited progressSearch first, then each server's
     * UTF-8-encoded video search, returning the first list parsed without error or an empty list.
     */
    override suspend fun search(param: VideoApi.SearchParameter): List<NetVideo> {
        return try {
            progressSearch(param.query)
        } catch (e: Exception) {
            // Fall back to the configured pipe API instances
            val listUrl = configHelper.pipeApi
            for (apiUrl in listUrl) {
                val request = Request.Builder()
                    .url( "$apiUrl/search?q=${URLEncoder.encode(param.query, "UTF-8")}&filter=videos")
                    .build()
                try {
                    val response = okHttpClient.newCall(request).execute()
                    val json = JSONObject(response.body?.string() ?: "")
                    val array = json.getJSONArray("items")
                    val videos = mutableListOf<NetVideo>()
                    for (i in 0 until array.length()) {
                        val jsonObject = array.getJSONObject(i)
                        // Removes "official" anywhere in the channel name ignoring case, so
                        // "Artist Official" ends as "Artist".
                        val nameChannel = jsonObject.getString("uploaderName")
                            .replace("official", "", true)
                            .trim()
                        // Longer phrases go before shorter ones, so "official music video" is not
                        // left as "official" once "music video" is removed. Example: "Song -
                        // Artist (Official Video)" becomes "Song - Artist ()", then "Song  Artist"
                        // after the brackets and hyphen go and the ends are trimmed.
                        val nameOfVideo = jsonObject.getString("title")
                            .replace("official music video", "", true)
                            .replace("official video", "", true)
                            .replace("video official", "", true)
                            .replace("video oficial", "", true)
                            .replace("official mv", "", true)
                            .replace("original lyric video", "", true)
                            .replace("official lyric video", "", true)
                            .replace("official audio", "", true)
                            .replace("music video", "", true)
                            .replace("lyric video", "", true)
                            .replace("lyrics video", "", true)
                            .replace("lyrics", "", true)
                            .replace("()", "")
                            .replace("[]", "")
                            .replace("-", "")
                            .trim()
                        val avatarUrl = "https://www.youtube.com${jsonObject.getString("uploaderUrl")}"
                        val imageUrl = jsonObject.getString("thumbnail")

                        val videoUrl = "https://www.youtube.com${jsonObject.getString("url")}"
                        // Scales seconds to milliseconds, e.g. 215 becomes 215000.
                        val duration = jsonObject.getLong("duration") * 1000
                        videos.add(
                            NetVideo(
                                nameOfVideo,
                                nameChannel,
                                avatarUrl,
                                imageUrl,
                                videoUrl,
                                duration
                            )
                        )
                    }
                    return videos
                } catch (ex: Exception) {
                    LogUtils.e(ex)
                }
            }
            emptyList()
        }
    }

    /**
     * Fetches the page after the last one for the stored query; nextPage and currentQuery are
     * shared state, and without a valid nextPage this returns an empty list.
     */
    override suspend fun searchMore(): List<NetVideo> {
        if (!Page.isValid(nextPage)) {
            return emptyList()
        }
        val service = NewPipe.getService(0)
        val handler = NewPipe.getService(0).searchQHFactory.fromQuery(
            currentQuery,
            listOf(),
            ""
        )
        val page = service.getSearchExtractor(handler).getPage(nextPage!!)
        val items = page.items
        // Advances the cursor before filtering, so a page with no playable videos still moves
        // paging forward.
        nextPage = page.nextPage
        return if (items.isNullOrEmpty()) {
            emptyList()
        } else {
            // Keeps only stream items and drops live video and live audio, so a non-empty page can
            // still yield an empty list.
            items.filterIsInstance<StreamInfoItem>().filter {
                it.streamType != StreamType.LIVE_STREAM &&
                    it.streamType != StreamType.AUDIO_LIVE_STREAM
            }.map {
                toVideo(it)
            }
        }
    }

    /**
     * Reads the service's default kiosk and returns only its first batch of related items, with
     * live streams removed as in searchMore.
     */
    override suspend fun getTrending(): List<NetVideo> {
        val service = NewPipe.getService(0)
        var items = KioskInfo.getInfo(
            service,
            service.kioskList.run {
                // Resolves the default kiosk id to the URL that KioskInfo.getInfo needs.
                val id = service.kioskList.defaultKioskId
                getListLinkHandlerFactoryByType(id).fromId(id).url
            }
        ).relatedItems
        return if (items.isNullOrEmpty()) {
            emptyList()
        } else {
            items.filterIsInstance<StreamInfoItem>().filter {
                it.streamType != StreamType.LIVE_STREAM &&
                    it.streamType != StreamType.AUDIO_LIVE_STREAM
            }.map {
                toVideo(it)
            }
        }
    }
}
