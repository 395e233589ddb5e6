/*
 * Domain download record holding progress against max, a seen flag, an optional file Uri, and
 * created and updated times as Longs.
 */
package com.quavilio.app.videodownloader.domain.models

import android.net.Uri

data class VideoDownload(
    val id: String,
    val resolution: String,
    val status: Int,
    val max: Long,
    val progress: Long,
    val seen: Boolean,
    val file_uri: Uri?,
    val created_at: Long,
    val updated_at: Long,
)
