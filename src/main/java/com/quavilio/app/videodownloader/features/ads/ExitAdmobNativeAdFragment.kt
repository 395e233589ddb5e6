/*
 * Shows an exit sheet that offers either an AdMob native ad or an in-app promoted app, and decides
 * whether leaving closes the activity or switches to picture-in-picture. When the view is created,
 * a remote config flag picks the path. With the flag on, an AdLoader request fills the AdMob
 * layout on success; on failure the sheet falls back to the promoted ad, or hides the ad slot and
 * leaves at once when there is none. With the flag off, the promoted ad is shown directly. Three
 * view bindings live from onCreateView to onDestroyView, and the held NativeAd is destroyed with
 * the view.
 */
package com.quavilio.app.videodownloader.features.ads

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.net.toUri
import androidx.fragment.app.activityViewModels
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.ads.promote.PromoteAdProvider
import com.quavilio.app.videodownloader.core.ext.checkPIP
import com.quavilio.app.videodownloader.core.firebase.AnalyticHelper
import com.quavilio.app.videodownloader.core.firebase.ConfigHelper
import com.quavilio.app.videodownloader.core.imageloader.GlobalImageLoader
import com.quavilio.app.videodownloader.core.utils.StoreUtils
import com.quavilio.app.videodownloader.features.ads.databinding.AdmobNativeAdViewBinding
import com.quavilio.app.videodownloader.features.ads.databinding.ExitNativeAdFragmentBinding
import com.quavilio.app.videodownloader.features.ads.databinding.PromoteAdViewBinding
import com.quavilio.app.videodownloader.player.ext.isBufferingOrPlaying
import com.quavilio.app.videodownloader.player.viewmodel.PictureInPictureViewModel
import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Hilt injects the fields below before the view callbacks run, so they can be used from
 * onCreateView onward.
 */
@AndroidEntryPoint
class ExitAdmobNativeAdFragment : Hilt_ExitAdmobNativeAdFragment() {
    @Inject
    lateinit var imageLoader: GlobalImageLoader

    /**
     * All three are set together in onCreateView and cleared together in onDestroyView, so each is
     * null exactly when the view does not exist.
     */
    private var _binding: ExitNativeAdFragmentBinding? = null
    private var _admobNativeAdViewBinding: AdmobNativeAdViewBinding? = null
    private var _promoteAdViewBinding: PromoteAdViewBinding? = null

    /**
     * These getters throw if used outside the view's lifetime, which is why the ad callbacks test
     * _binding before touching them.
     */
    private val binding get() = _binding!!
    private val admobNativeAdViewBinding get() = _admobNativeAdViewBinding!!
    private val promoteAdViewBinding get() = _promoteAdViewBinding!!

    @Inject
    lateinit var mediaControllerCompat: MediaControllerCompat

    @Inject
    lateinit var promoteAdProvider: PromoteAdProvider

    @Inject
    lateinit var configHelper: ConfigHelper

    private val pictureInPictureViewModel: PictureInPictureViewModel by activityViewModels()

    /**
     * Set only in inflateExitAdmobNativeAd and kept so onDestroyView can destroy the ad that is on
     * screen.
     */
    private var _nativeExitAd: NativeAd? = null

    // While media is playing, switch to picture-in-picture instead of closing the activity.
    fun finish() {
        // Picture-in-picture is chosen only when the controller reports buffering or playing and
        // checkPIP passes; otherwise finishAfterTransition lets the activity's exit transition run
        // before it closes.
        if (mediaControllerCompat.isBufferingOrPlaying() && requireActivity().checkPIP()) {
            pictureInPictureViewModel.prepare()
        } else {
            requireActivity().finishAfterTransition()
        }
    }

    fun inflatePromoteAd() {
        // The spinner is hidden first, so it disappears even when the provider returns no ad and
        // the slot is left as it was.
        binding.loadingProgress.visibility = View.GONE

        promoteAdProvider.getPromoteAd("exit", false).let { promoteAd ->
            if (promoteAd != null) {
                imageLoader.displayOriginal(
                    promoteAdViewBinding.adMedia,
                    promoteAd.cover.toUri(),
                    R.color.loading
                )

                imageLoader.display(
                    promoteAdViewBinding.adAppIcon,
                    promoteAd.icon.toUri(),
                    placeholder = R.color.loading
                )

                promoteAdViewBinding.adHeadline.text = promoteAd.title
                promoteAdViewBinding.adBody.text = promoteAd.description
                promoteAdViewBinding.adCallToAction.setText(R.string.install_now)
                // The button and the whole card both open the store for the same promoted link.
                promoteAdViewBinding.adCallToAction.setOnClickListener {
                    StoreUtils.openStoreWithPackage(requireContext(), promoteAd.link)
                }

                promoteAdViewBinding.rootView.setOnClickListener {
                    StoreUtils.openStoreWithPackage(requireContext(), promoteAd.link)
                }

                // Clearing first keeps exactly one ad view in the slot; adding a view that still
                // has a parent would throw.
                binding.exitNativeAdLayout.removeAllViews()
                binding.exitNativeAdLayout.addView(promoteAdViewBinding.rootView)
            }
        }
    }

