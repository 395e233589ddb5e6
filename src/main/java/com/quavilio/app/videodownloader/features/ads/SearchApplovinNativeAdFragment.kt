/*
 * Loads one AppLovin MAX native ad when the view is created, renders it into a MaxNativeAdView
 * built over an inflated layout, and puts that view into the fragment's ad container. If loading
 * fails, it fills a promote card from PromoteAdProvider instead, or hides the container when the
 * provider has no item. The loader, the ad being shown and the rendered view are shared by the
 * listener and onDestroyView. onDestroyView destroys the ad and the loader and drops every
 * binding. After that, onNativeAdLoaded finds _binding null and releases any ad that arrives late.
 */
package com.quavilio.app.videodownloader.features.ads

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.ads.promote.PromoteAdProvider
import com.quavilio.app.videodownloader.core.imageloader.GlobalImageLoader
import com.quavilio.app.videodownloader.core.utils.StoreUtils
import com.quavilio.app.videodownloader.features.ads.databinding.ApplovinNativeAdViewBinding
import com.quavilio.app.videodownloader.features.ads.databinding.PromoteAdViewBinding
import com.quavilio.app.videodownloader.features.ads.databinding.SearchNativeAdFragmentBinding
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.blankj.utilcode.util.LogUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SearchApplovinNativeAdFragment : Hilt_SearchApplovinNativeAdFragment() {
    /**
     * Created in onViewCreated and destroyed in onDestroyView, so it is null outside that span and
     * the ?. calls on it do nothing then.
     */
    private var nativeAdLoader: MaxNativeAdLoader? = null
    /**
     * Each new load destroys the previous ad before storing the new one, so at most one loaded ad
     * is held at a time.
     */
    private var loadedNativeAd: MaxAd? = null

    /**
     * Rebuilt for every loaded ad; the old one is emptied first so the inflated AppLovin layout is
     * not kept by two parents.
     */
    private var maxNativeAdView: MaxNativeAdView? = null
    @Inject
    lateinit var promoteAdProvider: PromoteAdProvider

    private var _binding: SearchNativeAdFragmentBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!
    private var _applovinNativeAdViewBinding: ApplovinNativeAdViewBinding? = null
    private var _promoteAdViewBinding: PromoteAdViewBinding? = null

    @Inject
    lateinit var imageLoader: GlobalImageLoader

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SearchNativeAdFragmentBinding.inflate(inflater, container, false)
        // Inflated without a parent so either layout can be added to the ad container later,
        // depending on whether the load succeeds or fails.
        _applovinNativeAdViewBinding = ApplovinNativeAdViewBinding.inflate(inflater)
        _promoteAdViewBinding = PromoteAdViewBinding.inflate(inflater)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The held ad is destroyed through the loader, so this must happen before the loader
        // itself is destroyed and nulled.
        if (loadedNativeAd != null) {
            nativeAdLoader?.destroy(loadedNativeAd)
            loadedNativeAd = null
        }
        nativeAdLoader?.destroy()
        nativeAdLoader = null
        maxNativeAdView?.removeAllViews()
        maxNativeAdView = null
        // Must run before _binding is cleared, because binding throws once _binding is null.
        binding.searchNativeAdLayout.removeAllViews()
        _applovinNativeAdViewBinding = null
        _promoteAdViewBinding = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts only here, after onCreateView has inflated all three bindings that the
        // listener reads.
        nativeAdLoader = MaxNativeAdLoader("YOUR_AD_UNIT_ID", requireActivity())
        nativeAdLoader?.setNativeAdListener(NativeAdListener())
        nativeAdLoader?.loadAd()
    }

    /**
     * Declared inner so its callbacks can read and replace the fragment's loader, ad, view and
     * bindings.
     */
    inner class NativeAdListener : MaxNativeAdListener() {
        override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {

            // The view or host activity is gone: release the ad instead of showing it
            if (_binding == null
                || activity == null
                || requireActivity().isDestroyed
                || requireActivity().isFinishing
                || requireActivity().isChangingConfigurations
            ) {
                    // Besides the new ad, any ad still held from an earlier load is released.
                    if (loadedNativeAd != null) {
                        nativeAdLoader?.destroy(loadedNativeAd)
                        loadedNativeAd = null
                    }
                // The new ad is destroyed rather than stored, so nothing is left for onDestroyView
                // to release.
                nativeAdLoader?.destroy(ad)
                return
            }
            binding.loadingProgress.visibility = View.GONE
            // When a second ad arrives, the previous one is destroyed before it is replaced.
            if(loadedNativeAd != null){
                nativeAdLoader?.destroy(loadedNativeAd)
                loadedNativeAd = null
            }
            loadedNativeAd = ad

            if(maxNativeAdView != null){
                maxNativeAdView?.removeAllViews()
                maxNativeAdView = null
            }
            // Maps ids inside the inflated AppLovin layout to the ad's title, body, icon, media
            // and call-to-action slots.
            val binder = MaxNativeAdViewBinder.Builder(_applovinNativeAdViewBinding!!.rootView)
                .setTitleTextViewId(R.id.ad_headline)
                .setBodyTextViewId(R.id.ad_body)
                .setIconImageViewId(R.id.ad_app_icon)
                .setMediaContentViewGroupId(R.id.ad_media)
                .setCallToActionButtonId(R.id.ad_call_to_action)
                .build()

            maxNativeAdView = MaxNativeAdView(binder, requireContext())

            // render fills the bound views inside maxNativeAdView with this ad's assets.
            nativeAdLoader?.render(maxNativeAdView, ad)

            // Clearing first keeps repeated loads from stacking ad views in the container.
            binding.searchNativeAdLayout.removeAllViews()
            binding.searchNativeAdLayout.addView(maxNativeAdView)
        }

        override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
            binding.loadingProgress.visibility = View.GONE
            // Fall back to a promoted app when the native ad can't be loaded
            if(promoteAdProvider.hasPromoteAd()){
                binding.loadingProgress.visibility = View.GONE
                // A null result skips the card block, so the container is left with whatever it
                // already held.
                val promoteAd = promoteAdProvider.getPromoteAd("search", false)
                promoteAd?.let { item ->

                    imageLoader.displayOriginal(_promoteAdViewBinding!!.adMedia, Uri.parse(item.cover), R.color.loading)
                    imageLoader.display(_promoteAdViewBinding!!.adAppIcon, Uri.parse(item.icon), placeholder = R.color.loading)
                    _promoteAdViewBinding!!.adHeadline.text = item.title
                    _promoteAdViewBinding!!.adBody.text = item.description
                    _promoteAdViewBinding!!.adCallToAction.setText(R.string.install_now)
                    // Both the button and the whole card open the store for item.link.
                    _promoteAdViewBinding!!.adCallToAction.setOnClickListener {
                        StoreUtils.openStoreWithPackage(requireContext(), item.link)
                    }

                    _promoteAdViewBinding!!.root.setOnClickListener {
                        StoreUtils.openStoreWithPackage(requireContext(), item.link)
                    }

                    binding.searchNativeAdLayout.removeAllViews()
                    binding.searchNativeAdLayout.addView(_promoteAdViewBinding!!.rootView)

                }
            } else {
                // With neither a native ad nor a promoted item, the whole container is hidden.
                binding.searchNativeAdLayout.visibility = View.GONE
            }
            LogUtils.e(error)
        }

        /**
         * Left empty; clicks need no handling here.
         */
        override fun onNativeAdClicked(nativeAd: MaxAd) {
        }
    }

}
