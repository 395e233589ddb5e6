// Stand-in for the NewPipe extractor's search (the library is not served here): pages follow the site's "nextpage".
package org.schabi.newpipe.extractor.search

import org.json.JSONObject
import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.InfoItemsPage
import org.schabi.newpipe.extractor.ListInfo
import org.schabi.newpipe.extractor.Page
import org.schabi.newpipe.extractor.StreamingService
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandler
import java.net.URLEncoder

class SearchExtractor(private val service: StreamingService, private val handler: SearchQueryHandler) {
    /**
     * No fetchPage is needed here, unlike the extractor, and each read of initialPage fetches the
     * first page again.
     */
    val initialPage: InfoItemsPage get() = read(handler.url)

    fun getPage(page: Page): InfoItemsPage = read(page.url!!)

    private fun read(url: String): InfoItemsPage {
        val json = JSONObject(service.fetch(url))
        val next = if (json.isNull("nextpage")) null else json.getString("nextpage")
        return InfoItemsPage(
            service.items(json.getJSONArray("items")),
            next?.let { Page("${handler.url}&nextpage=${URLEncoder.encode(it, "UTF-8")}") }
        )
    }
}

class SearchInfo(items: List<InfoItem>, nextPage: Page?) : ListInfo(items, nextPage) {
    companion object {
        @JvmStatic
        fun getInfo(service: StreamingService, handler: SearchQueryHandler): SearchInfo =
            service.getSearchExtractor(handler).initialPage.let { SearchInfo(it.items, it.nextPage) }
    }
}
