/*
 * Resolves a video's id and url into a playable link and puts a cache in front of the network
 * sources. If url.isHttp() is false, the url itself comes back as the link. Otherwise a cached
 * link is returned when present; on a miss, configHelper.isActive picks tubeApi or pixabayApi to
 * extract it, and the link found is cached before being returned.
 */
package com.quavilio.app.videodownloader.base.repository

import com.quavilio.app.videodownloader.base.cache.video.VideoCache
import com.quavilio.app.videodownloader.base.database.DeviceVideoDatabase
import com.quavilio.app.videodownloader.base.database.dao.VideoDao
import com.quavilio.app.videodownloader.base.entities.database.DBVideo
import com.quavilio.app.videodownloader.base.entities.network.NetVideoLink
import com.quavilio.app.videodownloader.base.network.VideoApi
import com.quavilio.app.videodownloader.core.ext.isHttp
import com.quavilio.app.videodownloader.core.firebase.ConfigHelper
import com.quavilio.app.videodownloader.domain.repositories.VideoRepository
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.CancellationException

internal class VideoRepositoryImpl(
    val tubeApi: VideoApi,
    val pixabayApi: VideoApi,
    val configHelper: ConfigHelper,
    val videoCache: VideoCache,
    val deviceVideoDatabase: DeviceVideoDatabase,
    val videoDao: VideoDao,
) : VideoRepository {

    override suspend fun getStreamUrl(id: String, url: String): NetVideoLink {
        if (!url.isHttp()) {
            return NetVideoLink(id, "", url)
        }
        // The cache is keyed by id alone, so the same id with a different url still hits the
        // stored link.
        var link = videoCache.getVideo(id)
        LogUtils.d("Cache vide: $link")
        if (link != null) return link

        try {
            // configHelper.isActive picks which source extracts the link.
            if (configHelper.isActive) {
                link = tubeApi.extractStreamUrl(
                    VideoApi.ExtractLinkParameter(
                        id, url
                    )
                )
            } else {
                link = pixabayApi.extractStreamUrl(
                    VideoApi.ExtractLinkParameter(
                        id, url
                    )
                )
            }

        } catch (e: Exception) {
            // Extraction failures are only logged. The caller then gets an empty url, which is not
            // cached. Cancellation still ends the caller.
            if (e is CancellationException) throw e
            LogUtils.e(e)
        }

        link?.let {
            LogUtils.d("Extract link: $it")
            // The expiry passed is 24 * 60 * 60 = 86400, one day when counted in seconds.
            videoCache.cacheUrl(id, it, 24 * 60 * 60)
        }
        return link ?: NetVideoLink(id, "", "")

    }

    /**
     * Passes the list straight to VideoDao in a single call.
     */
    override fun insert(videos: List<DBVideo>) {
        videoDao.insert(videos)
    }
}
