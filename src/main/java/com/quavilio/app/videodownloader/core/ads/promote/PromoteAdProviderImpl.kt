/*
 * Builds promote ads from the remote JSON array that ConfigHelper supplies, skips any whose link
 * AppUtils reports as installed, and picks one at random. The chosen ad is cached under the
 * caller's key, so later calls with useCache return that same ad until its link is found
 * installed. When nothing is left, the result is null.
 */
package com.quavilio.app.videodownloader.core.ads.promote

import com.quavilio.app.videodownloader.core.firebase.ConfigHelper
import com.quavilio.app.videodownloader.core.firebase.CrashHelper
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonParser

class PromoteAdProviderImpl(private val configHelper: ConfigHelper) : PromoteAdProvider {

    private val cachedAdMap = HashMap<String, PromoteAd>()

    override fun getPromoteAd(key: String, useCache: Boolean): PromoteAd? {
        LogUtils.d("Get promote ad with key = $key")
        // A cached ad is dropped once its link reports installed, and a fresh pick follows.
        if (cachedAdMap.containsKey(key) && useCache) {
            val ad = cachedAdMap[key]
            if (!AppUtils.isAppInstalled(ad?.link)) {
                return cachedAdMap[key]
            } else {
                cachedAdMap.remove(key)
            }
        }
        val promotes = configHelper.promotes
        val promoteList = arrayListOf<PromoteAd>()
        // A malformed element or missing field stops the parse and is logged, but ads added before
        // the failure are still used.
        try {
            JsonParser.parseString(promotes).asJsonArray.forEach { promote ->
                val jsonObject = promote.asJsonObject
                val cover = jsonObject["screenshots"].asString
                val icon = jsonObject["icon"].asString
                val title = jsonObject["title"].asString
                val description = jsonObject["description"].asString
                val link = jsonObject["link"].asString
                if (!AppUtils.isAppInstalled(link)) {
                    promoteList.add(PromoteAd(title, description, cover, icon, link))
                }
            }
        } catch (e: Exception) {
            CrashHelper.logException("Parse promotes remote error", e)
        }
        return if (promoteList.isNotEmpty()) {
            // Even with useCache false, the new pick replaces the cached ad for this key.
            val ad = promoteList.random()
            cachedAdMap[key] = ad
            ad
        } else {
            null
        }
    }


    /**
     * Reflects only the remote flag; getPromoteAd can still return null.
     */
    override fun hasPromoteAd(): Boolean {
        return configHelper.enablePromote()
    }

}
