/*
 * Reason for a missing network connection, pairing the shared others icon with no-network title
 * and message strings.
 */
package com.quavilio.app.videodownloader.core.network

import com.quavilio.app.videodownloader.R

class NoNetworkExceptionReason : Reason() {
    override val iconRes: Int
        get() = R.drawable.ic_error_others
    override val titleRes: Int
        get() = R.string.no_network_title
    override val messageRes: Int
        get() = R.string.no_network_error_message
}
