/*
 * Sends non-fatal errors to Crashlytics, each wrapped with a descriptive message.
 */
package com.quavilio.app.videodownloader.core.firebase

import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashHelper {
    fun logException(message: String, exception: Exception?) {
        // The message becomes the recorded throwable's text, and the original exception becomes
        // its cause. If no exception is given, the throwable has no cause.
        FirebaseCrashlytics.getInstance().recordException(Throwable(message, exception))
    }
}
