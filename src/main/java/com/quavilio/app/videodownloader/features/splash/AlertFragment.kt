/*
 * Shows a blocking screen whose update button opens the configured update URL through an
 * ACTION_VIEW intent. The view binding exists only between onCreateView and onDestroyView, and the
 * click listener set in onViewCreated reads it within that window.
 */
package com.quavilio.app.videodownloader.features.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quavilio.app.videodownloader.core.firebase.ConfigHelper
import com.quavilio.app.videodownloader.features.splash.databinding.AlertFragmentBinding

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class AlertFragment : Hilt_AlertFragment() {

    @Inject
    lateinit var configHelper: ConfigHelper

    private var _binding: AlertFragmentBinding? = null

    // Only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AlertFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding the destroyed view hierarchy
        // while it stays in the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnUpdate.setOnClickListener {
            Intent(Intent.ACTION_VIEW).apply {
                // The URL is read from configHelper on each click, not captured when the view is
                // created.
                data = Uri.parse(configHelper.urlUpdate)
            }.also {
                startActivity(it)
            }
        }
    }
}
