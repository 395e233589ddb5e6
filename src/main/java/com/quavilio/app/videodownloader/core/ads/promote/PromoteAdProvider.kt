/*
 * Looks up promoted apps by key and reports whether promotion is on.
 */
package com.quavilio.app.videodownloader.core.ads.promote

interface PromoteAdProvider {

    fun getPromoteAd(key: String, useCache: Boolean = true): PromoteAd?

    fun hasPromoteAd():Boolean
}
