/*
 * Shows the video queue as a list the user can reorder by dragging and highlights the row that is
 * playing. The list comes from QueueViewModel's queue LiveData, and the highlight comes from a
 * shared preference that is watched as an Rx stream. A drag is sent to QueueViewModel.updateQueue
 * once, when it ends. A tap hands the list to the activity-scoped PlayerViewModel and then starts
 * PlayerService.
 */
package com.quavilio.app.videodownloader.features.queue

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.quavilio.app.videodownloader.core.prefs.PlayingVideoInfo
import com.quavilio.app.videodownloader.domain.models.VideoAndVideoLink
import com.quavilio.app.videodownloader.features.adapters.QueueAdapter
import com.quavilio.app.videodownloader.features.queue.databinding.QueueFragmentBinding
import com.quavilio.app.videodownloader.player.PlayerService
import com.quavilio.app.videodownloader.player.viewmodel.PlayerViewModel
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject

@AndroidEntryPoint
class QueueFragment : Hilt_QueueFragment() {

    private var _binding: QueueFragmentBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null at those
     * times.
     */
    private val binding get() = _binding!!
    @Inject
    lateinit var queueAdapter: QueueAdapter
    private lateinit var disposable: Disposable
    @Inject
    lateinit var appPrefs: AppPrefs
    /**
     * Scoped to this fragment, while playerViewModel below is shared with the host activity and
     * every other fragment in it.
     */
    private val viewModel: QueueViewModel by viewModels()

    private val playerViewModel: PlayerViewModel by activityViewModels()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = QueueFragmentBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops preference emissions from calling notifyItemChanged once the view is gone. The
        // adapter listeners are cleared because they hold references to this fragment.
        disposable.dispose()
        queueAdapter.draggableModule.setOnItemDragListener(null)
        queueAdapter.setOnItemClickListener(null)
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads the "playingVideoInfo" key as an object through the Gson converter. The default
        // PlayingVideoInfo is used while the key is absent.
        val playingVideoInfoPrefs: Preference<PlayingVideoInfo> =
                RxSharedPreferences.create(appPrefs.sharePrefs).getObject("playingVideoInfo",
                        PlayingVideoInfo.`new`("", "144p"),
                        PlayingVideoInfo.Converter(appPrefs.gSon)
                )

        disposable = CompositeDisposable()
        // The preference observable emits the stored value on subscribe and again on every change,
        // so the highlight is right from the start.
        disposable = playingVideoInfoPrefs.asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // This is -1 when the playing id is not in the list, for example before the
                    // queue has loaded, and then nothing is redrawn.
                    val position =
                            queueAdapter.data.indexOfFirst { video -> video.video.id == it.id }
                    if (position > -1) {
                        // Both the row that was marked as playing and the new one are rebound, so
                        // the old highlight clears and the new one shows.
                        queueAdapter.playingIndex?.let { index ->
                            queueAdapter.notifyItemChanged(index.toInt())
                        }
                        queueAdapter.notifyItemChanged(position)
                    }
                }

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            val itemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            itemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_list_divider)!!)
            addItemDecoration(itemDecoration)


            queueAdapter.draggableModule.isDragEnabled = true
            queueAdapter.draggableModule.setOnItemDragListener(object : OnItemDragListener {
                // Holds the position where the current drag began, and is -1 before any drag.
                var startIndex = -1

                override fun onItemDragStart(holder: RecyclerView.ViewHolder, position: Int) {
                    startIndex = position
                }

                override fun onItemDragMoving(
                    source: RecyclerView.ViewHolder,
                    from: Int,
                    target: RecyclerView.ViewHolder,
                    to: Int
                ) {

                }

                // Sends one update per drag. Dragging row 2 to row 0 calls updateQueue(list, 2,
                // 0), while dropping a row back where it started sends nothing. The list is read
                // in the order the adapter holds at drag end.
                override fun onItemDragEnd(holder: RecyclerView.ViewHolder, position: Int) {
                    if (startIndex != position){
                        viewModel.updateQueue(queueAdapter.data.map { it.video }, startIndex, position)
                    }
                }
            })
            // Passes the whole list and the tapped item, then starts PlayerService so playback has
            // a running service.
            queueAdapter.setOnItemClickListener { adapter, _, position ->
                playerViewModel.playVideos(
                    adapter.data as List<VideoAndVideoLink>,
                    queueAdapter.data[position]
                )
                requireActivity().startService(
                    Intent(requireContext(), PlayerService::class.java)
                )
            }
            // Set last, after the drag and click listeners are attached.
            adapter = queueAdapter
        }

        // Bound to viewLifecycleOwner so updates stop at onDestroyView, and each emission replaces
        // the whole list.
        viewModel.queue.observe(viewLifecycleOwner) {
            queueAdapter.setList(it)
        }
    }
}
