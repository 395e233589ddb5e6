/*
 * Defines one top-level OkHttpClient shared by the download requests, limited to HTTP/1.1.
 */
package com.quavilio.app.videodownloader.downloader.custom

import java.util.Collections
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Protocol

val okHttpClient = OkHttpClient().newBuilder().apply {
    connectTimeout(60, TimeUnit.SECONDS)
    // A zero read or write timeout disables that limit, so long downloads are not cut off.
    readTimeout(0, TimeUnit.SECONDS)
    writeTimeout(0, TimeUnit.SECONDS)
    protocols(Collections.singletonList(Protocol.HTTP_1_1))
}.build()
