/*
 * Runs the search home screen, which shows an optional ad or promoted item, an update button and
 * suggestion chips driven by remote config, and sends taps on the search box or a chip to the
 * search results destination. The search box first checks read/write storage permission. The
 * permission callbacks below either ask again or show a settings dialog. A back callback bound to
 * the view lifecycle chooses between an exit ad, picture-in-picture or finishing the activity. The
 * binding exists only between onCreateView and onDestroyView, so the listeners and nextPlease
 * depend on the view being alive.
 */
package com.quavilio.app.videodownloader.features.search

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.ads.adsActivity
import com.quavilio.app.videodownloader.core.ads.promote.PromoteAdProvider
import com.quavilio.app.videodownloader.core.ext.checkPIP
import com.quavilio.app.videodownloader.core.ext.isReadWritePermissionGranted
import com.quavilio.app.videodownloader.core.ext.isReadWritePermissionPermanentlyDenied
import com.quavilio.app.videodownloader.core.ext.requestReadWritePermission
import com.quavilio.app.videodownloader.core.firebase.AnalyticHelper
import com.quavilio.app.videodownloader.core.firebase.ConfigHelper
import com.quavilio.app.videodownloader.core.permissions.WriteStoragePermissionActivity
import com.quavilio.app.videodownloader.features.ads.SearchAdmobNativeAdFragment
import com.quavilio.app.videodownloader.features.ads.SearchApplovinNativeAdFragment
import com.quavilio.app.videodownloader.features.ads.SearchPromoteAdFragment
import com.quavilio.app.videodownloader.features.search.databinding.SearchFragmentBinding
import com.quavilio.app.videodownloader.player.ext.isBufferingOrPlaying
import com.quavilio.app.videodownloader.player.viewmodel.PictureInPictureViewModel
import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.material.chip.Chip
import com.vmadalin.easypermissions.EasyPermissions
import com.vmadalin.easypermissions.dialogs.SettingsDialog
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * When the host is a WriteStoragePermissionActivity, this fragment is added to its receivers while
 * the view exists so that permission results reach the callbacks below.
 */
@AndroidEntryPoint
class SearchFragment : Hilt_SearchFragment(), EasyPermissions.PermissionCallbacks {

    // search query
    private val searchSharedViewModel by activityViewModels<SearchSharedViewModel>()

    // picture-in-picture view model
    private val pictureInPictureViewModel by activityViewModels<PictureInPictureViewModel>()

    // view binding
    private var _binding: SearchFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has set _binding back to null.
     */
    private val binding get() = _binding!!

    /**
     * Used only to check whether media is buffering or playing when back is pressed.
     */
    @Inject
    lateinit var mediaControllerCompat: MediaControllerCompat

    @Inject
    lateinit var promoteAdProvider: PromoteAdProvider

    // config helper
    @Inject
    lateinit var configHelper: ConfigHelper

    // back pressed handler
    val backPressedCallback = object : OnBackPressedCallback(true) {
        // The callback stays enabled, so returning early on another destination still consumes the
        // back press without navigating anywhere.
        override fun handleOnBackPressed() {
            try {
                val navController = findNavController()
                if (navController.currentDestination?.id != R.id.fragment_search) {
                    // user is in other nav destination
                    // do nothing
                    return
                }

                // Either the config flag or an available promote ad leads to the exit ad, but the
                // route comes from networkExitAd. For example, with the flag off, a promote ad
                // present and network "applovin", it goes to the applovin exit ad; any other
                // network value does nothing.
                if (configHelper.enableExitAd() || isPromoteAdValid()) {
                    // show exit ad
                    val network = configHelper.networkExitAd()
                    if (network == "admob") {
                        activity?.findNavController(R.id.nav_host_fragment)?.navigate(R.id.action_main_to_exit_admob_ad)
                    } else if (network == "applovin") {
                        activity?.findNavController(R.id.nav_host_fragment)?.navigate(R.id.action_main_to_exit_applovin_ad)
                    }
                } else if (mediaControllerCompat.isBufferingOrPlaying() && requireActivity().checkPIP()) {
                    // switch to PIP mode
                    pictureInPictureViewModel.prepare()
                } else {
                    // finish activity
                    requireActivity().finishAfterTransition()
                }
            } catch (e: Exception) {
                // Any failure while deciding, such as having no nav controller, falls back to
                // finishing the activity if it is still attached.
                activity?.finishAfterTransition()
            }
        }
    }

