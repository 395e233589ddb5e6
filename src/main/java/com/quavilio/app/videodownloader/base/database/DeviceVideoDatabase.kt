/*
 * Holds a ContentResolver and turns byte counts into readable sizes.
 */
package com.quavilio.app.videodownloader.base.database

import android.content.ContentResolver
import java.util.Locale

class DeviceVideoDatabase(@JvmField val contentResolver: ContentResolver) {

    fun formatBytes(bytes: Long): String {
        // Units step by 1024, so 1536 bytes gives '1.50 kB' and 1048576 gives '1.00 MB'; decimals
        // follow the default locale's separator.
        return when {
            bytes < 1024 -> String.format(Locale.getDefault(), "%d B", bytes)
            bytes < 1 shl 20 -> String.format(Locale.getDefault(), "%.2f kB", bytes / 1024.0)
            bytes < 1 shl 30 -> String.format(
                Locale.getDefault(),
                "%.2f MB",
                (bytes / 1024.0) / 1024.0
            )

            else -> String.format(
                Locale.getDefault(),
                "%.2f GB",
                (bytes / 1024.0) / 1024.0 / 1024.0
            )
        }
    }
}
