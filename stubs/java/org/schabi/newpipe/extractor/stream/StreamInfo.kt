// Stand-in for the NewPipe extractor's streams (the library is not served here): a video's audio and
// video-only streams as the site's /streams/{id} lists them.
package org.schabi.newpipe.extractor.stream

import org.json.JSONObject
import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.MediaFormat
import org.schabi.newpipe.extractor.StreamingService
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException
import org.schabi.newpipe.extractor.linkhandler.LinkHandler

enum class StreamType { NONE, VIDEO_STREAM, AUDIO_STREAM, LIVE_STREAM, AUDIO_LIVE_STREAM, POST_LIVE_STREAM }

class StreamInfoItem(
    name: String,
    url: String,
    val uploaderName: String,
    val uploaderUrl: String,
    val thumbnailUrl: String,
    val duration: Long,
    val streamType: StreamType
) : InfoItem(name, url)

open class Stream(val content: String, val format: MediaFormat?)

class AudioStream(content: String, format: MediaFormat?) : Stream(content, format)

class VideoStream(content: String, format: MediaFormat?, val resolution: String) : Stream(content, format)

class StreamExtractor(private val service: StreamingService, val linkHandler: LinkHandler) {
    internal var json: JSONObject? = null
    var errorMessage: String? = null
        private set

    fun fetchPage() {
        try {
            json = JSONObject(service.fetch("${service.baseUrl}/streams/${linkHandler.id}"))
        } catch (e: ContentNotAvailableException) {
            errorMessage = e.message
            throw e
        }
    }
}

class StreamInfo(
    val streamType: StreamType,
    val audioStreams: List<AudioStream>,
    val videoOnlyStreams: List<VideoStream>
) {
    companion object {
        private fun format(name: String) = MediaFormat.values().firstOrNull { it.name.equals(name, true) }

        @JvmStatic
        fun getInfo(extractor: StreamExtractor): StreamInfo {
            // Unlike the extractor's getInfo, which calls fetchPage itself, this throws unless
            // fetchPage ran first.
            val json = extractor.json ?: throw IllegalStateException("fetchPage was not called")
            val audio = json.getJSONArray("audioStreams")
            val video = json.getJSONArray("videoStreams")
            return StreamInfo(
                if (json.optBoolean("livestream")) StreamType.LIVE_STREAM else StreamType.VIDEO_STREAM,
                (0 until audio.length()).map { audio.getJSONObject(it) }
                    .map { AudioStream(it.getString("url"), format(it.getString("format"))) },
                (0 until video.length()).map { video.getJSONObject(it) }.filter { it.optBoolean("videoOnly") }
                    .map { VideoStream(it.getString("url"), format(it.getString("format")), it.getString("quality")) }
            )
        }
    }
}
