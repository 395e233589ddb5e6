/*
 * Reason for a not-found failure, using the shared others icon with not-found title and message
 * strings.
 */
package com.quavilio.app.videodownloader.core.network

import com.quavilio.app.videodownloader.R

class NotFoundReason : Reason() {

    override val iconRes: Int
        get() = R.drawable.ic_error_others
    override val titleRes: Int
        get() = R.string.not_found_title
    override val messageRes: Int
        get() = R.string.not_found_error_message
}
