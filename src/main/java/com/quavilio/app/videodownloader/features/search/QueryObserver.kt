package com.quavilio.app.videodownloader.features.search

import androidx.lifecycle.Observer

/**
 * Searches each query the search screen shares.
 */
class QueryObserver(private val viewModel: SearchVideoViewModel) : Observer<String> {
    override fun onChanged(value: String) = viewModel.search(value)
}
