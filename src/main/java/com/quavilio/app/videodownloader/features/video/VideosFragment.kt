/*
 * Lists the device's video files, plays a tapped video with the other listed videos as its queue,
 * and deletes a video once the user confirms. onCreateView and onViewCreated set up the binding,
 * the adapter listeners, the LiveData observers and a media-store ContentObserver, and
 * onDestroyView tears all of them down. Loading waits for read/write permission. If it is missing,
 * the fragment requests it, and the EasyPermissions callbacks either request again or show a
 * settings dialog. After the first load, the observer reloads the list whenever device video
 * content changes.
 */
package com.quavilio.app.videodownloader.features.video

import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.ads.promote.PromoteAd
import com.quavilio.app.videodownloader.core.ext.deleteConfirmed
import com.quavilio.app.videodownloader.core.ext.isReadWritePermissionGranted
import com.quavilio.app.videodownloader.core.ext.isReadWritePermissionPermanentlyDenied
import com.quavilio.app.videodownloader.core.ext.requestReadWritePermission
import com.quavilio.app.videodownloader.core.ext.showConfirmDeleteAlert
import com.quavilio.app.videodownloader.core.firebase.AnalyticHelper
import com.quavilio.app.videodownloader.core.firebase.ConfigHelper
import com.quavilio.app.videodownloader.core.permissions.WriteStoragePermissionActivity
import com.quavilio.app.videodownloader.core.utils.SdkUtils
import com.quavilio.app.videodownloader.core.utils.StoreUtils
import com.quavilio.app.videodownloader.domain.models.Video
import com.quavilio.app.videodownloader.features.adapters.VideosAdapter
import com.quavilio.app.videodownloader.features.video.databinding.VideosFragmentBinding
import com.quavilio.app.videodownloader.features.views.ErrorViewHelper
import com.quavilio.app.videodownloader.player.viewmodel.PlayerViewModel
import com.vmadalin.easypermissions.EasyPermissions
import com.vmadalin.easypermissions.dialogs.SettingsDialog
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class VideosFragment : Hilt_VideosFragment(), EasyPermissions.PermissionCallbacks {
    private val viewModel: VideosViewModel by viewModels()
    /**
     * Scoped to the host activity, so this is the same instance other fragments of that activity
     * get.
     */
    private val playerViewModel: PlayerViewModel by activityViewModels()

    @Inject
    lateinit var videosAdapter: VideosAdapter

    @Inject
    lateinit var configHelper: ConfigHelper

    private var _binding: VideosFragmentBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, so only use it while the view
     * exists.
     */
    private val binding get() = _binding!!
    /**
     * Created in onViewCreated, registered only in getVideos, and unregistered and cleared in
     * onDestroyView.
     */
    private var tracksObserver: ContentObserver? = null

    /**
     * Registered as a field initializer because launchers must be registered before the fragment
     * is started.
     */
    private val deleteVideoLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) {
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = VideosFragmentBinding.inflate(layoutInflater, viewGroup, false)
        (activity as? WriteStoragePermissionActivity)?.receivers?.add(this)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        (activity as? WriteStoragePermissionActivity)?.receivers?.remove(this)
        // The injected adapter keeps the listeners set in onViewCreated. Clearing them here drops
        // their references to this fragment.
        videosAdapter.setOnItemClickListener(null)
        videosAdapter.setOnItemChildClickListener(null)
        videosAdapter.removeEmptyView()

        binding.recyclerView.adapter = null
        // Unregistered before the binding is cleared. Both nulls are tolerated, since the observer
        // may never have been created.
        tracksObserver?.let {
            context?.contentResolver?.unregisterContentObserver(it)
        }
        tracksObserver = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnUpdate.run {
            // Remote config is read once per view creation. Hiding on click lasts only until the
            // view is recreated.
            visibility = if (configHelper.needUpdate()) {
                View.VISIBLE
            } else {
                View.GONE
            }

            setOnClickListener {
                StoreUtils.openStoreWithPackage(requireContext())
                visibility = View.GONE
            }
        }

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)

            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
                setDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_list_divider)!!
                )
            })

            // Adapter data mixes Video and PromoteAd rows. For example, with [Video A, Ad, Video
            // B], tapping B plays B with queue [A, B], because the ads are filtered out.
            videosAdapter.setOnItemClickListener { _, _, position ->
                val item = videosAdapter.data[position]

                val items = videosAdapter.data.mapNotNull {
                    if (it is Video) it else null
                }

                if (item is Video) {
                    playerViewModel.playVideoId(
                        id = item.id,
                        queue = items,
                    )
                } else if (item is PromoteAd) {
                    StoreUtils.openStoreWithPackage(requireContext(), item.link)
                }
            }

            // For a video, nothing is deleted until the alert is confirmed. Then the view model
            // deletes by URI and deleteConfirmed gets the launcher for the system's delete prompt.
            // Ads behave as on a normal click.
            videosAdapter.setOnItemChildClickListener { _, _, position ->
                val item = videosAdapter.data[position]

                if (item is Video) {
                    showConfirmDeleteAlert(item.title) {
                        val filePath = item.url.toUri()
                        viewModel.deleteDownload(filePath)

                        deleteConfirmed(
                            launcher = deleteVideoLauncher,
                            uri = Uri.parse(item.url)
                        )
                    }
                } else if (item is PromoteAd) {
                    StoreUtils.openStoreWithPackage(requireContext(), item.link)
                }
            }

            adapter = videosAdapter
        }

        viewModel.videos.observe(viewLifecycleOwner) {
            // Removing the empty view first keeps an earlier error view from lingering once data
            // arrives.
            videosAdapter.removeEmptyView()
            videosAdapter.setNewInstance(it?.toMutableList())
        }

        viewModel.errorReason.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let { reason ->
                videosAdapter.setEmptyView(ErrorViewHelper.getView(layoutInflater, reason).apply {
                    setOnClickListener {
                    }
                })
            }
        }

        // With no Handler, onChange is not posted to the main thread. Every change triggers a full
        // reload.
        tracksObserver = object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                super.onChange(selfChange, uri)
                viewModel.getDeviceVideos()
            }
        }

        // Videos load now only if permission is already held; otherwise loading waits for
        // onPermissionsGranted.
        if (isReadWritePermissionGranted()) {
            getVideos()
        } else {
            requestReadWritePermission()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // When the permission is not permanently denied, it is requested again after each denial.
        if (isReadWritePermissionPermanentlyDenied()) {
            SettingsDialog.Builder(requireContext()).build().show()
        } else {
            requestReadWritePermission()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        getVideos()
    }

    // Loads the device videos and starts watching the media store for changes
    private fun getVideos() {
        viewModel.getDeviceVideos()

        // notifyForDescendants is true, so a change to any item under the video collection URI
        // fires the observer. The !! relies on onViewCreated having created it.
        requireContext().contentResolver.registerContentObserver(
            SdkUtils.getDeviceVideoContentUri(),
            true,
            tracksObserver!!
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on the first display.
        AnalyticHelper.logScreenName("VideosFragment")
    }
}
