/*
 * Pages through a video search web service and turns each hit into a NetVideo. search stores the
 * query and resets page to 1, and both search and searchMore then call processSearch, which
 * requests the current page and raises page after each successful response, so searchMore
 * continues from where the last call stopped. query and page are mutable state shared by these
 * calls, so one instance serves one search at a time. getTrending returns an empty list and
 * extractStreamUrl returns the given url unchanged.
 */
package com.quavilio.app.videodownloader.base.network

import com.quavilio.app.videodownloader.base.entities.network.NetVideo
import com.quavilio.app.videodownloader.base.entities.network.NetVideoLink
import com.quavilio.app.videodownloader.base.entities.network.PixabayVideo
import com.google.gson.Gson
import java.io.IOException
import java.net.URLEncoder
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

internal class PixabayApiImpl(
    val client: OkHttpClient,
    val gson: Gson,
) :
    VideoApi {
    var query = ""
    var page = 1

    // Pixabay's video API; the system property "pixabay.api" points it elsewhere.
    val apiUrl: String = System.getProperty("pixabay.api") ?: "https://pixabay.com/api/videos/"

    override fun init() {

    }

    override suspend fun getTrending(): List<NetVideo> {
        return listOf()
    }

    override suspend fun search(param: VideoApi.SearchParameter): List<NetVideo> {

        query = param.query
        page = 1

        return processSearch()
    }

    override suspend fun searchMore(): List<NetVideo> {
        return processSearch()
    }

    override suspend fun extractStreamUrl(param: VideoApi.ExtractLinkParameter): NetVideoLink {
        // No extraction takes place here: the id and url come back as passed, with an empty middle
        // field.
        return NetVideoLink(param.id,"",param.url)
    }

    fun processSearch(): List<NetVideo> {

        // The query is URL-encoded as UTF-8, so spaces or an ampersand in it cannot split the
        // query parameters.
        val request = Request.Builder()
            .url("$apiUrl?key=YOUR_PIXABAY_API_KEY&q=${URLEncoder.encode(query,"UTF-8")}&page=$page")
            .build()

        // execute runs the request synchronously on the calling thread; use closes the response on
        // every path, including the IOException thrown below.
        client.newCall(request).execute().use { response ->
            val body = response.body
            // A failed status or missing body throws before page is raised, so the next call asks
            // for the same page again.
            if (!response.isSuccessful || body == null) throw IOException("Unexpected code $response")

            //for get next page with current query
            page++

            val json = body.string()
            val list = mutableListOf<NetVideo>()

            // A response without a "hits" array makes getJSONArray throw a JSONException.
            val array = JSONObject(json).getJSONArray("hits")
            val size = array.length()
            for (i in 0 until size) {
                val item = array.getJSONObject(i)

                val video = gson.fromJson(item.toString(),PixabayVideo::class.java)

                // Only the tiny rendition's url is used; a hit without videos.tiny throws and
                // drops the whole page, after page has already been raised.
                val url =
                    item.getJSONObject("videos").getJSONObject("tiny").getString("url")

                video.url = url
                video.thumb = "https://i.vimeocdn.com/video/${video.picture_id}_640x360.jpg"

                // The id gets a "Pixabay_" prefix, so a hit with id 123 becomes "Pixabay_123".
                list.add(
                    NetVideo(
                        video.tags,
                        video.user,
                        "",
                        video.thumb,
                        video.url,
                        video.duration,
                        "Pixabay_${video.id}"
                    )
                )
            }

            return list
        }

    }

}
