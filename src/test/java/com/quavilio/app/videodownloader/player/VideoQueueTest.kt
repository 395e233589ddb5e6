/*
 * Checks how VideoQueue applies a list of videos to an ExoPlayer according to the queue action
 * saved in AppPrefs. Each step saves an action, passes a list to updateQueue, and reads the
 * player's media items, window index and playWhenReady. An action is used only once, so a later
 * call with no new action leaves playback as it is.
 */
package com.quavilio.app.videodownloader.player

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.quavilio.app.videodownloader.core.prefs.PlayingVideoInfo
import com.quavilio.app.videodownloader.core.prefs.savePlayingVideoInfo
import com.quavilio.app.videodownloader.domain.models.Video
import com.quavilio.app.videodownloader.domain.models.VideoAndVideoLink
import com.quavilio.app.videodownloader.domain.models.VideoLink
import com.quavilio.app.videodownloader.player.base.BaseQueue
import com.quavilio.app.videodownloader.player.base.saveQueueAction
import com.quavilio.app.videodownloader.player.video.VideoQueue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The saved queue action decides how the stored queue reaches the player. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoQueueTest {
    /**
     * A plain Application, so the prefs, player and queue below are built directly by the test.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = AppPrefs(context)
    private val player = SimpleExoPlayer.Builder(context).build()
    private val queue = VideoQueue(player, DefaultDataSourceFactory(context), prefs)

    /**
     * Each video uses its id as its title; link stays null unless a test supplies stream links.
     */
    private fun item(id: String, link: VideoLink? = null) =
        VideoAndVideoLink(Video(id, id, "", "", "", "https://site/$id", 0), link)

    /**
     * Media ids of every item in the player, in order.
     */
    private fun ids() = (0 until player.mediaItemCount).map { player.getMediaItemAt(it).mediaId }
    private fun uri(index: Int) = player.getMediaItemAt(index).playbackProperties!!.uri.toString()

    @Test
    fun newReplaceAppendAndMove() {
        prefs.saveQueueAction(BaseQueue.Action(0))
        queue.updateQueue(listOf(item("a"), item("b"), item("c")))
        assertEquals(listOf("a", "b", "c"), ids())

        // replace: b's stream links were extracted; the saved resolution is played, then b plays
        val link = VideoLink("b", "https://site/b.m4a", "https://site/b144", null, "https://site/b360", null, null, null, null, null)
        prefs.savePlayingVideoInfo(PlayingVideoInfo.new("b", "360p"))
        prefs.saveQueueAction(BaseQueue.Action(2, 1))
        val withLink = listOf(item("a"), item("b", link), item("c"))
        queue.updateQueue(withLink)
        assertEquals("https://site/b360", uri(1))
        assertEquals(1, player.currentWindowIndex)
        assertTrue(player.playWhenReady)

        // the action was used up: the same queue again leaves the player alone
        player.playWhenReady = false
        queue.updateQueue(withLink)
        assertEquals(false, player.playWhenReady)

        // append: a longer queue is set whole
        queue.updateQueue(withLink + item("d"))
        // The fourth item, d, comes after a, b and c.
        assertEquals(listOf("a", "b", "c", "d"), ids())

        // move: from 0 to 2
        prefs.saveQueueAction(BaseQueue.Action(5, 0, 2))
        queue.updateQueue(listOf(item("b", link), item("c"), item("a"), item("d")))
        // Moving index 0 of [a, b, c, d] to 2 gives [b, c, a, d], the same order as the list
        // passed in.
        assertEquals(listOf("b", "c", "a", "d"), ids())
    }
}
