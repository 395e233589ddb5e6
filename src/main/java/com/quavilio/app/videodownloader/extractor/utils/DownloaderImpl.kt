/*
 * execute turns each extractor Request into an OkHttp request and runs it synchronously. It then
 * copies the status, message, headers, body text and final URL into the extractor's Response.
 */
package com.quavilio.app.videodownloader.extractor.utils

import com.quavilio.app.videodownloader.core.constants.UserAgents
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.schabi.newpipe.extractor.downloader.Downloader
import org.schabi.newpipe.extractor.downloader.Request
import org.schabi.newpipe.extractor.downloader.Response
import java.util.concurrent.TimeUnit

/**
 * The extractor's downloader: every page it reads goes through OkHttp with a browser user agent.
 */
class DownloaderImpl(builder: OkHttpClient.Builder) : Downloader() {

    /**
     * The read timeout is set on the caller's builder; its other settings carry over.
     */
    private val client = builder.readTimeout(30, TimeUnit.SECONDS).build()

    override fun execute(request: Request): Response {
        val requestBuilder = okhttp3.Request.Builder()
            .method(request.httpMethod, request.dataToSend?.toRequestBody())
            .url(request.url)
            .header("User-Agent", UserAgents.AGENTS.random())
        // Removing first lets a header from the extractor, User-Agent included, replace the
        // default; each of its values is then added.
        request.headers.forEach { (name, values) ->
            requestBuilder.removeHeader(name)
            values.forEach { requestBuilder.addHeader(name, it) }
        }
        client.newCall(requestBuilder.build()).execute().use { response ->
            return Response(
                response.code,
                response.message,
                response.headers.toMultimap(),
                response.body?.string() ?: "",
                response.request.url.toString()
            )
        }
    }
}
