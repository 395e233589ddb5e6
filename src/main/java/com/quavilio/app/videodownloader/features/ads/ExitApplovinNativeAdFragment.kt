/*
 * Shows a bottom-sheet exit screen that displays an AppLovin MAX native ad and falls back to an
 * in-app promote ad or closes the activity. onCreateView inflates three bindings, and
 * onViewCreated then either starts the MAX loader or fills the promote view, depending on remote
 * config. NativeAdListener callbacks fill exitNativeAdLayout with whichever view won out. The
 * loader, the loaded ad and the bindings are shared state that exists only between onCreateView
 * and onDestroyView. onDestroyView releases the ad before the loader. The exit button and the
 * failed-load path both go through finish(), which either prepares picture-in-picture or finishes
 * the activity.
 */
package com.quavilio.app.videodownloader.features.ads

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.fragment.app.activityViewModels
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.ads.promote.PromoteAdProvider
import com.quavilio.app.videodownloader.core.ext.checkPIP
import com.quavilio.app.videodownloader.core.firebase.AnalyticHelper
import com.quavilio.app.videodownloader.core.firebase.ConfigHelper
import com.quavilio.app.videodownloader.core.imageloader.GlobalImageLoader
import com.quavilio.app.videodownloader.core.utils.StoreUtils
import com.quavilio.app.videodownloader.features.ads.databinding.ApplovinNativeAdViewBinding
import com.quavilio.app.videodownloader.features.ads.databinding.ExitNativeAdFragmentBinding
import com.quavilio.app.videodownloader.features.ads.databinding.PromoteAdViewBinding
import com.quavilio.app.videodownloader.player.ext.isBufferingOrPlaying
import com.quavilio.app.videodownloader.player.viewmodel.PictureInPictureViewModel
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ExitApplovinNativeAdFragment :
    Hilt_ExitApplovinNativeAdFragment() {

    @Inject
    lateinit var mediaControllerCompat: MediaControllerCompat

    @Inject
    lateinit var imageLoader: GlobalImageLoader

    @Inject
    lateinit var promoteAdProvider: PromoteAdProvider

    @Inject
    lateinit var configHelper: ConfigHelper

    /**
     * The !! reads throughout the class assume these are non-null, so they must only run after
     * onCreateView and before onDestroyView clears them.
     */
    private var _binding: ExitNativeAdFragmentBinding? = null
    private var _applovinNativeAdViewBinding: ApplovinNativeAdViewBinding? = null
    private var _promoteAdViewBinding: PromoteAdViewBinding? = null

    /**
     * MAX state: loadedNativeAd is the ad on screen, and it must be destroyed through
     * nativeAdLoader before the loader itself is destroyed or a new ad replaces it.
     */
    private var maxNativeAdView: MaxNativeAdView? = null
    private var nativeAdLoader: MaxNativeAdLoader? = null
    private var loadedNativeAd: MaxAd? = null

    private val pictureInPictureViewModel: PictureInPictureViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet view only exists once the dialog is showing. Setting skipCollapsed lets a
        // downward drag hide the sheet instead of stopping at a peek height. The cast assumes the
        // base dialog is a BottomSheetDialog.
        dialog.setOnShowListener {
            val sheetDialog = it as BottomSheetDialog
            val bottomSheet =
                sheetDialog.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.skipCollapsed = true
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ExitNativeAdFragmentBinding.inflate(inflater, container, false)
        // Inflated without a parent because it is handed to MaxNativeAdView later rather than
        // placed in the fragment layout directly.
        _applovinNativeAdViewBinding = ApplovinNativeAdViewBinding.inflate(inflater)
        // cap the media height at half the screen height, but never below the screen width
        val nativeAdMedia = _applovinNativeAdViewBinding!!.adMedia
        val nativeAdMediaParam = nativeAdMedia.layoutParams
        if (nativeAdMediaParam is ConstraintLayout.LayoutParams) {
            // Example: a 1080x2000 screen gives calculatedHeight 1000, which is less than 1080, so
            // the max height becomes 1080. This only applies when the media view sits in a
            // ConstraintLayout.
            val calculatedHeight = (ScreenUtils.getAppScreenHeight() * 0.5).toInt()
            val screenWidth = ScreenUtils.getAppScreenWidth()
            nativeAdMediaParam.matchConstraintMaxHeight =
                if (calculatedHeight < screenWidth) screenWidth else calculatedHeight
            nativeAdMedia.layoutParams = nativeAdMediaParam
        }
        _promoteAdViewBinding = PromoteAdViewBinding.inflate(inflater)
        return _binding!!.rootView
    }

    /**
     * The ad is destroyed via the loader before the loader is destroyed, since destroy(ad) needs a
     * live loader. Views are detached before the bindings are nulled.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (loadedNativeAd != null) {
            nativeAdLoader?.destroy(loadedNativeAd)
        }
        loadedNativeAd = null
        nativeAdLoader?.destroy()
        nativeAdLoader = null
        maxNativeAdView?.removeAllViews()
        maxNativeAdView = null
        _binding!!.exitNativeAdLayout.removeAllViews()
        _applovinNativeAdViewBinding = null
        _promoteAdViewBinding = null
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        AnalyticHelper.logScreenName("ExitNativeAdFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the config turns off the exit ad, no MAX request is made and only the promote ad is
        // tried.
        if (configHelper.enableExitAd()) {
            nativeAdLoader = MaxNativeAdLoader(
                "YOUR_AD_UNIT_ID",
                requireActivity()
            )
            // NativeAdListener is an inner class, so its callbacks act on this fragment's bindings
            // and ad fields.
            nativeAdLoader!!.setNativeAdListener(NativeAdListener())
            nativeAdLoader?.loadAd()
        } else {
            inflatePromoteAd()
        }
        _binding!!.btnExit.setOnClickListener {
            finish()
        }
    }

    private fun finish() {
        // Picture-in-picture is prepared only when playback is buffering or playing and checkPIP()
        // passes. Otherwise the activity closes, with its exit transition if it has one.
        if (mediaControllerCompat.isBufferingOrPlaying() && requireActivity().checkPIP()) {
            pictureInPictureViewModel.prepare()
        } else {
            requireActivity().finishAfterTransition()
        }
    }

    private fun inflatePromoteAd() {
        // The progress is hidden even when getPromoteAd returns null. In that case nothing is
        // added, and the ad area stays empty.
        _binding!!.loadingProgress.isGone = true
        promoteAdProvider.getPromoteAd("exit", false)?.let {
            // populating the promote ad view
            imageLoader.displayOriginal(
                _promoteAdViewBinding!!.adMedia,
                Uri.parse(it.cover),
                R.color.loading
            )
            imageLoader.display(
                _promoteAdViewBinding!!.adAppIcon,
                Uri.parse(it.icon),
                placeholder = R.color.loading
            )
            _promoteAdViewBinding!!.adHeadline.text = it.title
            _promoteAdViewBinding!!.adBody.text = it.description
            _promoteAdViewBinding!!.adCallToAction.setText(R.string.install_now)
            // The button and the whole card both open the store for the same link, so a tap
            // anywhere on the ad counts.
            _promoteAdViewBinding!!.adCallToAction.setOnClickListener { _ ->
                StoreUtils.openStoreWithPackage(requireContext(), it.link)
            }
            _promoteAdViewBinding!!.rootView.setOnClickListener { _ ->
                StoreUtils.openStoreWithPackage(requireContext(), it.link)
            }
            // Clears anything previously shown so only one ad view sits in the container.
            _binding!!.exitNativeAdLayout.removeAllViews()
            _binding!!.exitNativeAdLayout.addView(_promoteAdViewBinding!!.rootView)
        }
    }

    inner class NativeAdListener : MaxNativeAdListener() {
        /**
         * On failure the promote ad is shown when one is available. Otherwise the ad area is
         * hidden and finish() runs at once, so a failed load can close the screen without a tap.
         */
        override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
            _binding!!.loadingProgress.isGone = true
            if (promoteAdProvider.hasPromoteAd()) {
                inflatePromoteAd()
            } else {
                _binding!!.exitNativeAdLayout.isGone = true
                finish()
            }
            LogUtils.e(error)
        }

        override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
            // The ad may arrive after the activity has gone. The activity null check comes first
            // because requireActivity() would throw. In that case both the old and the new ad are
            // destroyed instead of rendered.
            if (activity == null || requireActivity().isDestroyed
                || requireActivity().isFinishing
                || requireActivity().isChangingConfigurations
            ) {
                if (loadedNativeAd != null) {
                    nativeAdLoader?.destroy(loadedNativeAd)
                    loadedNativeAd = null
                }
                nativeAdLoader?.destroy(ad)
                return
            }
            _binding!!.loadingProgress.isGone = true
            // Release the previously loaded native ad, if any.
            if (loadedNativeAd != null) {
                nativeAdLoader?.destroy(loadedNativeAd)
                loadedNativeAd = null
            }
            loadedNativeAd = ad
            // A fresh MaxNativeAdView is built for each loaded ad. The old wrapper's children are
            // removed so the reused binding root can be attached again.
            if (maxNativeAdView != null) {
                maxNativeAdView!!.removeAllViews()
                maxNativeAdView = null
            }
            // Maps the view ids in the inflated AppLovin layout to the ad's title, body, icon,
            // media and call-to-action assets.
            val binder = MaxNativeAdViewBinder
                .Builder(_applovinNativeAdViewBinding!!.rootView)
                .setTitleTextViewId(R.id.ad_headline)
                .setBodyTextViewId(R.id.ad_body)
                .setIconImageViewId(R.id.ad_app_icon)
                .setMediaContentViewGroupId(R.id.ad_media)
                .setCallToActionButtonId(R.id.ad_call_to_action)
                .build()
            maxNativeAdView = MaxNativeAdView(binder, requireContext())
            // render() fills those bound views from the ad. The wrapper is then swapped into the
            // container.
            nativeAdLoader?.render(maxNativeAdView, ad)
            _binding!!.exitNativeAdLayout.removeAllViews()
            _binding!!.exitNativeAdLayout.addView(maxNativeAdView)
        }

        /**
         * Clicks need no handling here, so the callback is left empty.
         */
        override fun onNativeAdClicked(ad: MaxAd) {
        }
    }
}
