package com.quavilio.app.videodownloader.downloader

import android.content.ContentResolver
import javax.inject.Inject

/**
 * Only holds the injected ContentResolver and declares no methods of its own.
 */
class FileManager @Inject constructor(val contentResolver: ContentResolver)
