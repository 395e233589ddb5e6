/*
 * Builds the main screen: a bottom navigation bar driving a nested NavHostFragment, a banner ad
 * container, and a player bottom sheet whose peek height and the bar's offset follow playback.
 * onCreateView inflates the binding, onViewCreated wires the navigation, ads, sheet callback and
 * LiveData observers from three view models, and onDestroyView tears them down. The binding is
 * usable only between onCreateView and onDestroyView. The main-thread handler holds delayed in-app
 * ad posts, and its queue is cleared when the view goes away. The ad timer runs only while the
 * fragment is resumed.
 */
package com.quavilio.app.videodownloader.features.main

import com.quavilio.app.videodownloader.features.downloaded.DownloadedFragment
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.LockableBottomSheetBehavior
import com.quavilio.app.videodownloader.core.ads.AdsTimer
import com.quavilio.app.videodownloader.core.ads.adsActivity
import com.quavilio.app.videodownloader.core.firebase.ConfigHelper
import com.quavilio.app.videodownloader.core.manager.ImmediateUpdateManager
import com.quavilio.app.videodownloader.features.main.databinding.MainFragmentBinding
import com.quavilio.app.videodownloader.features.playing.PlayingViewModel
import com.quavilio.app.videodownloader.player.viewmodel.PlayerViewModel
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainFragment : Hilt_MainFragment() {

    private val viewModel: MainViewModel by viewModels()
    @Inject
    lateinit var adsTimer: AdsTimer
    @Inject
    lateinit var configHelper: ConfigHelper
    val playingViewModel by viewModels<PlayingViewModel>()
    private val playerViewModel: PlayerViewModel by activityViewModels()
    lateinit var bottomSheetBehavior: LockableBottomSheetBehavior<ViewGroup>
    private var _binding: MainFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so callbacks that may outlive the
     * view read _binding instead.
     */
    private val binding get() = _binding!!
    @Inject
    lateinit var immediateUpdateManager: ImmediateUpdateManager

    /**
     * Bound to the main looper, so posted ad calls run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        adsActivity().observeInAppAdTimer()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MainFragmentBinding.inflate(inflater, container, false)
        // Sets the first visibility from remote config. onViewCreated checks the same flag again
        // before it loads a banner.
        binding.adsContainer.isVisible = configHelper.enableBannerAd()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must run before _binding is set to null, because the binding getter throws once it is
        // null.
        adsActivity().removeBannerAd(binding.adsContainer)
        _binding = null
        // Drops any in-app ad post still pending from the destination listener, so it never fires
        // after the view is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onPause() {
        super.onPause()
        // Paired with start in onResume, so the timer counts only while the fragment is in the
        // foreground.
        adsTimer.stop()
    }

    override fun onResume() {
        super.onResume()
        adsTimer.start()
        // Update info is fetched on every resume and handed to resumeUpdate. initialize gets its
        // own fetch in onViewCreated.
        immediateUpdateManager.appUpdateManager.appUpdateInfo.addOnSuccessListener {
            immediateUpdateManager.resumeUpdate(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        immediateUpdateManager.appUpdateManager.appUpdateInfo.addOnSuccessListener {
            immediateUpdateManager.initialize(it)
        }

        // This unchecked cast needs the layout to attach a LockableBottomSheetBehavior to
        // fragmentPlaying. Any other behavior class throws ClassCastException here.
        bottomSheetBehavior = BottomSheetBehavior.from<FragmentContainerView>(binding.fragmentPlaying) as LockableBottomSheetBehavior<ViewGroup>
        val slideCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Push the bottom navigation down while the player sheet expands
                _binding?.containerBottom?.apply {
                    // This simplifies to y * slideOffset / 4. With y = 1000, a collapsed sheet
                    // (offset 0) gives 0 and a fully expanded one (offset 1) gives 250, so the bar
                    // moves at most a quarter of its own y.
                    translationY = this.y - (1 - slideOffset / 4) * this.y

                }
            }

        }
        bottomSheetBehavior.addBottomSheetCallback(slideCallback)
        val navHost =
            childFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
        binding.navView.setupWithNavController(navHost.navController)

        // Runs on every navigation, including reselection-free tab switches.
        navHost.navController.addOnDestinationChangedListener { controller, destination, arguments ->
            when (destination.id) {
                // Search destinations never trigger an in-app ad.
                R.id.fragment_search, R.id.fragment_search_data -> {

                }

                else -> {
                    // A null isPlaying counts as not playing. The 100 ms delay lets the navigation
                    // settle first, and the post is cancelled if the view is destroyed.
                    if (adsActivity().inAppAdValid() && playingViewModel.isPlaying.value != true) {
                        handler.postDelayed({
                            adsActivity().showInAppAd()
                        }, 100)

                    }
                }

            }
        }
        // Loops over every fragment in the nav host. Only a DownloadedFragment under the download
        // item reacts.
        binding.navView.setOnItemReselectedListener {

            // Reselecting the download item scrolls a DownloadedFragment, when present, back to the
            // top. Other items do nothing.
            navHost.childFragmentManager.fragments.forEach { f ->
                when (it.itemId) {
                    R.id.download -> {
                        if (f is DownloadedFragment) {
                            f.binding.recyclerView.smoothScrollToPosition(0)
                        }
                    }

                    else -> {}
                }

            }

        }

        binding.navView.setBackgroundResource(0)
        if (configHelper.enableBannerAd()) {
            adsActivity().loadThenAddBannerAd(binding.adsContainer)
        } else {
            binding.adsContainer.isVisible = false
        }
        // Shows a red dot with no number on the downloaded item while the count is above zero, and
        // hides it at zero.
        viewModel.downloading.observe(viewLifecycleOwner) {
            binding.apply {
                navView.apply {
                    val badgeDrawable = getOrCreateBadge(R.id.downloaded)

                    badgeDrawable.setBackgroundColor(Color.parseColor("#FF0000"))
                    badgeDrawable.clearNumber()

                    val show = it > 0
                    badgeDrawable.isVisible = show
                }
            }
        }


        playingViewModel.loadingVisibleState.observe(viewLifecycleOwner) { isVisible ->

        }

        playingViewModel.playingCoverUri.observe(viewLifecycleOwner) { coverUri ->

        }
        // Any non-empty title opens the mini player. Null or empty titles are ignored.
        playingViewModel.playingTitle.observe(viewLifecycleOwner) { title ->
            if (title.isNullOrEmpty().not())
                showMiniPlayer(bottomSheetBehavior)
        }
        // The screen stays on only while playback runs, and the flag is cleared as soon as it
        // stops.
        playingViewModel.isPlaying.observe(viewLifecycleOwner) { isPlaying ->
            if (isPlaying) {
                showMiniPlayer(bottomSheetBehavior)
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }

        // Duration and position are truncated to Int by toInt before they reach the progress bar.
        playingViewModel.playingDuration.observe(viewLifecycleOwner) {
            binding.playingProgress.max = it.toInt()
        }
        playingViewModel.playingPosition.observe(viewLifecycleOwner) {
            binding.playingProgress.progress = it.toInt()
        }
        // contentIfNotHandled yields the event once, so a repeated observation after a config
        // change does not expand the sheet again.
        playerViewModel.clickedPlay.observe(viewLifecycleOwner) { event ->
            event?.contentIfNotHandled?.let { isPlay ->
                if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED)
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        binding.adsContainer.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {

            }

            // When the ad view is removed, the peek height is reset. It uses the no-ads height if
            // a title is loaded, and the no-value height otherwise.
            override fun onChildViewRemoved(parent: View?, child: View?) {
                bottomSheetBehavior.peekHeight = SizeUtils.dp2px(
                    resources.getInteger(
                        when (playingViewModel.playingTitle.value.isNullOrEmpty()) {
                            false -> R.integer.mini_player_peek_height_no_ads
                            else -> R.integer.mini_player_peek_height_no_value
                        }
                    ).toFloat()
                )
            }

        })

    }

    /**
     * Acts only while the peek height is 0, so the first call sets it and later calls leave it
     * alone. The full mini_player_peek_height is used only when the banner is enabled in config
     * and the activity reports a valid banner. Otherwise the no-ads value is converted from dp to
     * pixels.
     */
    fun showMiniPlayer(bottomSheetBehavior: BottomSheetBehavior<ViewGroup>) {
        val currentPeekHeight = bottomSheetBehavior.peekHeight
        when (currentPeekHeight) {
            0 -> {
                val bannerAdValid = adsActivity().isBannerAdValid()
                bottomSheetBehavior.peekHeight = SizeUtils.dp2px(
                    resources.getInteger(
                        when (configHelper.enableBannerAd() && bannerAdValid) {
                            false -> R.integer.mini_player_peek_height_no_ads
                            else -> R.integer.mini_player_peek_height
                        }
                    ).toFloat()
                )
            }
        }

    }


}
