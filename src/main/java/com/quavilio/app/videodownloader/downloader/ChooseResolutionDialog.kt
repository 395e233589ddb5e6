/*
 * Lets the user pick a resolution for a video, either to download it or to replay the current
 * video at that quality. It shows the video's title and artist, asks the view model for a link,
 * and builds one radio button per resolution that link offers, preselecting a stored choice. For
 * the "download" type, OK asks the view model for a download record, and the reply decides between
 * starting VideoDownloaderService and warning that the download exists. For any other type, OK
 * hands the quality to the shared PlayerViewModel. The binding is valid only between onCreateView
 * and onDestroyView.
 */
package com.quavilio.app.videodownloader.downloader

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.navigation.findNavController

import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.ads.adsActivity
import com.quavilio.app.videodownloader.core.firebase.ConfigHelper
import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.quavilio.app.videodownloader.core.prefs.lastDownloadResolution
import com.quavilio.app.videodownloader.core.prefs.playingVideoInfo
import com.quavilio.app.videodownloader.downloader.databinding.ChooseResolutionDialogBinding
import com.quavilio.app.videodownloader.player.video.VideoPlayer
import com.quavilio.app.videodownloader.player.viewmodel.PlayerViewModel

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ChooseResolutionDialog : Hilt_ChooseResolutionDialog() {
    /**
     * Cleared in onDestroyView so the fragment keeps no reference to views that are gone.
     */
    private var _binding: ChooseResolutionDialogBinding? = null

    private val viewModel: ChooseResolutionViewModel by viewModels()
    /**
     * Scoped to the activity, so a play request made here reaches the same PlayerViewModel the
     * player screen uses.
     */
    private val playerViewModel: PlayerViewModel by activityViewModels()

    @Inject
    lateinit var applicationContext: Context

    @Inject
    lateinit var appPrefs: AppPrefs

    @Inject
    lateinit var configHelper: ConfigHelper

    @Inject
    lateinit var videoPlayer: VideoPlayer

    private val args: ChooseResolutionDialogArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ChooseResolutionDialogBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // checkNotNull throws IllegalStateException if the view was not inflated; the listeners
        // below capture this local copy.
        val binding = checkNotNull(this._binding)
        binding.tvTitle.text = args.video.title
        binding.tvInfo.text = args.video.artist

        viewModel.link.observe(viewLifecycleOwner) {
            binding.loading.isGone = true
            // The loading indicator goes away in both cases; an invalid link shows only the error
            // text.
            binding.tvError.isVisible = it.isInvalid()
            binding.resolutionGroup.isVisible = !it.isInvalid()
            if (!it.isInvalid()) {
                binding.btnOk.isEnabled = true
                // A link delivered again replaces the buttons of the earlier one.
                binding.resolutionGroup.clearCheck()
                binding.resolutionGroup.removeAllViews()
                it.getVideoResolutionString().forEach { resolution ->
                    val raBtn = RadioButton(requireContext()).apply {
                        id = resolution.hashCode()
                        text = resolution

                        // Downloads preselect the last downloaded resolution, while replays
                        // preselect the resolution of the video now playing; when nothing matches,
                        // no button is checked here.
                        if (args.type == "download") {
                            val lastRes = appPrefs.lastDownloadResolution
                            if (lastRes == resolution) {
                                isChecked = true
                            }
                        } else {
                            val playVideoInfo = appPrefs.playingVideoInfo
                            if (playVideoInfo?.resolution == resolution) {
                                isChecked = true
                            }
                        }
                    }
                    binding.resolutionGroup.addView(raBtn)
                }
                // The id is -1 while nothing is checked, so the first resolution becomes the
                // default: for ["720p", "360p"] with no stored match, "720p" is checked. An empty
                // list would throw at index 0.
                if (binding.resolutionGroup.checkedRadioButtonId < 0) {
                    binding.resolutionGroup.check(it.getVideoResolutionString()[0].hashCode())
                }
            }
        }

        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnOk.setOnClickListener {
            if (args.type == "download") {
                val checked = binding.resolutionGroup.findViewById<RadioButton>(binding.resolutionGroup.checkedRadioButtonId)
                // The result comes back through the download observer below, not from this call.
                viewModel.getDownload(args.video.id, checked.text.toString())
            } else {
                val checkedRbId = binding.resolutionGroup.checkedRadioButtonId
                val chosenRadioBtn =
                    binding.resolutionGroup.findViewById<RadioButton>(checkedRbId)
                val quality = chosenRadioBtn.text
                // If no playing video is stored, nothing is played, but the dialog still closes.
                appPrefs.playingVideoInfo?.let {
                    playerViewModel.playVideoId(it.id, quality.toString())
                }
                dismiss()
            }
        }

        viewModel.download.observe(viewLifecycleOwner) {
            // Content is handed out once, so a repeated delivery to a new observer does not start
            // the download again.
            it.getContentIfNotHandled()?.let { download ->
                if (download.id.isEmpty()) {
                    val checkedRbId = binding.resolutionGroup.checkedRadioButtonId
                    val chosenRadioBtn =
                        binding.resolutionGroup.findViewById<RadioButton>(checkedRbId)
                    val quality = chosenRadioBtn.text
                    val video = args.video
                    Intent(applicationContext, VideoDownloaderService::class.java).apply {
                        putExtra("command", "download")
                        putExtra("video", video)
                        putExtra("resolution", quality.toString())
                    }.let {
                        applicationContext.startService(it)
                    }

                    appPrefs.put("last_download_resolution", quality.toString())

                    // Prompt user for rating
                    val totalDownloadCount = appPrefs.get<Int>("total_download_success_3")
                    val shownRateDialog = appPrefs.get<Boolean>("shown_rating_dialog_3")
                    // The rating dialog is shown at most once, after at least one successful
                    // download, and the flag is set right after navigating. Otherwise an in-app ad
                    // may be shown, with playback paused first.
                    if (totalDownloadCount > 0 && shownRateDialog == false) {
                        activity?.findNavController(R.id.nav_host_fragment)
                            ?.navigate(R.id.action_global_dialog_rating)
                        appPrefs.put("shown_rating_dialog_3", true)
                    } else if (adsActivity().inAppAdValid()) {
                        videoPlayer.exoPlayer.pause()
                        adsActivity().showInAppAd()
                    }

                    dismiss()
                } else {
                    AlertDialog.Builder(requireContext()).setTitle(R.string.server_error_title)
                        .setMessage(R.string.download_exists).setPositiveButton(android.R.string.ok) { _, _ ->

                        }.show()
                }
            }
        }

        // The request is made after both observers are registered, so its results are observed.
        viewModel.getLink(args.video)
    }
}
