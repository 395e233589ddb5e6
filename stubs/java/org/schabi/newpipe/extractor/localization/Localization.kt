// Stand-in for the NewPipe extractor's localization classes (the library is not served here).
package org.schabi.newpipe.extractor.localization

class Localization(val languageCode: String, val countryCode: String? = null) {
    companion object {
        /** "en-GB" or "en" */
        @JvmStatic
        fun fromLocalizationCode(code: String): Localization =
            code.split("-", limit = 2).let { Localization(it[0], it.getOrNull(1)) }
    }
}

class ContentCountry(val countryCode: String)
