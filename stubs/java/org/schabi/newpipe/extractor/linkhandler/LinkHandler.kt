// Stand-in for the NewPipe extractor's link handlers (the library is not served here).
package org.schabi.newpipe.extractor.linkhandler

import org.schabi.newpipe.extractor.StreamingService
import org.schabi.newpipe.extractor.exceptions.ParsingException
import java.net.URLEncoder

open class LinkHandler(val url: String, val id: String)

class SearchQueryHandler(url: String, val searchString: String) : LinkHandler(url, searchString)

class SearchQueryHandlerFactory(private val service: StreamingService) {
    fun fromQuery(query: String, contentFilters: List<String>, sortFilter: String) = SearchQueryHandler(
        "${service.baseUrl}/search?q=${URLEncoder.encode(query, "UTF-8")}&filter=videos", query
    )
}

/** A watch url "…/watch?v=ID" or a bare id. */
class StreamLinkHandlerFactory(private val service: StreamingService) {
    fun fromUrl(url: String): LinkHandler {
        // Unlike the extractor, which rejects unknown urls, any string passes here: the id follows
        // v=, else the last path segment.
        val id = url.substringAfter("v=", url.substringAfterLast('/')).substringBefore('&')
        if (id.isEmpty()) throw ParsingException("No video id in $url")
        return LinkHandler(url, id)
    }
}

class ListLinkHandlerFactory(private val service: StreamingService) {
    fun fromId(id: String) = LinkHandler("${service.baseUrl}/$id", id)
}
