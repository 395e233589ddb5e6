/*
 * Shows search results in a list that loads more as it scrolls, and turns row taps into playback,
 * a resolution dialog or a store link. onCreateView inflates the binding. onViewCreated sets up
 * the injected adapter, its load-more module and its click listeners, then observes this screen's
 * view model for the list, the loading flag, the load-more outcome and errors. The query comes
 * from a view model shared across the activity, and playback goes to the activity-scoped player
 * view model. onDestroyView unhooks the adapter before it drops the binding.
 */
package com.quavilio.app.videodownloader.features.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.ads.promote.PromoteAd
import com.quavilio.app.videodownloader.core.event.Event
import com.quavilio.app.videodownloader.core.firebase.ConfigHelper
import com.quavilio.app.videodownloader.core.utils.StoreUtils
import com.quavilio.app.videodownloader.domain.models.Video
import com.quavilio.app.videodownloader.features.adapters.VideosAdapter
import com.quavilio.app.videodownloader.features.search.databinding.SearchServerFragmentBinding
import com.quavilio.app.videodownloader.player.viewmodel.PlayerViewModel
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SearchVideoFragment : Hilt_SearchVideoFragment() {

    private var _binding: SearchServerFragmentBinding? = null

    /**
     * This throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    private val viewModel: SearchVideoViewModel by viewModels()

    private val searchShareViewModel by activityViewModels<SearchSharedViewModel>()

    private val playerViewModel by activityViewModels<PlayerViewModel>()

    @Inject lateinit var applicationContext: Context
    @Inject lateinit var configHelper: ConfigHelper
    /**
     * The adapter sits in a fragment field, so it can outlive the view; onDestroyView clears its
     * listeners, its empty view and its link to the RecyclerView.
     */
    @Inject lateinit var videosAdapter: VideosAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _binding = SearchServerFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        videosAdapter.setOnItemClickListener(null)
        videosAdapter.setOnItemChildClickListener(null)
        videosAdapter.removeEmptyView()
        // This must come before _binding is set to null, because the binding getter throws after
        // that.
        binding.recyclerView.adapter = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_list_divider)!!)
            }
            addItemDecoration(divider)
            adapter = videosAdapter
            // When the list reaches its end, the module calls onLoadMore, which asks the view
            // model for more. The result comes back through the loadMoreState observer below.
            videosAdapter.loadMoreModule.apply {
                setOnLoadMoreListener(object : OnLoadMoreListener {

                    override fun onLoadMore() {
                        viewModel.loadMore()
                    }
                })
                isEnableLoadMore = true
            }
            // Tapping a row plays the video, with all listed videos as the playlist
            videosAdapter.setOnItemClickListener { _, _, position ->
                if (configHelper.isAppRePublished) {
                    // While configHelper.isAppRePublished is true, both tap handlers open
                    // UpdateActivity and ignore the row.
                    startActivity(Intent(requireActivity(), UpdateActivity::class.java))
                } else {
                    with(videosAdapter.data[position]) {
                        // The queue keeps only Video items and drops PromoteAd rows. For data
                        // [Video A, PromoteAd, Video B], a tap at position 2 plays B with the
                        // queue [A, B].
                        val videos = videosAdapter.data.filterIsInstance<Video>()
                        if (this is Video) {
                            playerViewModel.playVideoId(id, queue = videos)
                        } else if (this is PromoteAd) {
                            StoreUtils.openStoreWithPackage(requireContext(), link)
                        }
                    }
                }
            }
            // Tapping a row's child view opens the resolution chooser
            videosAdapter.setOnItemChildClickListener { _, _, position ->
                if (configHelper.isAppRePublished) {
                    startActivity(Intent(requireActivity(), UpdateActivity::class.java))
                } else {
                    with(videosAdapter.data[position]) {
                        // Rows that are neither a Video nor a PromoteAd do nothing when tapped.
                        when (this) {
                            is Video -> {
                                val directions = SearchFragmentDirections
                                    .actionGlobalDialogChooseResolution(this)
                                findNavController().navigate(directions)
                            }
                            is PromoteAd -> StoreUtils.openStoreWithPackage(requireContext(), link)
                        }
                    }
                }
            }
        }

        // Each emission replaces the adapter's data with a new mutable copy of the emitted list.
        viewModel.videos.observe(viewLifecycleOwner) { videos ->
            videosAdapter.setNewInstance(videos.toMutableList())
        }
        // The spinner and the list are shown one at a time: when loading is true the list is
        // hidden.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            binding.loading.isVisible = loading
            binding.recyclerView.isVisible = !loading
        }
        // Nothing happens when getContentIfNotHandled returns null. Complete and Fail map to their
        // own module calls, and any other status calls loadMoreEnd.
        viewModel.loadMoreState.observe(viewLifecycleOwner) { event: Event<LoadMoreStatus> ->
            event.getContentIfNotHandled()?.let { loadMoreState ->
                when (loadMoreState) {
                    LoadMoreStatus.Complete -> videosAdapter.loadMoreModule.loadMoreComplete()
                    LoadMoreStatus.Fail -> videosAdapter.loadMoreModule.loadMoreFail()
                    else -> videosAdapter.loadMoreModule.loadMoreEnd()
                }
            }
        }
        // Errors and query changes go to separate observer objects, each given this screen's view
        // model.
        viewModel.errorReason.observe(viewLifecycleOwner, ErrorReasonObserver(this, viewModel))
        searchShareViewModel.query.observe(viewLifecycleOwner, QueryObserver(viewModel))
    }
}
