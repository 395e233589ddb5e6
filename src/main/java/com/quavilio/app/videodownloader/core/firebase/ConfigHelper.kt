/*
 * Declares the app's remotely controlled settings: ad switches and ad network names, update
 * checks, promotions, search suggestions, pipe API endpoints and actions that open a store page.
 * ConfigHelperImpl answers each member from Firebase Remote Config.
 */
package com.quavilio.app.videodownloader.core.firebase

import android.app.Activity

interface ConfigHelper {
    fun enableExitAd(): Boolean
    fun enablePromote(): Boolean
    fun enableSearchAd(): Boolean
    val inAppTimer: Long
    fun enableInAppAd(): Boolean
    fun enableOpenAd(): Boolean
    fun enableBannerAd(): Boolean
    fun needUpdate(): Boolean
    fun needUpdateExtractor(): Boolean
    fun networkSearchAd(): String
    fun networkInAppAd(): String
    fun networkOpenAd(): String
    fun networkBannerAd(): String
    fun networkExitAd(): String
    fun openRePublishAppStore()
    val promotes: String
    val suggestions: List<String>
    val isActive: Boolean
    val isAppRePublished: Boolean

    val pipeApi: List<String>

    val isForceUpdate: Boolean
    val urlUpdate: String
    fun openNewVersion(activity: Activity)
}
