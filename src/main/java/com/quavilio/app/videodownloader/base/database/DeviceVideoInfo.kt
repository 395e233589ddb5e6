/*
 * Constants for querying the device's video store: the columns to read and the content URI, taken
 * from SdkUtils when Video is first accessed.
 */
package com.quavilio.app.videodownloader.base.database

import android.net.Uri
import com.quavilio.app.videodownloader.core.utils.SdkUtils

object DeviceVideoInfo {

    object Video {

        @JvmField
        val PROJECTION = arrayOf(
            "_id",
            "title",
            "artist",
            "duration",
            "date_added",
            "date_modified",
            "_size"
        )

        @JvmField
        val CONTENT_URI: Uri = SdkUtils.getDeviceVideoContentUri()
    }
}
