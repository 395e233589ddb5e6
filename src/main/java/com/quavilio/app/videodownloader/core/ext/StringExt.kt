package com.quavilio.app.videodownloader.core.ext

import kotlin.text.Regex

/**
 * Check string is http or local path
 */
fun String.isHttp(): Boolean {
    // True for https too, and for any text that starts with http.
    return startsWith("http")
}

fun String.removeSpecialChars(): String {
    // Example: "a/b:c?" becomes "abc".
    val regex = Regex("[!@#\$%^&*()|?<\":>+/']")
    return replace(regex, "")
}
