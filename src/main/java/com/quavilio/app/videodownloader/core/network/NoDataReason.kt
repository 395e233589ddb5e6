/*
 * Reason for an empty result, giving the empty-data icon plus its own title and message resources.
 */
package com.quavilio.app.videodownloader.core.network

import com.quavilio.app.videodownloader.R

class NoDataReason : Reason() {

    override val iconRes: Int
        get() = R.drawable.ic_error_empty
    override val titleRes: Int
        get() = R.string.empty_error_title
    override val messageRes: Int
        get() = R.string.empty_error_message
}
