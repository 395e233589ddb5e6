/*
 * Holds stream links in memory per video id, each with an absolute expiry time, and drops an
 * expired one lazily on read; both cache methods are synchronized on the instance. splitQuery is a
 * separate URL query parser.
 */
package com.quavilio.app.videodownloader.base.cache.video

import com.quavilio.app.videodownloader.base.entities.network.NetVideoLink
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLDecoder

class VideoCacheImpl : VideoCache {

    private val links = HashMap<String, Pair<NetVideoLink, Long>>()

    // An expired link is dropped and reads as missing.
    @Synchronized
    override fun getVideo(id: String): NetVideoLink? {
        val (link, expiresAt) = links[id] ?: return null
        if (System.currentTimeMillis() < expiresAt) return link
        links.remove(id)
        return null
    }

    @Synchronized
    override fun cacheUrl(id: String, link: NetVideoLink, ttlSeconds: Int) {
        // Expiry is now plus ttlSeconds in milliseconds as a Long, e.g. 60 gives now + 60000; a
        // TTL of zero or less reads as missing at once.
        links[id] = link to System.currentTimeMillis() + ttlSeconds * 1000L
    }

    // Groups the decoded query values by key; a key without a value gets a null entry
    @Throws(UnsupportedEncodingException::class)
    fun splitQuery(url: URL): Map<String, List<String?>> {
        val query_pairs: MutableMap<String, MutableList<String?>> = LinkedHashMap()
        // A url without a query has no pairs.
        val query = url.query ?: return query_pairs
        val pairs = query.split("&").toTypedArray()
        for (pair in pairs) {
            val idx = pair.indexOf("=")
            // Only a key before an '=' at index above zero is decoded, so 'a=1&a=2&b' maps a to
            // [1, 2] and b to [null].
            val key = if (idx > 0) URLDecoder.decode(
                pair.substring(0, idx),
                "UTF-8"
            ) else pair
            if (!query_pairs.containsKey(key)) {
                query_pairs[key] = emptyList<String?>().toMutableList()
            }
            val value = if (idx > 0 && pair.length > idx + 1) URLDecoder.decode(
                pair.substring(idx + 1),
                "UTF-8"
            ) else null
            query_pairs[key]!!.add(value)
        }
        return query_pairs
    }
}
