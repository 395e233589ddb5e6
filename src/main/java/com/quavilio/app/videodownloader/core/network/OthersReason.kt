/*
 * Catch-all Reason that pairs the shared others icon with the server error title and message
 * strings.
 */
package com.quavilio.app.videodownloader.core.network

import com.quavilio.app.videodownloader.R

class OthersReason : Reason() {

    override val iconRes: Int
        get() = R.drawable.ic_error_others
    override val titleRes: Int
        get() = R.string.server_error_title
    override val messageRes: Int
        get() = R.string.server_error_message
}
