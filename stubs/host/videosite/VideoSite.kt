// Stand-in for the video site the app reads, which can't be had here: the pipe API's instances, the
// site the NewPipe stand-in extracts from, and Pixabay's video API, as one small HTTP server on
// loopback (a port the OS picks). It serves the sample entries of videos.json beside it, filtered by
// the query and paged, their thumbnails, and small media files made with Debian's ffmpeg.
package videosite

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.file.Files

class VideoSite private constructor(private val server: HttpServer) : AutoCloseable {

    data class Entry(
        val id: String, val title: String, val uploader: String, val duration: Long,
        val live: Boolean = false, val trending: Boolean = false, val resolutions: List<String> = emptyList()
    )

    val baseUrl = "http://127.0.0.1:${server.address.port}"
    private val gson = Gson()
    private val entries: List<Entry> = VideoSite::class.java.getResourceAsStream("videos.json")!!.reader().use {
        gson.fromJson(it, object : TypeToken<List<Entry>>() {}.type)
    }
    private val media = Files.createTempDirectory("videosite").toFile()

    /** Requests served, newest last ("GET /search?q=cat"). */
    val requests = mutableListOf<String>()

    init {
        server.createContext("/") { exchange ->
            exchange.use {
                val path = it.requestURI.path
                val query = it.requestURI.rawQuery.orEmpty().split('&').filter { p -> '=' in p }
                    .associate { p -> p.substringBefore('=') to URLDecoder.decode(p.substringAfter('='), "UTF-8") }
                synchronized(requests) { requests.add("${it.requestMethod} ${it.requestURI}") }
                when {
                    path == "/search" -> json(it, search(query["q"].orEmpty(), query["nextpage"]?.toInt() ?: 0))
                    path == "/trending" -> json(it, gson.toJsonTree(entries.filter { e -> e.trending }.map(::item)))
                    path.startsWith("/streams/") -> entries.find { e -> e.id == path.removePrefix("/streams/") }
                        ?.let { e -> json(it, streams(e)) } ?: send(it, 404, "text/plain", "no such video".toByteArray())
                    path == "/api/videos/" -> json(it, pixabay(query["q"].orEmpty(), query["page"]?.toInt() ?: 1))
                    // Every thumbnail path gets the same image, whatever the video id.
                    path.startsWith("/thumb/") -> send(it, 200, "image/png", PNG)
                    path.startsWith("/media/") -> mediaFile(path.removePrefix("/media/"))
                        ?.let { f -> send(it, 200, "video/mp4", f.readBytes()) } ?: send(it, 404, "text/plain", ByteArray(0))
                    else -> send(it, 404, "text/plain", ByteArray(0))
                }
            }
        }
        server.start()
    }

    private fun matches(q: String) = entries.filter { q.isNotBlank() && (it.title.contains(q, true) || it.uploader.contains(q, true)) }

    private fun item(e: Entry) = mapOf(
        "url" to "/watch?v=${e.id}", "title" to e.title, "uploaderName" to e.uploader,
        "uploaderUrl" to "/channel/${e.uploader.replace(' ', '_')}", "thumbnail" to "$baseUrl/thumb/${e.id}.png",
        "duration" to e.duration, "isLive" to e.live
    )

    /** A page of matches; "nextpage" is left out on the last page. */
    private fun search(q: String, page: Int) = matches(q).chunked(PAGE).let { pages ->
        mapOf("items" to pages.getOrElse(page) { emptyList() }.map(::item), "nextpage" to if (page + 1 < pages.size) "${page + 1}" else null)
    }

    private fun streams(e: Entry) = gson.toJsonTree(mapOf(
        "title" to e.title, "uploader" to e.uploader, "livestream" to e.live,
        "audioStreams" to listOf(mapOf("url" to "$baseUrl/media/audio.m4a?v=${e.id}", "format" to "M4A")),
        "videoStreams" to e.resolutions.map {
            mapOf("url" to "$baseUrl/media/video_$it.mp4?v=${e.id}", "format" to "MPEG_4", "quality" to it, "videoOnly" to true)
        } + mapOf("url" to "$baseUrl/media/muxed.mp4?v=${e.id}", "format" to "MPEG_4", "quality" to "360p", "videoOnly" to false)
    ))

    /**
     * Pages hold PAGE (4) hits and any per_page parameter is ignored, whereas Pixabay's API pages
     * 20 hits by default and honours per_page.
     */
    private fun pixabay(q: String, page: Int) = matches(q).filter { !it.live }.let { found ->
        gson.toJsonTree(mapOf("total" to found.size, "totalHits" to found.size,
            "hits" to found.chunked(PAGE).getOrElse(page - 1) { emptyList() }.map {
                mapOf("id" to it.id.hashCode(), "tags" to it.title, "duration" to it.duration, "user" to it.uploader,
                    "picture_id" to it.id, "videos" to mapOf("tiny" to mapOf("url" to "$baseUrl/media/muxed.mp4?v=${it.id}")))
            }))
    }

    /** video_<res>.mp4 (video only), audio.m4a, muxed.mp4 (both): one second, made once. */
    @Synchronized
    private fun mediaFile(name: String): File? {
        val file = File(media, name)
        if (file.exists()) return file
        val height = Regex("video_(\\d+)p\\.mp4").matchEntire(name)?.groupValues?.get(1)?.toInt()
        val video = { h: Int -> listOf("-f", "lavfi", "-i", "testsrc=size=${h * 16 / 9 / 2 * 2}x$h:rate=10:duration=1") }
        val audio = listOf("-f", "lavfi", "-i", "sine=frequency=440:duration=1")
        val args = when {
            height != null -> video(height) + listOf("-an", "-c:v", "mpeg4")
            name == "audio.m4a" -> audio + listOf("-c:a", "aac")
            name == "muxed.mp4" -> video(360) + audio + listOf("-c:v", "mpeg4", "-c:a", "aac", "-shortest")
            else -> return null
        }
        val process = ProcessBuilder(listOf("ffmpeg", "-y", "-loglevel", "error") + args + file.path)
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        return file.takeIf { process.waitFor() == 0 && it.exists() }
    }

    private fun json(exchange: HttpExchange, body: Any) = send(exchange, 200, "application/json", gson.toJson(body).toByteArray())

    private fun send(exchange: HttpExchange, code: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
    }

    override fun close() {
        server.stop(0)
        media.deleteRecursively()
    }

    companion object {
        const val PAGE = 4

        /** A 1x1 blue (#1E88E5) PNG. */
        private val PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mOQ63gKAAJTAYzsD35CAAAAAElFTkSuQmCC"
        )

        fun start() = VideoSite(HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0))

        /** Points the app at this site: the NewPipe stand-in's service, Pixabay's API, and the pipe API values for remote config. */
        fun VideoSite.pointAppHere(): Map<String, Any> {
            System.setProperty("newpipe.site", baseUrl)
            System.setProperty("pixabay.api", "$baseUrl/api/videos/")
            return mapOf("pipe_api" to baseUrl)
        }
    }
}
