/*
 * Hosts a video player inside a bottom sheet and keeps the player UI in step with the sheet,
 * full-screen mode and picture-in-picture. onCreateView must run first, because it sets both the
 * binding and bottomSheetBehavior, which onViewCreated, hide, show and exitFullScreen all use.
 * While the sheet slides, the root layout's progress follows it. Expanding registers a back
 * callback and enables the controller; collapsing removes both and may show an in-app ad.
 * onViewCreated binds the injected player and wires the close, resolution, download and
 * full-screen buttons. It also turns one-shot view-model events into navigation to the
 * choose-resolution dialog.
 */
package com.quavilio.app.videodownloader.features.playing

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.LockableBottomSheetBehavior
import com.quavilio.app.videodownloader.core.ads.adsActivity
import com.quavilio.app.videodownloader.core.ext.checkPIP
import com.quavilio.app.videodownloader.core.firebase.AnalyticHelper
import com.quavilio.app.videodownloader.core.firebase.ConfigHelper
import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.quavilio.app.videodownloader.core.prefs.playingVideoInfo
import com.quavilio.app.videodownloader.features.playing.databinding.PlayingFragmentBinding
import com.quavilio.app.videodownloader.navigation.NavGraphDirections
import com.quavilio.app.videodownloader.player.MusicControlDispatcher
import com.quavilio.app.videodownloader.player.ext.isBufferingOrPlaying
import com.quavilio.app.videodownloader.player.video.VideoPlayer
import com.quavilio.app.videodownloader.player.video.VideoQueue
import com.quavilio.app.videodownloader.player.viewmodel.PictureInPictureViewModel
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class PlayingFragment : Hilt_PlayingFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; the sheet callbacks use _binding?.
     * because they can fire outside that window, where binding would throw.
     */
    private var _binding: PlayingFragmentBinding? = null
    private val binding get() = _binding!!
    /**
     * Non-null only while the sheet is expanded, so the check before registering adds at most one
     * callback per expansion.
     */
    private var backPressedCallback: OnBackPressedCallback? = null
    /**
     * Assigned in onCreateView by casting the container's behavior, which throws
     * ClassCastException if that behavior is a plain BottomSheetBehavior.
     */
    private lateinit var bottomSheetBehavior: LockableBottomSheetBehavior<ViewGroup>

    @Inject
    lateinit var videoPlayer: VideoPlayer

    @Inject
    lateinit var videoQueue: VideoQueue

    @Inject
    lateinit var mediaControllerCompat: MediaControllerCompat

    @Inject
    lateinit var configHelper: ConfigHelper

    @Inject
    lateinit var appPrefs: AppPrefs

    private val viewModel by viewModels<PlayingViewModel>()
    private val pictureInPictureViewModel by activityViewModels<PictureInPictureViewModel>()

    private lateinit var btnFullScreenEnter: ImageButton
    private lateinit var btnFullScreenExit: ImageButton
    private lateinit var tvVideoResolution: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = PlayingFragmentBinding.inflate(inflater, container, false)

        // The fragment must be added to a container that is a bottom sheet inside a
        // CoordinatorLayout; a null container throws here, and BottomSheetBehavior.from rejects a
        // view without that behavior.
        val behavior = BottomSheetBehavior.from(container!!)
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The offset is 0 when collapsed and 1 when expanded, so a sheet halfway open sets
                // progress to 0.5.
                _binding?.rootView?.progress = slideOffset
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        // Returns from onStateChanged if the fragment is no longer attached, since
                        // everything below needs the activity.
                        if (activity == null) return

                        if (KeyboardUtils.isSoftInputVisible(requireActivity())) {
                            // hide the soft keyboard when the sheet expands
                            val currentFocusedView =
                                requireActivity().window.currentFocus ?: run {
                                    // hideSoftInput needs a view, so when nothing has focus a
                                    // zero-size EditText tagged "keyboardTagView" is added to the
                                    // decor view once, reused on later expansions, and given
                                    // focus.
                                    var tagView =
                                        requireActivity().window.decorView.findViewWithTag<View>("keyboardTagView")
                                    if (tagView == null) {
                                        tagView = EditText(requireActivity().window.context)
                                        tagView.tag = "keyboardTagView"
                                        ((requireActivity().window.decorView) as ViewGroup).addView(
                                            tagView,
                                            0,
                                            0
                                        )
                                    }
                                    tagView.requestFocus()
                                    tagView
                                }
                            KeyboardUtils.hideSoftInput(currentFocusedView)
                        }

                        // A fresh callback is registered only if none exists; the collapsed branch
                        // removes it so back presses reach other handlers again.
                        if (backPressedCallback == null) {
                            val backCallback = object : OnBackPressedCallback(true) {
                                override fun handleOnBackPressed() {
                                    hide()
                                }
                            }
                            requireActivity().onBackPressedDispatcher.addCallback(backCallback)
                            backPressedCallback = backCallback
                        }

                        // isInPictureInPictureMode exists only from API 24, so on older devices
                        // the controller is always shown; in PiP it stays hidden.
                        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity?.isInPictureInPictureMode == true)) {
                            _binding?.playerView?.apply {
                                useController = true
                                showController()
                            }
                        }

                        AnalyticHelper.logScreenName("PlayingFragment")
                    }

                    // Collapsing drops the back callback and disables the controller. The ad is
                    // shown only when the ad is valid and the media controller reports neither
                    // buffering nor playing.
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        backPressedCallback?.remove()
                        backPressedCallback = null
                        _binding?.playerView?.useController = false
                        if (adsActivity().inAppAdValid()) {
                            if (!mediaControllerCompat.isBufferingOrPlaying()) {
                                adsActivity().showInAppAd()
                            }
                        }
                    }
                }
            }
        })
        bottomSheetBehavior = behavior as LockableBottomSheetBehavior<ViewGroup>

        return binding.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Unbinds the view from the injected player before the binding reference is dropped.
        binding.playerView.player = null
        _binding = null
    }

    /**
     * Entering PiP hides the controller, title, artist, queue and download button. If the sheet is
     * collapsed at that point, rootContainer progress is forced to 1 so the expanded layout fills
     * the PiP window.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        if (isInPictureInPictureMode) {
            binding.playerView.useController = false
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                binding.rootContainer.progress = 1f
            }
        } else {
            binding.playerView.useController = true
        }
        binding.tvTitle.apply {
            visibility = if (isInPictureInPictureMode) View.GONE else View.VISIBLE
        }
        binding.tvArtist.apply {
            visibility = if (isInPictureInPictureMode) View.GONE else View.VISIBLE
        }
        binding.fragmentQueue.apply {
            visibility = if (isInPictureInPictureMode) View.GONE else View.VISIBLE
        }
        if (isInPictureInPictureMode) {
            binding.btnDownload.visibility = View.INVISIBLE
        } else {
            // Restores the download button from the view model's last value, falling back to
            // INVISIBLE when none has been posted.
            binding.btnDownload.visibility = viewModel.btnDownloadVisibleState.value ?: View.INVISIBLE
        }
        LogUtils.d("onPictureInPictureModeChanged: $isInPictureInPictureMode")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Next and previous are shown and fast-forward and rewind hidden; the dispatcher sends
        // controller actions through the media controller and the video queue rather than straight
        // to the player.
        binding.playerView.apply {
            player = videoPlayer.exoPlayer
            setShowNextButton(true)
            setShowPreviousButton(true)
            setShowFastForwardButton(false)
            setShowRewindButton(false)
            setControlDispatcher(
                MusicControlDispatcher(
                    mediaControllerCompat,
                    videoQueue
                )
            )
        }
        // The label sits inside the player controller layout and shows the resolution saved in
        // prefs; a click asks the view model to choose a resolution for the saved video, and does
        // nothing if none is saved.
        tvVideoResolution = binding.playerView.findViewById<TextView>(R.id.tv_resolution).also {
            it.text = appPrefs.playingVideoInfo?.resolution

            it.setOnClickListener {
                appPrefs.playingVideoInfo?.let { video ->
                    viewModel.chooseResolution(video.id)
                }
            }
        }
        // The close button pauses only when the state is buffering, playing or paused. In full
        // screen it only leaves full screen; otherwise it collapses the sheet with peek height 0
        // so the collapsed sheet takes no space. After either branch it requests an in-app ad.
        binding.playerView.findViewById<ImageButton>(R.id.btn_close).setOnClickListener {
            val musicServiceConnection = viewModel.musicServiceConnection
            val state = musicServiceConnection.currentPlaybackState.value?.state
            val isPrepared = state == PlaybackStateCompat.STATE_BUFFERING ||
                    state == PlaybackStateCompat.STATE_PLAYING ||
                    state == PlaybackStateCompat.STATE_PAUSED
            if (isPrepared) {
                musicServiceConnection.transportControls.pause()
            }
            if (ScreenUtils.isFullScreen(requireActivity())) {
                exitFullScreen()
            } else {
                bottomSheetBehavior.peekHeight = 0
                hide()
            }

            adsActivity().showInAppAd()
        }
        btnFullScreenEnter = binding.playerView.findViewById(R.id.btn_full_screen_enter)
        btnFullScreenExit = binding.playerView.findViewById(R.id.btn_full_screen_exit)

        // detect whether the navigation bar is currently shown
        val decorView = requireActivity().window.decorView as ViewGroup
        val childCount = decorView.childCount
        var isNavBarVisible = false
        for (i in 0 until childCount) {
            val child = decorView.getChildAt(i)
            val id = child.id
            if (id != View.NO_ID) {
                val name = try {
                    Utils.getApp().resources.getResourceEntryName(id)
                } catch (e: Exception) {
                    ""
                }
                if ("navigationBarBackground" == name && child.visibility == View.VISIBLE) {
                    isNavBarVisible = true
                    break
                }
            }
        }
        // A visible background is double-checked. On Samsung before Android 10 the global setting
        // decides, and 0 means shown; otherwise, or if reading it fails, the result is null, and
        // the nav bar counts as visible when SYSTEM_UI_FLAG_HIDE_NAVIGATION is unset.
        if (isNavBarVisible) {
            // older Samsung firmware keeps the nav bar state in a global setting
            val samsungNavBarShown = if (RomUtils.isSamsung() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                try {
                    Settings.Global.getInt(Utils.getApp().contentResolver, "navigationbar_hide_bar_enabled") == 0
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
            isNavBarVisible = samsungNavBarShown
                ?: (decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION == 0)
        }

        // Computed once per view, so entering and leaving full screen touch the nav bar only if it
        // was shown when the view was created.
        viewModel.isNavBarEnable = isNavBarVisible

        // Entering full screen swaps the buttons, hides the nav bar if needed, sets the fullscreen
        // flag, forces landscape and locks swiping so the sheet cannot be dragged shut.
        btnFullScreenEnter.setOnClickListener {
            it.visibility = View.GONE
            btnFullScreenExit.visibility = View.VISIBLE
            requireActivity().apply {
                if (viewModel.isNavBarEnable) {
                    BarUtils.setNavBarVisibility(this, false)
                }
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            bottomSheetBehavior.swipeEnabled = false

            // Rebuilds the player view's constraints in the end state. Width 0 stretches it
            // between start and end. Its height is the shorter screen side: on a 1080x2340
            // portrait screen that is 1080, which matches the landscape height.
            ConstraintSet().apply {
                clone(binding.rootView.getConstraintSet(R.id.end))

                // delete
                clear(R.id.player_view)
                // add
                constrainWidth(R.id.player_view, 0)
                constrainHeight(
                    R.id.player_view,
                    ScreenUtils.getAppScreenHeight()
                        .coerceAtMost(ScreenUtils.getAppScreenWidth())
                )
                connect(R.id.player_view, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
                connect(R.id.player_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
                connect(R.id.player_view, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)

                // Writes the edited set back into the end state, replacing the 16:9 layout that
                // exitFullScreen restores.
                binding.rootView.updateState(R.id.end, this)
            }
        }
        btnFullScreenExit.setOnClickListener {
            exitFullScreen()
        }

        // Each PiP request is consumed once, and only if checkPIP passes; the sheet is expanded
        // first so PiP captures the full player.
        pictureInPictureViewModel.prepareIntoPIP.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let {
                (requireActivity().takeIf { a ->
                    a.checkPIP()
                })?.let {
                    show()

                    activity?.enterPictureInPictureMode()
                }
            }
        }
        // Sends the "play" argument, unlike the download flow below, which navigates to the same
        // dialog without it.
        viewModel.pendingChooseResolution.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let { video ->
                activity?.findNavController(R.id.nav_host_fragment)?.apply {
                    navigate(NavGraphDirections.actionGlobalDialogChooseResolution(video, "play"))
                }
            }

        }
        // A title change also refreshes the resolution label, because the saved video info in
        // prefs may have changed with it.
        viewModel.playingTitle.observe(viewLifecycleOwner) {
            binding.tvTitle.text = it
            tvVideoResolution.text = appPrefs.playingVideoInfo?.resolution
        }
        viewModel.playingArtist.observe(viewLifecycleOwner) {
            binding.tvArtist.text = it
        }
        viewModel.pendingDownload.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let { video ->
                activity?.findNavController(R.id.nav_host_fragment)?.apply {
                    navigate(NavGraphDirections.actionGlobalDialogChooseResolution(video))
                }
            }
        }

        // One visibility value drives both the download button and the resolution label.
        viewModel.btnDownloadVisibleState.observe(viewLifecycleOwner) {
            binding.btnDownload.visibility = it
            tvVideoResolution.visibility = it
        }

        binding.btnDownload.setOnClickListener {
            appPrefs.playingVideoInfo?.let { video ->
                viewModel.download(video.id)
            }
        }
        // Tapping the root layout expands the sheet; show does nothing unless it is collapsed.
        binding.rootView.setOnClickListener {
            show()
        }
    }

    /**
     * Reverses full-screen mode but always forces portrait rather than restoring the earlier
     * orientation, and shows the nav bar only if it was shown at creation.
     */
    fun exitFullScreen() {
        btnFullScreenExit.visibility = View.GONE
        btnFullScreenEnter.visibility = View.VISIBLE
        requireActivity().apply {
            if (viewModel.isNavBarEnable) {
                BarUtils.setNavBarVisibility(this, true)
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        bottomSheetBehavior.swipeEnabled = true

        ConstraintSet().apply {
            clone(binding.rootView.getConstraintSet(R.id.end))

            // delete
            clear(R.id.player_view)
            // add
            constrainWidth(R.id.player_view, 0)
            // Height 0 together with the 16:9 ratio makes the height follow the width: a
            // 1080-pixel-wide view becomes about 608 pixels tall.
            constrainHeight(R.id.player_view, 0)
            setDimensionRatio(R.id.player_view, "16:9")
            connect(R.id.player_view, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
            connect(R.id.player_view, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            connect(R.id.player_view, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)

            binding.rootView.updateState(R.id.end, this)
        }
    }

    /**
     * In full screen this only exits full screen and leaves the sheet expanded, so a back press
     * from full screen takes two presses to collapse; the sheet is collapsed only from the
     * expanded state.
     */
    fun hide() {
        if (ScreenUtils.isFullScreen(requireActivity())) {
            exitFullScreen()
        } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Changes state only from collapsed, so calls while dragging, settling or already expanded are
     * ignored.
     */
    fun show() {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
