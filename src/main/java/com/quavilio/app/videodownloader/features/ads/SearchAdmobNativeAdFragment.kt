/*
 * Loads a native AdMob ad into a container on the search screen, and shows a promoted app instead
 * if the load fails. onCreateView inflates the container layout and two unattached ad card
 * layouts. onViewCreated builds an AdLoader whose native ad callback fills the AdMob card, and
 * whose listener either fills the promote card on failure or hides the container. The bindings and
 * the current ad are shared nullable state, and onDestroyView clears all of it. Every callback
 * checks _binding first, because a load result can arrive after the view is gone.
 */
package com.quavilio.app.videodownloader.features.ads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.ads.promote.PromoteAdProvider
import com.quavilio.app.videodownloader.core.imageloader.GlobalImageLoader
import com.quavilio.app.videodownloader.core.utils.StoreUtils
import com.quavilio.app.videodownloader.features.ads.databinding.AdmobNativeAdViewBinding
import com.quavilio.app.videodownloader.features.ads.databinding.PromoteAdViewBinding
import com.quavilio.app.videodownloader.features.ads.databinding.SearchNativeAdFragmentBinding
import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SearchAdmobNativeAdFragment : Hilt_SearchAdmobNativeAdFragment() {
    private var _admobNativeAdViewBinding: AdmobNativeAdViewBinding? = null
    /**
     * The ad currently on screen. The fragment owns it and destroys it when a newer ad replaces it
     * or when the view is destroyed.
     */
    private var _searchNativeAd: NativeAd? = null
    private var _promoteAdViewBinding: PromoteAdViewBinding? = null
    private var _binding: SearchNativeAdFragmentBinding? = null

    // Only valid between onCreateView and onDestroyView
    private val binding get() = _binding!!

    @Inject
    lateinit var promoteAdProvider: PromoteAdProvider

    @Inject
    lateinit var imageLoader: GlobalImageLoader

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SearchNativeAdFragmentBinding.inflate(inflater, container, false)
        // Inflated with no parent: these cards are only attached to searchNativeAdLayout once an
        // ad result decides which one to show.
        _admobNativeAdViewBinding = AdmobNativeAdViewBinding.inflate(inflater)
        _promoteAdViewBinding = PromoteAdViewBinding.inflate(inflater)

        return binding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaches the ad card before the ad it shows is destroyed and the bindings are dropped.
        binding.searchNativeAdLayout.removeAllViews()
        _searchNativeAd?.destroy()
        _searchNativeAd = null
        _admobNativeAdViewBinding = null
        _promoteAdViewBinding = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val builder = AdLoader.Builder(requireContext(), "ca-app-pub-xxxxxxxxxxxxxxxx/xxxxxxxxxx")
        builder.forNativeAd { ad: NativeAd ->
            // An ad that arrives after the view is gone is released, not shown.
            if (_binding == null) return@forNativeAd ad.destroy()
            // Releases any earlier ad before keeping the new one, so only one NativeAd is held at
            // a time.
            _searchNativeAd?.destroy()
            _searchNativeAd = ad

            binding.searchNativeAdLayout.removeAllViews()
            if (_admobNativeAdViewBinding == null) {
                // Re-inflates the AdMob card if its binding is missing. Otherwise the card is
                // detached from its old parent, because addView throws if the view still has a
                // parent.
                _admobNativeAdViewBinding = AdmobNativeAdViewBinding.inflate(layoutInflater)
            } else {
                (_admobNativeAdViewBinding!!.rootView.parent as? ViewGroup)?.removeView(
                    _admobNativeAdViewBinding!!.rootView
                )
            }

            ad.let {
                // Copies the media, headline, body and call-to-action fields into their views.
                _admobNativeAdViewBinding!!.adMedia.setMediaContent(it.mediaContent)
                _admobNativeAdViewBinding!!.adHeadline.text = it.headline
                _admobNativeAdViewBinding!!.adBody.text = it.body
                _admobNativeAdViewBinding!!.adCallToAction.text = it.callToAction
                // Registering the ad with the root ad view lets the SDK track clicks and
                // impressions on the views filled above.
                _admobNativeAdViewBinding!!.rootView.setNativeAd(it)
            }

            binding.searchNativeAdLayout.addView(_admobNativeAdViewBinding!!.rootView)
        }

        // The ad's video plays with sound from the start.
        val videoOptions = VideoOptions.Builder()
            .setStartMuted(false)
            .build()

        // Places the AdChoices icon in the top-right corner of the ad view.
        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
            .build()

        builder.withNativeAdOptions(adOptions)

        val adLoader: AdLoader = builder.withAdListener(object : AdListener() {

            override fun onAdFailedToLoad(adError: LoadAdError) {
                // The failure callback can arrive after onDestroyView, when the binding getter
                // would throw, so it returns early.
                if (_binding == null) return
                binding.loadingProgress.visibility = View.GONE

                // With no promote ad available, the whole container is hidden, leaving no empty
                // space.
                when (promoteAdProvider.hasPromoteAd()) {
                    true -> {
                        binding.loadingProgress.visibility = View.GONE
                        when (val promoteAd =
                            promoteAdProvider.getPromoteAd("search", false)) {
                            // If the provider returns no ad, nothing is added, and the container
                            // stays visible with its spinner hidden.
                            null -> {}
                            else -> {
                                imageLoader.displayOriginal(
                                    _promoteAdViewBinding!!.adMedia,
                                    promoteAd.cover.toUri(),
                                    R.color.loading
                                )
                                imageLoader.display(
                                    _promoteAdViewBinding!!.adAppIcon,
                                    promoteAd.icon.toUri(),
                                    placeholder = R.color.loading
                                )

                                _promoteAdViewBinding!!.adHeadline.text = promoteAd.title
                                _promoteAdViewBinding!!.adBody.text = promoteAd.description
                                _promoteAdViewBinding!!.adCallToAction.setText(R.string.install_now)
                                // The button and the whole card (next) both open the store with
                                // the promote ad's link.
                                _promoteAdViewBinding!!.adCallToAction.setOnClickListener {
                                    StoreUtils.openStoreWithPackage(
                                        requireContext(),
                                        promoteAd.link
                                    )
                                }
                                _promoteAdViewBinding!!.rootView.setOnClickListener {
                                    StoreUtils.openStoreWithPackage(
                                        requireContext(),
                                        promoteAd.link
                                    )
                                }

                                // Clears anything already in the container, so only the promote
                                // card is shown.
                                binding.searchNativeAdLayout.removeAllViews()
                                binding.searchNativeAdLayout.addView(_promoteAdViewBinding!!.rootView)
                            }
                        }
                    }

                    else -> binding.searchNativeAdLayout.visibility = View.GONE
                }
                // Logged in every failure branch, after the fallback has been handled.
                LogUtils.d("Load AdMob search native ad error - code: ${adError.code} - message: ${adError.message}")
            }

            override fun onAdLoaded() {
                // Null-safe access, so a success callback after the view is destroyed does
                // nothing.
                _binding?.loadingProgress?.visibility = View.GONE
                LogUtils.d("AdMob search native ads loaded")
            }
        }).build()
        // One request is made per view creation, and a recreated view loads a fresh ad.
        adLoader.loadAd(AdRequest.Builder().build())
    }
}
