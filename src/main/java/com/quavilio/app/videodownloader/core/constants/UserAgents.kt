/*
 * Keeps a fixed pool of desktop and mobile browser user agent strings.
 */
package com.quavilio.app.videodownloader.core.constants

/**
 * Browser user agents; a request picks one at random.
 */
object UserAgents {
    /**
     * Must stay non-empty: DownloaderImpl calls random() on it, which throws on an empty list.
     */
    val AGENTS = listOf(
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36",
        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.1 Safari/605.1.15",
        "Mozilla/5.0 (X11; Linux x86_64; rv:121.0) Gecko/20100101 Firefox/121.0",
        "Mozilla/5.0 (Linux; Android 13; Pixel 7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36"
    )
}
