/*
 * Plays search results in the running app and checks the player, media session, notification,
 * player sheet, resolution dialog and queue. Before each test, remote config points the app at a
 * local video-site server, the app is launched and a cat search runs until rows appear.
 * awaitStream polls the ExoPlayer's current media item until its URI matches the site's stream URL
 * for an id and resolution, which ties a tap or a choice to the stream that actually loads. The
 * server's request log shows how often stream data was fetched.
 */
package com.quavilio.app.videodownloader.player

import android.app.NotificationManager
import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.quavilio.app.videodownloader.downloader.ChooseResolutionDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.features.queue.QueueFragment
import com.quavilio.app.videodownloader.features.search.SearchVideoFragment
import com.quavilio.app.videodownloader.main.VideoDownloaderActivity
import com.quavilio.app.videodownloader.run.AppHarness
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import videosite.VideoSite
import videosite.VideoSite.Companion.pointAppHere

/** Playing a search result, the player sheet, the queue and the media notification, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class PlayTest {
    private val site = VideoSite.start()
    private lateinit var activity: VideoDownloaderActivity
    /**
     * A getter, so it reads the activity's current ExoPlayer on each use.
     */
    private val player get() = activity.videoPlayer.exoPlayer

    @Before
    fun startAndSearch() {
        AppHarness.startFirebase(site.pointAppHere() + ("active" to true))
        activity = AppHarness.launchToMain()
        AppHarness.searchFor(activity, "cat")
        // Called for its wait, so rows exist before a test taps one; the returned rows are
        // ignored.
        AppHarness.searchRows(activity)
    }

    @After
    fun stop() = site.close()

    /** Waits until the player has swapped in the stream of the video (its id) and plays it. */
    private fun awaitStream(id: String, resolution: String) = assertTrue(AppHarness.idleUntil {
        // For cat01 at 360p the expected URI is <baseUrl>/media/video_360p.mp4?v=cat01.
        player.currentMediaItem?.playbackProperties?.uri.toString() == "${site.baseUrl}/media/video_$resolution.mp4?v=$id"
    })

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun tappingAResultPlaysItsStreamAndTheSheetShowsIt() {
        // Row 0 is Funny Cat Compilation, id cat01, which starts at 360p.
        AppHarness.tapRow<SearchVideoFragment>(activity, 0)
        awaitStream("cat01", "360p")
        val session = activity.videoPlayer.mediaSession.controller
        assertEquals("Funny Cat Compilation", session.metadata.description.title)
        AppHarness.idleUntil { text(R.id.tv_title) == "Funny Cat Compilation" }
        assertEquals("Cat Channel", text(R.id.tv_artist))
        assertEquals("360p", text(R.id.tv_resolution))
        val notifications = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification must use channel NOW_PLAYING and carry the title in its android.title
        // extra.
        assertTrue(AppHarness.idleUntil { shadowOf(notifications).allNotifications.any { n ->
            n.channelId == "NOW_PLAYING" && n.extras.getCharSequence("android.title") == "Funny Cat Compilation" } })

        activity.findViewById<android.view.View>(R.id.exo_pause).performClick()
        AppHarness.idleUntil { session.playbackState.state == PlaybackStateCompat.STATE_PAUSED }
        // The pause reaches both the media session and the ExoPlayer.
        assertEquals(false, player.playWhenReady)
        activity.findViewById<android.view.View>(R.id.exo_repeat_toggle).performClick()
        activity.findViewById<android.view.View>(R.id.exo_shuffle).performClick()
        // One click on the repeat toggle gives repeat one and one click on shuffle turns shuffle
        // on; both changes must show in the session and in the player.
        AppHarness.idleUntil { session.repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE }
        assertEquals(Player.REPEAT_MODE_ONE, player.repeatMode)
        assertEquals(PlaybackStateCompat.SHUFFLE_MODE_ALL, session.shuffleMode)
        assertTrue(player.shuffleModeEnabled)

        // the resolution button: the dialog in "play" mode on the playing video's resolutions, then the chosen stream
        activity.findViewById<android.view.View>(R.id.tv_resolution).performClick()
        val dialog = { AppHarness.fragments(activity).filterIsInstance<ChooseResolutionDialog>().firstOrNull()?.view }
        // Waits for the dialog fragment's view to exist and for its group to hold at least one
        // option.
        assertTrue(AppHarness.idleUntil { dialog()?.findViewById<RadioGroup>(R.id.resolution_group)?.childCount ?: 0 > 0 })
        val group = dialog()!!.findViewById<RadioGroup>(R.id.resolution_group)
        assertEquals(listOf("720p", "360p", "144p"), (0 until group.childCount).map { (group.getChildAt(it) as RadioButton).text })
        // The resolution that is playing starts out checked.
        assertEquals("360p", group.findViewById<RadioButton>(group.checkedRadioButtonId).text)
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == "144p" }.isChecked = true
        // OK with 144p checked swaps in another stream of the same video.
        dialog()!!.findViewById<android.view.View>(R.id.btn_ok).performClick()
        awaitStream("cat01", "144p")
    }

    @Test
    fun theQueueListsTheResultsADragReordersItAndATapPlaysThatItem() {
        AppHarness.tapRow<SearchVideoFragment>(activity, 0)
        awaitStream("cat01", "360p")
        val queue = AppHarness.fragments(activity).filterIsInstance<QueueFragment>().first()
        val adapter = queue.queueAdapter
        val titles = { adapter.data.map { it.video.title } }
        val cat = listOf("Funny Cat Compilation", "Cat Plays Piano", "Sleepy Cat Morning Routine", "Cat vs Cucumber")
        // The queue starts with the search results, in their order.
        assertEquals(cat, titles().take(4))

        val list = queue.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val drag = adapter.draggableModule
        // Idles before each lookup so the RecyclerView has laid out the moved rows and has a
        // holder at that position.
        val row = { position: Int -> AppHarness.idle(); list.findViewHolderForAdapterPosition(position)!! }
        // what the item touch helper does while the first row is dragged two rows down
        drag.onItemDragStart(row(0))
        drag.onItemDragMoving(row(0), row(1))
        drag.onItemDragMoving(row(1), row(2))
        drag.onItemDragEnd(row(2))
        // stored order comes back from the database through the queue's view model
        assertTrue(AppHarness.idleUntil {
            // After the drag, the first three rows read cat[1], cat[2], cat[0], and the player's
            // third item must carry the same id as the adapter's, so the player follows the stored
            // order too.
            titles().take(3) == listOf(cat[1], cat[2], cat[0]) && player.getMediaItemAt(2).mediaId == adapter.data[2].video.id
        })

        // The drag left row 3 in place, so it is still Cat vs Cucumber, id cat04.
        AppHarness.tapRow<QueueFragment>(activity, 3)
        awaitStream("cat04", "360p")
        assertEquals(3, player.currentWindowIndex)
        // cat01's stream data was fetched only once, across the drag and the switch.
        assertEquals(1, site.requests.count { it == "GET /streams/cat01" })
    }
}