    @SuppressLint("VisibleForTests")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Forces the sheet fully expanded when shown, so the ad is not cut off at the peek
            // height.
            setOnShowListener {
                // If the dialog is not a BottomSheetDialog, the listener does nothing.
                val bottomSheet = it as? BottomSheetDialog ?: return@setOnShowListener

                bottomSheet.findViewById<FrameLayout?>(R.id.design_bottom_sheet)?.let { layout ->
                    val behavior = BottomSheetBehavior.from(layout)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = ExitNativeAdFragmentBinding.inflate(inflater, container, false)
        // The two ad bindings are inflated without a parent and stay detached until one is added
        // into exitNativeAdLayout.
        _admobNativeAdViewBinding = AdmobNativeAdViewBinding.inflate(inflater)
        _promoteAdViewBinding = PromoteAdViewBinding.inflate(inflater)

        return binding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the ad view before the ad is destroyed and the bindings are dropped.
        binding.exitNativeAdLayout.removeAllViews()
        _nativeExitAd?.destroy()
        _nativeExitAd = null
        _admobNativeAdViewBinding = null
        _promoteAdViewBinding = null
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only on the first show.
        AnalyticHelper.logScreenName("ExitNativeAdFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A single request is made per created view; no retry follows a failure.
        if (configHelper.enableExitAd()) {
            // Ads are delivered to inflateExitAdmobNativeAd, video starts unmuted, and the
            // AdChoices badge sits in the top-right corner.
            val adLoader =
                AdLoader.Builder(requireContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
                    .forNativeAd(::inflateExitAdmobNativeAd)
                    .withNativeAdOptions(
                        NativeAdOptions.Builder().setVideoOptions(
                            VideoOptions.Builder().setStartMuted(false).build()
                        ).setAdChoicesPlacement(
                            NativeAdOptions.ADCHOICES_TOP_RIGHT
                        ).build()
                    ).withAdListener(object : AdListener() {
                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            // The sheet may be gone by the time the request answers.
                            if (_binding == null) return
                            binding.loadingProgress.visibility = View.GONE

                            // The fallback order is AdMob, then the promoted ad, then leaving with
                            // nothing shown.
                            if (promoteAdProvider.hasPromoteAd()) {
                                inflatePromoteAd()
                            } else {
                                binding.exitNativeAdLayout.visibility = View.GONE
                                // With nothing to show, the sheet does not wait for the user and
                                // exits at once.
                                finish()
                            }

                            LogUtils.d("Load AdMob exit native ad error - code: ${adError.code} - message: ${adError.message}")
                        }

                        override fun onAdLoaded() {
                            // Uses safe calls because the view may already be destroyed when the
                            // load finishes.
                            _binding?.loadingProgress?.visibility = View.GONE
                            LogUtils.d("AdMob exit native ads loaded")
                        }
                    }).build()

            adLoader.loadAd(AdRequest.Builder().build())
        } else {
            inflatePromoteAd()
        }

        // The exit button follows the same picture-in-picture or finish rule as the empty-ad case.
        binding.btnExit.setOnClickListener {
            finish()
        }
    }

    private fun inflateExitAdmobNativeAd(nativeAd: NativeAd) {
        // An ad that arrives after the sheet's view is gone is released, not shown.
        if (_binding == null) return nativeAd.destroy()
        // Stored before the views are filled so the ad can be passed to setNativeAd and released
        // in onDestroyView.
        _nativeExitAd = nativeAd
        nativeAd.let {
            admobNativeAdViewBinding.let { nativeAdView ->
                nativeAdView.adMedia.mediaContent = it.mediaContent
                // Shifts the media view down by one eighth of its measured height; for example,
                // 400 px measured gives 50 px.
                nativeAdView.adMedia.translationY = (nativeAdView.adMedia.measuredHeight * 0.125f)

                nativeAdView.adHeadline.text = it.headline
                nativeAdView.adBody.text = it.body

                // Each optional asset is shown when the ad supplies it and hidden when it is null;
                // the rating and price views are nullable in the binding, so they are reached with
                // safe calls.
                it.icon?.let { adIcon ->
                    imageLoader.display(
                        nativeAdView.adAppIcon, adIcon.uri, placeholder = 0
                    )
                    nativeAdView.adAppIcon.visibility = View.VISIBLE
                } ?: run { nativeAdView.adAppIcon.visibility = View.GONE }

                it.starRating?.let { storeRating ->
                    nativeAdView.adRatingBar?.rating = storeRating.toFloat()
                    nativeAdView.adRatingBar?.visibility = View.VISIBLE
                } ?: run { nativeAdView.adRatingBar?.visibility = View.GONE }

                it.price?.let { adPrice ->
                    nativeAdView.adPrice?.text = adPrice
                    nativeAdView.adPrice?.visibility = View.VISIBLE
                } ?: run { nativeAdView.adPrice?.visibility = View.GONE }

                it.callToAction?.let { adCallToAction ->
                    nativeAdView.adCallToAction.text = adCallToAction
                    nativeAdView.adCallToAction.visibility = View.VISIBLE
                } ?: run { nativeAdView.adCallToAction.visibility = View.GONE }

                // Starts video playback only when the ad's media carries a video controller;
                // image-only ads skip this.
                it.mediaContent?.videoController?.let {
                    nativeAdView.adMedia.mediaContent?.videoController?.mute(true)
                    it.play()
                }

                // Registers the ad with the native ad view after its asset views are filled; the
                // non-null assertion holds because _nativeExitAd was set above.
                nativeAdView.rootView.setNativeAd(_nativeExitAd!!)

                // Replaces the slot's contents with the AdMob view, so only one ad view is ever
                // attached there.
                binding.exitNativeAdLayout.removeAllViews()
                binding.exitNativeAdLayout.addView(nativeAdView.rootView)
            }
        }
    }
}
