/*
 * Turns a video page URL into one audio link plus video-only links per resolution, and turns a
 * search query into a list of NetVideo entries, all through NewPipe service 0.
 * progressExtractDetail fetches the page and builds StreamInfo from it. It returns null for live
 * streams and when audio or video-only streams are missing. progressSearch records the query and
 * the next page in the shared fields nextPage and currentQuery, so anything reading them needs a
 * search to have run first. Each non-live search result goes through the top-level toVideo, which
 * strips promotional phrases from titles and uploader names.
 */
package com.quavilio.app.videodownloader.extractor

import com.quavilio.app.videodownloader.base.entities.network.NetVideo
import com.quavilio.app.videodownloader.base.entities.network.NetVideoLink
import java.io.IOException
import org.schabi.newpipe.extractor.MediaFormat
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.Page
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException
import org.schabi.newpipe.extractor.exceptions.ExtractionException
import org.schabi.newpipe.extractor.search.SearchInfo
import org.schabi.newpipe.extractor.stream.StreamInfo
import org.schabi.newpipe.extractor.stream.StreamInfoItem
import org.schabi.newpipe.extractor.stream.StreamType
import org.schabi.newpipe.extractor.utils.Utils

abstract class VideoExtractor {
    /**
     * Set by each progressSearch call from the search result; it is null until a search runs.
     */
    var nextPage: Page? = null
    /**
     * Holds the last query passed to progressSearch, and is empty before any search.
     */
    var currentQuery: String = ""
    @Throws(IOException::class, ExtractionException::class)
    fun progressExtractDetail(id: String, url: String): NetVideoLink? {
        val preferredFormat = MediaFormat.MPEG_4
        val service = NewPipe.getService(0)
        val extractor =
            service.getStreamExtractor(service.streamLHFactory.fromUrl(url))
        // The page must be fetched before StreamInfo.getInfo reads data from the extractor.
        extractor.fetchPage()
        val info: StreamInfo
        try {
            info = StreamInfo.getInfo(extractor)
        } catch (e: ExtractionException) {
            // If the extractor reports a non-empty error message, the failure is rethrown as
            // ContentNotAvailableException carrying that message; otherwise the original exception
            // propagates unchanged.
            val errorMessage = extractor.errorMessage
            if (!Utils.isNullOrEmpty(errorMessage)) {
                throw ContentNotAvailableException(errorMessage, e)
            }
            throw e
        }

        // Live streams are not handled
        return if (info.streamType == StreamType.LIVE_STREAM ||
            info.streamType == StreamType.AUDIO_LIVE_STREAM
        ) {
            null
        } else if (info.audioStreams.size > 0 && info.videoOnlyStreams.size > 0) {
            // Takes the first M4A stream, or else the first audio stream of any format. Index 0
            // cannot fail here because this branch requires at least one audio stream.
            val audioUrl =
                info.audioStreams.find { it.format == MediaFormat.M4A }?.content
                    ?: info.audioStreams[0].content
            // Each resolution tries MPEG-4 first, then any format. Only 144p falls back to an
            // empty string; the others stay null when that resolution is missing.
            val video144p =
                info.videoOnlyStreams.find { it.format == preferredFormat && it.resolution == "144p" }?.content
                    ?: info.videoOnlyStreams.find { it.resolution == "144p" }?.content
                    ?: ""
            val video240p =
                info.videoOnlyStreams.find { it.format == preferredFormat && it.resolution == "240p" }?.content
                    ?: info.videoOnlyStreams.find { it.resolution == "240p" }?.content
            val video360p =
                info.videoOnlyStreams.find { it.format == preferredFormat && it.resolution == "360p" }?.content
                    ?: info.videoOnlyStreams.find { it.resolution == "360p" }?.content
            val video480p =
                info.videoOnlyStreams.find { it.format == preferredFormat && it.resolution == "480p" }?.content
                    ?: info.videoOnlyStreams.find { it.resolution == "480p" }?.content
            val video720p =
                info.videoOnlyStreams.find { it.format == preferredFormat && it.resolution == "720p" }?.content
                    ?: info.videoOnlyStreams.find { it.resolution == "720p" }?.content
            val video1080p =
                info.videoOnlyStreams.find { it.format == preferredFormat && it.resolution == "1080p" }?.content
                    ?: info.videoOnlyStreams.find { it.resolution == "1080p" }?.content
            val video1440p =
                info.videoOnlyStreams.find { it.format == preferredFormat && it.resolution == "1440p" }?.content
                    ?: info.videoOnlyStreams.find { it.resolution == "1440p" }?.content
            val video2160p =
                info.videoOnlyStreams.find { it.format == preferredFormat && it.resolution == "2160p" }?.content
                    ?: info.videoOnlyStreams.find { it.resolution == "2160p" }?.content
            // For example, if only a 360p WebM stream and a 720p MPEG-4 stream exist, video360p
            // gets the WebM URL, video720p gets the MPEG-4 URL, video144p is an empty string, and
            // every other resolution is null.
            NetVideoLink(id, audioUrl, video144p, video240p, video360p, video480p, video720p, video1080p, video1440p, video2160p)
        } else {
            null
        }
    }
    @Throws(IOException::class, ExtractionException::class)
    fun progressSearch(query: String) : List<NetVideo>{
        currentQuery = query
        // Queries service 0 with the "videos" content filter and an empty sort filter.
        val infoItem = SearchInfo.getInfo(NewPipe.getService(0), NewPipe.getService(
            0).searchQHFactory.fromQuery(query, listOf("videos"), ""))
        val items = infoItem.relatedItems
        nextPage = infoItem.nextPage
        // A null or empty result list throws instead of returning an empty list. By this point
        // nextPage has already been overwritten.
        if (items.isNullOrEmpty()) throw IllegalStateException()
        return items.filterIsInstance<StreamInfoItem>().filter {
            it.streamType != StreamType.LIVE_STREAM &&
                    it.streamType != StreamType.AUDIO_LIVE_STREAM
        }.mapNotNull { toVideo(it) }
    }
}
fun toVideo(item: StreamInfoItem): NetVideo {
    // Removal ignores case, so "Band Official" becomes "Band".
    val author = item.uploaderName.replace("official", "", true).trim()
    // Longer phrases are removed before their shorter parts, so "lyrics video" still matches
    // before "lyrics" is removed. For example, "Song (Official Music Video)" becomes "Song ()",
    // then "Song " and finally "Song". Every hyphen is removed as well, including those inside
    // words.
    val name = item.name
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
        .replace("()","")
        .replace("[]","")
        .replace("-","")
        .trim()
    // The duration is multiplied by 1000, so 215 becomes 215000.
    return NetVideo(
        title = name,
        artist = author,
        artist_url = item.uploaderUrl,
        thumb = item.thumbnailUrl,
        url = item.url,
        duration = (item.duration * 1000))

}