    // whether a promote ad is available for the search position
    fun isPromoteAdValid(): Boolean {
        // Returns true only when the provider reports an ad and also returns a non-null one for
        // the "search" position.
        if (promoteAdProvider.hasPromoteAd()) {
            val promote = promoteAdProvider.getPromoteAd("search", false)
            if (promote != null) {
                return true
            }
        }
        return false
    }

    // opens the search data screen with a shared element transition
    fun nextPlease(search: String) {
        val navController = findNavController()
        if (navController.currentDestination?.id != R.id.fragment_search) {
            // user is in other nav destination
            // do nothing
            return
        }

        // A blank string is not stored, so the query stays cleared; the raw string still goes to
        // the destination. For example, nextPlease("") from the search box navigates with an empty
        // argument.
        if (!search.isBlank()) {
            searchSharedViewModel.setQuery(search)
        }
        // The container is shared under the transition name "search", which must match the name
        // set in onCreateView.
        findNavController().navigate(
            SearchFragmentDirections.actionSearchToSearchData(search),
            FragmentNavigatorExtras(
                binding.searchContainer to "search"
            )
        )
    }

    /**
     * OnCreateView
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.search_fragment, container, false)
        _binding = SearchFragmentBinding.bind(view)
        // Must match the name given in FragmentNavigatorExtras in nextPlease for the shared
        // element transition to pair up.
        ViewCompat.setTransitionName(binding.searchContainer, "search")
        if (activity is WriteStoragePermissionActivity)
            (activity as WriteStoragePermissionActivity).receivers.add(this)
        // Bound to viewLifecycleOwner, the callback is removed when the view is destroyed, so
        // re-created views do not stack duplicate callbacks.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the registration made in onCreateView, so the host stops sending permission
        // results to a fragment with no view.
        if (activity is WriteStoragePermissionActivity) (activity as WriteStoragePermissionActivity?)!!.receivers.remove(this)

        binding.searchContainer.setOnClickListener(null)
        binding.NestedScrollView.removeAllViews()

        // After this, any binding access throws, including clicks that arrive late.
        _binding = null
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // do nothing
    }

    override fun onPermissionsDenied(requestCode : Int, perms : List<String>) {
        // A permanent denial can only be reversed in system settings. Otherwise the request is
        // repeated, and this can happen again on every denial.
        if (isReadWritePermissionPermanentlyDenied()) {
            SettingsDialog.Builder(requireContext()).build().show()
        } else {
            // ask again
            requestReadWritePermission()
        }
    }

    /**
     * OnResume
     *
     */
    override fun onResume() {
        super.onResume()

        AnalyticHelper.logScreenName("SearchFragment")
    }

