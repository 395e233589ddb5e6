// Stand-in for the NewPipe extractor, which no registry serves here. It does the extractor's work for
// service 0 against one video site whose base url a setting gives (system property "newpipe.site",
// set by the run; the local stand-in server in stubs/host/videosite). Pages are fetched through the
// Downloader the app hands to init and read as the site's JSON:
//   GET {site}/search?q=..&filter=videos[&nextpage=..] -> {"items":[item...], "nextpage": ".."|null}
//   GET {site}/trending                               -> [item...]
//   GET {site}/streams/{id}                           -> {"title","uploader","livestream",
//                                                         "audioStreams":[{"url","format"}],
//                                                         "videoStreams":[{"url","format","quality","videoOnly"}]}
//   item: {"url":"/watch?v=ID","title","uploaderName","uploaderUrl","thumbnail","duration","isLive"?}
package org.schabi.newpipe.extractor

import org.json.JSONArray
import org.json.JSONObject
import org.schabi.newpipe.extractor.downloader.Downloader
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException
import org.schabi.newpipe.extractor.exceptions.ParsingException
import org.schabi.newpipe.extractor.kiosk.KioskList
import org.schabi.newpipe.extractor.linkhandler.LinkHandler
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandlerFactory
import org.schabi.newpipe.extractor.linkhandler.StreamLinkHandlerFactory
import org.schabi.newpipe.extractor.localization.ContentCountry
import org.schabi.newpipe.extractor.localization.Localization
import org.schabi.newpipe.extractor.search.SearchExtractor
import org.schabi.newpipe.extractor.stream.StreamExtractor
import org.schabi.newpipe.extractor.stream.StreamInfoItem
import org.schabi.newpipe.extractor.stream.StreamType

object NewPipe {
    private var downloader: Downloader? = null
    var preferredLocalization: Localization? = null
        private set
    var preferredContentCountry: ContentCountry? = null
        private set

    @JvmStatic
    fun init(d: Downloader, localization: Localization, country: ContentCountry) {
        downloader = d
        preferredLocalization = localization
        preferredContentCountry = country
    }

    @JvmStatic
    fun getDownloader(): Downloader = downloader ?: throw IllegalStateException("NewPipe.init was not called")

    @JvmStatic
    fun getService(serviceId: Int): StreamingService {
        if (serviceId != 0) throw ParsingException("No service $serviceId")
        // Each call builds a new service on the configured site, whereas the extractor hands back
        // its one fixed YouTube service for id 0; ids other than 0 throw ParsingException.
        return StreamingService(System.getProperty("newpipe.site") ?: "http://127.0.0.1:8090")
    }
}

class StreamingService(val baseUrl: String) {
    val searchQHFactory = SearchQueryHandlerFactory(this)
    val streamLHFactory = StreamLinkHandlerFactory(this)
    val kioskList = KioskList(this)

    fun getSearchExtractor(handler: SearchQueryHandler) = SearchExtractor(this, handler)

    fun getStreamExtractor(handler: LinkHandler) = StreamExtractor(this, handler)

    internal fun fetch(url: String): String {
        val response = NewPipe.getDownloader().get(url)
        if (response.responseCode == 404) throw ContentNotAvailableException("Not found: $url")
        if (response.responseCode !in 200..299) throw ParsingException("HTTP ${response.responseCode} for $url")
        return response.responseBody
    }

    internal fun items(array: JSONArray): List<InfoItem> = (0 until array.length()).map { i ->
        val o: JSONObject = array.getJSONObject(i)
        StreamInfoItem(
            name = o.getString("title"),
            url = baseUrl + o.getString("url"),
            uploaderName = o.optString("uploaderName"),
            uploaderUrl = baseUrl + o.optString("uploaderUrl"),
            thumbnailUrl = o.optString("thumbnail"),
            duration = o.optLong("duration"),
            streamType = if (o.optBoolean("isLive")) StreamType.LIVE_STREAM else StreamType.VIDEO_STREAM
        )
    }
}

open class InfoItem(val name: String, val url: String)

open class ListInfo(val relatedItems: List<InfoItem>, val nextPage: Page?)

class InfoItemsPage(val items: List<InfoItem>, val nextPage: Page?)
