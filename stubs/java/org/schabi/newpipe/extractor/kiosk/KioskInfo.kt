// Stand-in for the NewPipe extractor's kiosks (the library is not served here): one kiosk, trending.
package org.schabi.newpipe.extractor.kiosk

import org.json.JSONArray
import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.ListInfo
import org.schabi.newpipe.extractor.StreamingService
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandlerFactory

class KioskList(private val service: StreamingService) {
    val defaultKioskId = "trending"

    fun getListLinkHandlerFactoryByType(type: String) = ListLinkHandlerFactory(service)
}

class KioskInfo(items: List<InfoItem>) : ListInfo(items, null) {
    companion object {
        @JvmStatic
        fun getInfo(service: StreamingService, url: String) = KioskInfo(service.items(JSONArray(service.fetch(url))))
    }
}