    /**
     * OnViewCreated
     *
     * @param view
     * @param savedInstanceState
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs on every view creation, including after returning from the results screen.
        super.onViewCreated(view, savedInstanceState)
        // show open app ads
        adsActivity().showOpenAppAd()

        // clear search query
        searchSharedViewModel.clearQuery()

        // The slot is shown when either the config flag is on or a promote ad exists; in all other
        // cases it is hidden.
        if (configHelper.enableSearchAd() || isPromoteAdValid()) {
            binding.searchNativeAdContainer.visibility = View.VISIBLE

            // load ads or promote
            childFragmentManager.beginTransaction().also {
                val item1 = childFragmentManager.findFragmentByTag("SearchAdmobNativeAdFragment")
                if (item1 != null) {
                    it.remove(item1)
                }

                val item3 = childFragmentManager.findFragmentByTag("SearchApplovinNativeAdFragment")
                if (item3 != null) {
                    it.remove(item3)
                }

                val item2 = childFragmentManager.findFragmentByTag("SearchPromoteAdFragment")
                if (item2 != null) {
                    it.remove(item2)
                }
            }.commit()

            // The config flag takes priority over a promote ad. An unknown network leaves the
            // container visible but empty.
            val forceAds = configHelper.enableSearchAd()
            if (forceAds) {
                val network = configHelper.networkSearchAd()
                if (network == "applovin") {
                    childFragmentManager.beginTransaction().also {
                        it.add(R.id.search_native_ad_container, SearchApplovinNativeAdFragment(), "SearchApplovinNativeAdFragment")
                    }.commit()
                } else if (network == "admob") {
                    childFragmentManager.beginTransaction().also {
                        it.add(R.id.search_native_ad_container, SearchAdmobNativeAdFragment(), "SearchAdmobNativeAdFragment")
                    }.commit()
                }
            } else {
                // Fetched again rather than reusing isPromoteAdValid, so a null here simply leaves
                // the slot empty.
                val promote = promoteAdProvider.getPromoteAd("search", false)
                if (promote != null) {
                    childFragmentManager.beginTransaction().also {
                        it.add(R.id.search_native_ad_container, SearchPromoteAdFragment().apply {
                            arguments = Bundle().apply {
                                // The promote item is passed to the child fragment as a
                                // Serializable under "arg_item".
                                putSerializable("arg_item", promote)
                            }
                        }, "SearchPromoteAdFragment")
                    }.commit()
                }
            }

        } else {
            // hide
            binding.searchNativeAdContainer.visibility = View.GONE
        }

        // update button
        binding.btnUpdate.visibility = if (configHelper.needUpdate() == true) View.VISIBLE else View.GONE
        // Hides the button only for this view; the next view creation checks needUpdate again.
        binding.btnUpdate.setOnClickListener {
            // open the app page in the store
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + it.context.packageName)))
            binding.btnUpdate.visibility = View.GONE
        }

        // search on click
        binding.searchContainer.setOnClickListener {
            // Without permission, a tap only starts the request. onPermissionsGranted does
            // nothing, so the user must tap again after granting.
            if (isReadWritePermissionGranted()) {
                nextPlease("")
            } else {
                requestReadWritePermission()
            }
        }

        // hide soft keyboard
        KeyboardUtils.hideSoftInput(binding.searchContainer)

        // bind discover text
        val suggest = configHelper.suggestions
        // Cleared first because this runs for each new view, and chips would otherwise pile up.
        binding.chipGroupDiscover.removeAllViews()

        // Saving is turned off on the group and on each chip, so no view state keyed by the
        // freshly generated ids is saved or restored.
        binding.chipGroupDiscover.isSaveEnabled = false
        for (text in suggest) {
            val chip = layoutInflater.inflate(R.layout.item_discover, binding.chipGroupDiscover, false) as Chip
            chip.id = ViewCompat.generateViewId()
            // The click handler reads this text back, so the query is trimmed: a suggestion of "
            // cats " is searched as "cats".
            chip.text = text.trim()
            chip.isCloseIconVisible = false
            chip.isChipIconVisible = false
            chip.isSaveEnabled = false
            chip.setOnClickListener {
                val query = (it as Chip).text.toString()
                // Logged before navigating, with source "suggest" to set chip taps apart from
                // other searches.
                AnalyticHelper.logEvent(
                    "click_search",
                    Bundle().apply {
                        putString("query", query)
                        putString("source", "suggest")
                    }
                )

                nextPlease(query)
            }
            binding.chipGroupDiscover.addView(chip)
        }
    }
}
