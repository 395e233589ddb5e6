package com.quavilio.app.videodownloader.features.search

import androidx.lifecycle.Observer
import com.quavilio.app.videodownloader.core.event.Event
import com.quavilio.app.videodownloader.core.network.Reason
import com.quavilio.app.videodownloader.features.views.ErrorViewHelper

/**
 * Shows the reason of an empty or failed search as the list's empty view; a tap searches again.
 */
class ErrorReasonObserver(
    private val fragment: SearchVideoFragment,
    private val viewModel: SearchVideoViewModel
) : Observer<Event<Reason>> {
    override fun onChanged(value: Event<Reason>) {
        val reason = value.getContentIfNotHandled() ?: return
        fragment.videosAdapter.setEmptyView(ErrorViewHelper.getView(fragment.layoutInflater, reason).apply {
            setOnClickListener { viewModel.retry() }
        })
    }
}
