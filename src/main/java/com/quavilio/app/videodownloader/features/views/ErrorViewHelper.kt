/*
 * Builds a detached error view for a `Reason`. It fills the title, message and icon from the
 * reason's resource ids, then positions the container inside the root either centred on both axes
 * or only horizontally.
 */
package com.quavilio.app.videodownloader.features.views

import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.quavilio.app.videodownloader.core.network.Reason
import com.quavilio.app.videodownloader.databinding.ErrorViewBinding

object ErrorViewHelper {
    fun getView(inflater: LayoutInflater, reason: Reason, centerInParent: Boolean = true): View {
        // Inflated with no parent, so the caller must attach the returned root.
        val binding = ErrorViewBinding.inflate(inflater, null, false)
        val layTitleMessage = binding.errorContainer
        val imgView = binding.imgError
        val tvMessage = binding.tvMessage
        val tvTittle = binding.tvTitle

        tvTittle.setText(reason.titleRes)
        tvMessage.setText(reason.messageRes)
        imgView.setImageResource(reason.iconRes)

        // The cast assumes the container's params are `RelativeLayout` ones. A non-null value of
        // another type would throw, and only null falls back to new WRAP_CONTENT (-2) params.
        val params = layTitleMessage.layoutParams as RelativeLayout.LayoutParams?
            ?: RelativeLayout.LayoutParams(-2, -2)
        // The rule is added to the existing params. `CENTER_HORIZONTAL` leaves the vertical
        // position from the layout unchanged.
        params.addRule(
            if (centerInParent) RelativeLayout.CENTER_IN_PARENT else RelativeLayout.CENTER_HORIZONTAL
        )
        layTitleMessage.layoutParams = params

        return binding.root
    }
}
