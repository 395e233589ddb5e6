/*
 * Result variant wrapping the data an operation produced, covariant like Result.
 */
package com.quavilio.app.videodownloader.core.network

class Success<out T>(val successData: T) : Result<T>()
