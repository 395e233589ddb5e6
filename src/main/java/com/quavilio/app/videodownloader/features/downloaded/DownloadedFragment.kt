/*
 * Shows downloaded videos, mixed with promoted ads, in a list fed by DownloadedViewModel's
 * LiveData through an injected DownloadAdapter. onViewCreated sets up the RecyclerView, one shared
 * click handler, a diff callback and three observers, and only then calls restoreContent.
 * onDestroyView undoes the adapter wiring. A tap on a row sends the visible video list to the
 * activity-scoped PlayerViewModel. The options button cancels through VideoDownloaderService,
 * opens the resolution chooser or deletes, depending on the download status. The binding is valid
 * only between onCreateView and onDestroyView.
 */
package com.quavilio.app.videodownloader.features.downloaded

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.ads.promote.PromoteAd
import com.quavilio.app.videodownloader.core.ext.deleteConfirmed
import com.quavilio.app.videodownloader.core.ext.showConfirmDeleteAlert
import com.quavilio.app.videodownloader.core.firebase.AnalyticHelper
import com.quavilio.app.videodownloader.core.firebase.ConfigHelper
import com.quavilio.app.videodownloader.core.firebase.CrashHelper
import com.quavilio.app.videodownloader.core.utils.StoreUtils
import com.quavilio.app.videodownloader.domain.models.VideoAndVideoDownload
import com.quavilio.app.videodownloader.downloader.VideoDownloaderService
import com.quavilio.app.videodownloader.features.adapters.DownloadAdapter
import com.quavilio.app.videodownloader.features.downloaded.databinding.DownloadedFragmentBinding
import com.quavilio.app.videodownloader.features.search.SearchFragmentDirections
import com.quavilio.app.videodownloader.features.views.ErrorViewHelper
import com.quavilio.app.videodownloader.player.viewmodel.PlayerViewModel
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class DownloadedFragment : Hilt_DownloadedFragment() {

    /**
     * Backing field for the view binding. It is set in onCreateView and cleared in onDestroyView,
     * so it is null whenever no view exists.
     */
    private var _binding: DownloadedFragmentBinding? = null

    @Inject
    lateinit var downloadAdapter: DownloadAdapter

    @Inject
    lateinit var applicationContext: Context

    @Inject
    lateinit var configHelper: ConfigHelper

    /**
     * This view model is scoped to this fragment. PlayerViewModel is scoped to the activity, so
     * play requests made here reach whatever else in the activity observes it.
     */
    private val viewModel by viewModels<DownloadedViewModel>()
    private val playerViewModel by activityViewModels<PlayerViewModel>()

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is started. The callback is empty, so the result of the system request is not
     * read here.
     */
    private val deleteVideoLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult(),
        ) { }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DownloadedFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is a fragment field and lives on after its view is gone. Clearing its
        // listeners, its empty view and the RecyclerView's adapter stops it from holding
        // references into the destroyed hierarchy.
        downloadAdapter.setOnItemClickListener(null)
        downloadAdapter.setOnItemChildClickListener(null)
        downloadAdapter.removeEmptyView()
        binding.recyclerView.adapter = null
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        AnalyticHelper.logScreenName("DownloadedFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val updateBtn = binding.btnUpdate
        // The button shows only when configHelper.needUpdate() is true. A tap hides it for this
        // view without checking the config again.
        updateBtn.visibility = if (configHelper.needUpdate()) View.VISIBLE else View.GONE
        updateBtn.setOnClickListener {
            configHelper.openNewVersion(requireActivity())
            updateBtn.visibility = View.GONE
        }

        binding.recyclerView.apply {
            layoutManager = WrapContentLinearLayoutManager(this@DownloadedFragment.context)
            setHasFixedSize(true)
            val divider =
                DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            divider.setDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.bg_list_divider
                )!!
            )
            addItemDecoration(divider)
        }
        // One object serves both item clicks and child-view clicks. Rows are read back through
        // downloadAdapter.getItem(position), so a row can be either a VideoAndVideoDownload or a
        // PromoteAd.
        val onItemClickListener = object : OnItemClickListener, OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = downloadAdapter.getItem(position)
                if (item is VideoAndVideoDownload) {
                    val download = item.download
                    val video = item.video
                    when (view.id) {
                        // The delete button removes only the download record through the view
                        // model. The storage file is deleted only in the options branch below.
                        R.id.btn_delete -> {
                            showConfirmDeleteAlert(
                                video.title,
                                confirmed = {
                                    viewModel.deleteDownload(video.id, download.resolution)
                                })
                        }

                        R.id.btn_options -> {
                            when (download.status) {
                                0, 1 -> {
                                    // still in progress: ask the service to cancel it
                                    val intent = Intent(
                                        applicationContext,
                                        VideoDownloaderService::class.java
                                    ).apply {
                                        putExtra("command", "cancel")
                                        putExtra("video", video)
                                        putExtra("resolution", download.resolution)
                                        // When file_uri is null, an empty string is sent, so the
                                        // extra is always present as a String.
                                        putExtra("fileUri", download.file_uri?.toString() ?: "")
                                    }
                                    // The service itself handles the cancel, identified by the
                                    // video, resolution and file URI sent with the intent.
                                    applicationContext.startService(intent)
                                }

                                2, 4 -> {
                                    // pick a resolution to download again
                                    val action =
                                        SearchFragmentDirections.actionGlobalDialogChooseResolution(
                                            video
                                        )
                                    // Uses a global action from SearchFragmentDirections, so
                                    // navigating from this screen works the same way as from
                                    // search.
                                    findNavController().navigate(action)
                                }

                                else -> {
                                    // Any other status: after confirmation, the record is deleted
                                    // first and then the stored file.
                                    showConfirmDeleteAlert(
                                        video.title,
                                        confirmed = {
                                            viewModel.deleteDownload(video.id, download.resolution)
                                            // delete from storage
                                            try {
                                                // A null file_uri throws here and lands in the
                                                // catch. The record has already been removed by that
                                                // point, so only the file deletion is skipped, and
                                                // the user gets a not-found toast.
                                                deleteConfirmed(deleteVideoLauncher, download.file_uri!!)
                                            } catch (e: Exception) {
                                                ToastUtils.showShort(R.string.not_found_error_message)
                                                CrashHelper.logException("Delete track error", e)
                                            }
                                        })
                                }
                            }
                        }
                    }
                } else if (item is PromoteAd) {
                    // Ads open the store page given by their link, for both child clicks and row
                    // clicks.
                    StoreUtils.openStoreWithPackage(requireContext(), item.link)
                }
            }

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = downloadAdapter.getItem(position)
                if (item is VideoAndVideoDownload) {
                    // click item
                    val videos = downloadAdapter.data.filterIsInstance<VideoAndVideoDownload>().map { it.video }
                    playerViewModel.playVideoId(item.video.id, item.download.resolution, videos)
                } else if (item is PromoteAd) {
                    StoreUtils.openStoreWithPackage(requireContext(), item.link)
                }
            }
        }
        downloadAdapter.setOnItemClickListener(onItemClickListener)
        downloadAdapter.setOnItemChildClickListener(onItemClickListener)
        val diffUtil = object : DiffUtil.ItemCallback<MultiItemEntity>() {
            // Video rows are matched by video id and resolution. Ads are matched by
            // link. Mixed types never match.
            override fun areItemsTheSame(oldItem: MultiItemEntity, newItem: MultiItemEntity): Boolean {
                // For example, the same video at two resolutions counts as two separate items,
                // because both id and resolution must be equal.
                return if (oldItem is VideoAndVideoDownload && newItem is VideoAndVideoDownload) {
                    oldItem.video.id == newItem.video.id && oldItem.download.resolution == newItem.download.resolution
                } else if (oldItem is PromoteAd && newItem is PromoteAd) {
                    oldItem.link == newItem.link
                } else {
                    false
                }
            }

            // Only the compared fields trigger a rebind. If progress goes from 40 to 41 on the
            // same id and resolution, the row is updated in place; a change only to the video's
            // title is not detected.
            override fun areContentsTheSame(oldItem: MultiItemEntity, newItem: MultiItemEntity): Boolean {
                if (oldItem is VideoAndVideoDownload && newItem is VideoAndVideoDownload) {
                    return oldItem.download.status == newItem.download.status &&
                            oldItem.download.max == newItem.download.max &&
                            oldItem.download.progress == newItem.download.progress &&
                            oldItem.download.seen == newItem.download.seen &&
                            oldItem.download.file_uri == newItem.download.file_uri
                } else if (oldItem is PromoteAd && newItem is PromoteAd) {
                    return oldItem.link == newItem.link &&
                            oldItem.title == newItem.title &&
                            oldItem.description == newItem.description &&
                            oldItem.cover == newItem.cover &&
                            oldItem.icon == newItem.icon
                } else {
                    return false
                }
            }

        }
        downloadAdapter.setDiffCallback(diffUtil)
        binding.recyclerView.adapter = downloadAdapter
        (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
            false

        viewModel.videoAndDownloads.observe(viewLifecycleOwner) { models ->
            downloadAdapter.removeEmptyView()
            val displayModel = models?.toMutableList()
            // If the adapter still reports an empty view, the data is replaced wholesale.
            // Otherwise setDiffNewData diffs against the current rows using the callback above.
            // Null models pass through as null.
            if (downloadAdapter.hasEmptyView()) {
                downloadAdapter.setNewInstance(displayModel)
            } else {
                downloadAdapter.setDiffNewData(displayModel)
            }
        }

        viewModel.errorReason.observe(viewLifecycleOwner) {
            // The no-op click listener makes the error view clickable, so taps on it are consumed
            // there.
            val emptyView = ErrorViewHelper.getView(layoutInflater, it)
            emptyView.setOnClickListener {
                // do nothing
            }
            downloadAdapter.setEmptyView(emptyView)
        }

        viewModel.requestUninstall.observe(viewLifecycleOwner) { event ->
            val uninstallPackage = event.getContentIfNotHandled() ?: return@observe
            AlertDialog.Builder(requireContext())
                .setTitle("Android 11")
                .setMessage("Please Uninstall the app to update new version.")
                .setPositiveButton("Uninstall", UninstallClickListener(uninstallPackage, viewModel))
                .show()
        }
        // Called after every observer is registered, so the values it publishes reach them.
        // UninstallClickListener calls it again after an uninstall request.
        viewModel.restoreContent()
    }

    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    val binding get() = _binding!!
}
