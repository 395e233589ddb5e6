/*
 * A Material Chip that logs, rather than throws, any exception raised while restoring its saved
 * instance state.
 */
package com.quavilio.app.videodownloader.features.search

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet

import com.quavilio.app.videodownloader.core.firebase.CrashHelper
import com.google.android.material.chip.Chip

class MyChip(context: Context, attributeSet: AttributeSet?) :
    Chip(context, attributeSet, 0) {
    override fun onRestoreInstanceState(state: Parcelable?) {
        try {
            super.onRestoreInstanceState(state)
        } catch (e: Exception) {
            // The exception is reported with an empty message, and the chip keeps whatever state
            // it had before the restore.
            CrashHelper.logException("", e)
        }
    }
}
