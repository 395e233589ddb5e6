// Stand-in for the NewPipe extractor's downloader API (the library is not served here): the app's
// DownloaderImpl extends Downloader and every page the stand-in service reads goes through it.
package org.schabi.newpipe.extractor.downloader

import org.schabi.newpipe.extractor.localization.Localization

abstract class Downloader {
    abstract fun execute(request: Request): Response

    fun get(url: String): Response = execute(Request("GET", url, emptyMap(), null, null))
}

class Request(
    val httpMethod: String,
    val url: String,
    val headers: Map<String, List<String>>,
    val dataToSend: ByteArray?,
    val localization: Localization?
)

class Response(
    val responseCode: Int,
    val responseMessage: String,
    val responseHeaders: Map<String, List<String>>,
    val responseBody: String,
    val latestUrl: String
)
