/*
 * A video source contract: search starts a query that searchMore continues page by page,
 * getTrending lists videos, and extractStreamUrl turns an id and page url into a link or null.
 */
package com.quavilio.app.videodownloader.base.network

import com.quavilio.app.videodownloader.base.entities.network.NetVideo
import com.quavilio.app.videodownloader.base.entities.network.NetVideoLink

interface VideoApi {

    fun init()
    suspend fun getTrending() : List<NetVideo>
    suspend fun search(param: SearchParameter) : List<NetVideo>
    suspend fun searchMore() : List<NetVideo>
    suspend fun extractStreamUrl(param: ExtractLinkParameter): NetVideoLink?

    data class SearchParameter(val query: String)
    data class ExtractLinkParameter(val id: String, val url: String)

}
