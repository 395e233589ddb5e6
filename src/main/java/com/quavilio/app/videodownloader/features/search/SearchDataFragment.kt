/*
 * Shows a search box, starts a search when the keyboard's search action fires, and shows the
 * results container. The query is shared with other screens through an activity-scoped
 * SearchSharedViewModel. SearchDataViewModel keeps the last started query so the container stays
 * visible when the view is recreated. A move shared-element transition plays on entry, and when it
 * ends the keyboard opens only if there is no query and no in-app ad was scheduled. onViewCreated
 * wires the listeners, restores any shared query and may schedule an in-app ad after 500 ms.
 * onDestroyView detaches the listeners, drops the binding and cancels pending handler work.
 */
package com.quavilio.app.videodownloader.features.search

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.transition.Transition
import androidx.transition.TransitionInflater

import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.ads.adsActivity
import com.quavilio.app.videodownloader.core.firebase.AnalyticHelper
import com.quavilio.app.videodownloader.core.firebase.ConfigHelper
import com.quavilio.app.videodownloader.features.search.databinding.SearchDataFragmentBinding
import com.quavilio.app.videodownloader.player.ext.isBufferingOrPlaying
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class SearchDataFragment : Hilt_SearchDataFragment() {

    private var _binding: SearchDataFragmentBinding? = null
    /**
     * Throws unless called between onCreateView and onDestroyView, so callbacks that can run later
     * check _binding first.
     */
    private val binding get() = _binding!!
    private val searchSharedViewModel: SearchSharedViewModel by activityViewModels()
    private val viewModel: SearchDataViewModel by viewModels()
    /**
     * Holds the delayed in-app ad post, and onDestroyView removes all its callbacks so the ad
     * never fires after the view is gone.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Becomes true only when an ad is scheduled, which stops onTransitionEnd from raising the
     * keyboard under the ad.
     */
    private var isShownInAppAds = false

    @Inject
    lateinit var configHelper: ConfigHelper

    @Inject
    lateinit var mediaControllerCompat: MediaControllerCompat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        context?.let {
            // With no attached context no transition is set, so the safe cast below gives null and
            // no listener is added.
            sharedElementEnterTransition = TransitionInflater.from(it)
                .inflateTransition(android.R.transition.move)
        }

        (sharedElementEnterTransition as? Transition)?.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {
            }

            override fun onTransitionEnd(transition: Transition) {
                // The transition can finish after onDestroyView has cleared the binding.
                if (_binding == null) return
                val query = searchSharedViewModel.query.value.orEmpty()
                if (query.isEmpty() && !isShownInAppAds) {
                    // The keyboard opens only if the user is still on this destination when the
                    // animation ends.
                    val currentDestId = findNavController().currentDestination?.id
                    // Check if current fragment is SearchData
                    if (currentDestId == R.id.fragment_search_data) {
                        KeyboardUtils.showSoftInput(binding.edtSearch)
                    }
                }
                // The listener removes itself after its first end, so a reused transition does not
                // repeat the keyboard logic.
                transition.removeListener(this)
            }

            override fun onTransitionCancel(transition: Transition) {
            }

            override fun onTransitionPause(transition: Transition) {
            }

            override fun onTransitionResume(transition: Transition) {
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SearchDataFragmentBinding.inflate(inflater, container, false)
        // Pairs this container with the view of the same transition name on the previous screen
        // for the move animation.
        ViewCompat.setTransitionName(binding.searchContainer, "search")
        return binding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listeners are detached and the keyboard hidden while the binding is still set,
        // before _binding is cleared.
        binding.edtSearch.setOnEditorActionListener(null)
        KeyboardUtils.hideSoftInput(binding.edtSearch)
        binding.btnClear.setOnClickListener(null)
        binding.btnBack.setOnClickListener(null)
        _binding = null
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        AnalyticHelper.logScreenName("SearchDataFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.edtSearch.apply {
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Null text becomes "", which startSearch then ignores as blank.
                    val query = text?.toString() ?: ""
                    Bundle().apply {
                        putString("query", query)
                        putString("source", "user")
                        AnalyticHelper.logEvent("click_search", this)
                    }

                    // Passing true pushes the query to the shared model, and returning true
                    // consumes the search action.
                    startSearch(query, true)
                    true
                } else false
            }
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // The clear button shows only while there is text, so after btnClear empties
                    // the box it hides again.
                    binding.btnClear.isVisible = s == null || s.isNotEmpty()
                }

            })
        }

        binding.btnBack.setOnClickListener {
            findNavController().navigateUp()
        }

        binding.btnClear.setOnClickListener {
            binding.edtSearch.text?.clear()
        }

        // A shared query such as "cats" is copied into the box with the cursor placed at index 4,
        // the end.
        val query = searchSharedViewModel.query.value.orEmpty()
        if (query.isNotEmpty()) {
            binding.edtSearch.setText(query)
            binding.edtSearch.setSelection(query.length)
            // Restore the shared query without posting it again
            startSearch(query, false)
        }

        // Because cachedQuery lives in a fragment-scoped ViewModel, the results stay visible after
        // the view is recreated even when the shared query is empty.
        val cachedQuery = viewModel.cachedQuery
        if (!cachedQuery.isNullOrEmpty()){
            binding.fragmentContainer.isVisible = true
        }

        // The ad is scheduled only when one is valid and the media controller is neither buffering
        // nor playing.
        if (adsActivity().inAppAdValid()) {
            if (!mediaControllerCompat.isBufferingOrPlaying()){
                isShownInAppAds = true
                handler.postDelayed({
                    adsActivity().showInAppAd()
                }, 500)
            }
        }
    }

    /**
     * A blank query such as "  " returns at once and changes nothing. Otherwise the keyboard is
     * hidden, the query is cached and the container is shown. Only manual searches are posted to
     * the shared model, and that post is asynchronous.
     */
    fun startSearch(query: String, manualClicked: Boolean) {
        if (query.isBlank()) return
        KeyboardUtils.hideSoftInput(binding.edtSearch)
        viewModel.cachedQuery = query
        binding.fragmentContainer.isVisible = true
        if (manualClicked) {
            searchSharedViewModel.updateQuery(query)
        }
        LogUtils.d("Start search after user clicked")
    }
}
