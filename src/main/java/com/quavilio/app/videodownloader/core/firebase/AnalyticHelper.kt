/*
 * Sends analytics events to Firebase Analytics. logScreenName reports a screen view under the
 * standard screen-view event, with the given screen name set as both its name and its class.
 */
package com.quavilio.app.videodownloader.core.firebase

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

object AnalyticHelper {
    fun logEvent(name: String, bundle: Bundle?) {
        Firebase.analytics.logEvent(name, bundle)
    }

    fun logScreenName(screenName: String?) {
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            // A null screenName is put into the bundle as is, and both parameters then carry null.
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenName)
        })
    }
}
