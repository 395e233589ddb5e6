/*
 * Throwable failure base whose subclasses supply icon, title and message resource ids.
 */
package com.quavilio.app.videodownloader.core.network

abstract class Reason() : Throwable() {

    abstract val iconRes: Int
    abstract val titleRes: Int
    abstract val messageRes: Int
}
