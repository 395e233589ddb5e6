package com.quavilio.app.videodownloader.features.search

import android.os.Bundle
import com.quavilio.app.videodownloader.core.firebase.ConfigHelper
import com.quavilio.app.videodownloader.features.search.databinding.UpdateActivityBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Shown while the app is republished under another package: its button opens that app's store page.
 */
@AndroidEntryPoint
class UpdateActivity : Hilt_UpdateActivity() {

    @Inject
    lateinit var configHelper: ConfigHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = UpdateActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnUpdate.setOnClickListener { configHelper.openRePublishAppStore() }
    }
}
