// Stand-in for the NewPipe extractor's Utils (the library is not served here): the helper the app calls.
package org.schabi.newpipe.extractor.utils

object Utils {
    @JvmStatic
    fun isNullOrEmpty(value: String?): Boolean = value.isNullOrEmpty()
}
