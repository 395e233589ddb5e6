/*
 * Holds the splash screen until one of two LiveData sources emits: the 25-second timeout from
 * SplashViewModel or startMainFragment from the ad connector. Both observers call nextPlease,
 * which goes to the alert screen when a forced update is configured and to the main screen
 * otherwise. Because nextPlease acts only while the current destination is the splash, a later
 * event after navigation does nothing. Read/write permission is requested when the view is
 * created.
 */
package com.quavilio.app.videodownloader.features.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.ads.AdLoadConnectorHelper
import com.quavilio.app.videodownloader.core.ext.isReadWritePermissionGranted
import com.quavilio.app.videodownloader.core.ext.requestReadWritePermission
import com.quavilio.app.videodownloader.core.ext.writePermission
import com.quavilio.app.videodownloader.core.firebase.AnalyticHelper
import com.quavilio.app.videodownloader.core.firebase.ConfigHelper
import com.quavilio.app.videodownloader.core.firebase.CrashHelper
import com.quavilio.app.videodownloader.features.splash.databinding.SplashFragmentBinding
import com.vmadalin.easypermissions.helpers.base.PermissionsHelper
import com.blankj.utilcode.util.LogUtils

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SplashFragment : Hilt_SplashFragment() {

    private val viewModel: SplashViewModel by viewModels()

    @Inject lateinit var adLoadConnector: AdLoadConnectorHelper

    @Inject lateinit var configHelper: ConfigHelper

    private var _binding: SplashFragmentBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = SplashFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to this screen logs it again.
        AnalyticHelper.logScreenName("SplashFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The timeout is the fallback, so the splash still moves on if the ad connector never
        // emits.
        viewModel.startMainTimeOut.observe(viewLifecycleOwner) {
            // An event leads to navigation only when contentIfNotHandled yields a non-null value.
            it.contentIfNotHandled?.let {
                LogUtils.d("Start main fragment time out")
                nextPlease()
            }
        }
        adLoadConnector.startMainFragment.observe(viewLifecycleOwner) {
            it.contentIfNotHandled?.let {
                nextPlease()
            }
        }
        // The request is made only when permission is missing and PermissionsHelper reports that
        // no rationale should be shown for the write permission.
        if (!isReadWritePermissionGranted() && !PermissionsHelper.newInstance(this).shouldShowRequestPermissionRationale(writePermission))
            requestReadWritePermission()
    }

    fun nextPlease() {
        // The destination is checked here and again inside runOnUiThread, because the other event
        // may navigate before the posted block runs. If activity is null, nothing happens.
        if (findNavController().currentDestination?.id == R.id.fragment_splash)
            try {
                activity?.runOnUiThread {
                    if (findNavController().currentDestination?.id == R.id.fragment_splash) {
                        findNavController().let {
                            // isForceUpdate is read when navigation happens, so the config value
                            // at that moment decides the target.
                            if (configHelper.isForceUpdate) {
                                it.navigate(SplashFragmentDirections.actionToAlert())
                            } else {
                                it.navigate(SplashFragmentDirections.actionToMain())
                            }
                        }
                    }
                }
            } catch (e: IllegalArgumentException) {
                // NavController throws IllegalArgumentException when the action is not valid from
                // the current destination. This logs it instead of crashing.
                CrashHelper.logException("nextPlease()", e)
            }
    }
}
