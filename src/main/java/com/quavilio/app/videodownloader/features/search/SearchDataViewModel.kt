/*
 * Keeps the last started search query across view recreation.
 */
package com.quavilio.app.videodownloader.features.search

import androidx.lifecycle.ViewModel

class SearchDataViewModel :
    ViewModel() {
    var cachedQuery: String? = null
}
