/*
 * Shows one promoted app that is passed in the fragment arguments under "arg_item" as a PromoteAd.
 * It fills a separately inflated promote card with that app and adds the card to the fragment's
 * container. The card is filled the same way as in the native-ad fragment's fallback. If the
 * argument is missing or has another type, nothing is added. onDestroyView removes the card and
 * drops both bindings.
 */
package com.quavilio.app.videodownloader.features.ads

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.ads.promote.PromoteAd
import com.quavilio.app.videodownloader.core.imageloader.GlobalImageLoader
import com.quavilio.app.videodownloader.core.utils.StoreUtils
import com.quavilio.app.videodownloader.features.ads.databinding.PromoteAdViewBinding
import com.quavilio.app.videodownloader.features.ads.databinding.SearchPromoteAdFragmentBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SearchPromoteAdFragment : Hilt_SearchPromoteAdFragment() {

    private var _binding: SearchPromoteAdFragmentBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!
    private var _promoteAdViewBinding: PromoteAdViewBinding? = null

    @Inject
    lateinit var imageLoader: GlobalImageLoader

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SearchPromoteAdFragmentBinding.inflate(inflater, container, false)
        // Inflated without a parent, so it can be added to the container once an item is known.
        _promoteAdViewBinding = PromoteAdViewBinding.inflate(inflater)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must run before _binding is cleared, because binding throws afterwards.
        binding.promoteAdLayout.removeAllViews()
        _promoteAdViewBinding = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The as? cast gives null both when the key is absent and when the value is not a
        // PromoteAd, and then the block below is skipped.
        val item = arguments?.getSerializable("arg_item") as? PromoteAd
        item?.let {
            // The cover is shown at original size and the icon through the regular display path,
            // both with the loading colour as placeholder.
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
            // Clearing first keeps the card from being added twice if this runs again.
            binding.promoteAdLayout.removeAllViews()
            binding.promoteAdLayout.addView(_promoteAdViewBinding!!.rootView)

        }
    }
}
