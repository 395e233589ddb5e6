package com.quavilio.app.videodownloader.core.ext

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build

/**
 * Get read write external storage permission base on sdk level
 */
val writePermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
    // On Q and later the read permission is checked and requested in place of the write one.
    Manifest.permission.READ_EXTERNAL_STORAGE
} else {
    Manifest.permission.WRITE_EXTERNAL_STORAGE
}

/**
 * Check PIP supported or not
 */
fun Activity.checkPIP(): Boolean {
    // Picture-in-picture needs API 24 and the device feature.
    return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
}
