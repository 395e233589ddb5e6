package com.quavilio.app.videodownloader.core.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object StoreUtils {
    /**
     * Opens the store page of the package, or its web page when no store app is there.
     */
    fun openStoreWithPackage(context: Context, pkg: String = context.packageName) {
        val open = { uri: String ->
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        try {
            open("market://details?id=$pkg")
        } catch (e: ActivityNotFoundException) {
            open("https://play.google.com/store/apps/details?id=$pkg")
        }
    }
}
