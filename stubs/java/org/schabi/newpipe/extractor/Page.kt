// Stand-in for the NewPipe extractor (the library is not served here): a page of results is named by its url.
package org.schabi.newpipe.extractor

class Page(val url: String?) {
    companion object {
        @JvmStatic
        fun isValid(page: Page?): Boolean = page != null && !page.url.isNullOrEmpty()
    }
}

enum class MediaFormat { MPEG_4, WEBM, M4A, WEBMA, MP3 }
