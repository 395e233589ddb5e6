package com.quavilio.app.videodownloader.core.network

/**
 * This class is sealed so that [Result] is exhaustive and can be used in a when
 */
sealed class Result<out T>
