/*
 * Runs the app against a local video-site server and checks search results, paging, the not-found
 * view, the other API path, the fallback list of pipe API instances, trending, suggestion chips
 * and the link cache. The remote config given at start picks the path: active true uses the site's
 * search, and active false uses the /api/videos/ endpoint. The server records every request, and
 * tests read that log to prove which endpoints and pages were hit.
 */
package com.quavilio.app.videodownloader.features.search

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.chip.ChipGroup
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.base.cache.video.VideoCacheImpl
import com.quavilio.app.videodownloader.base.entities.network.NetVideoLink
import com.quavilio.app.videodownloader.domain.models.Video
import com.quavilio.app.videodownloader.run.AppHarness
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import videosite.VideoSite
import videosite.VideoSite.Companion.pointAppHere

/** Search, load more and trending from the app's start, against the video-site stand-in. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * JUnit 4 creates a fresh instance for each test method, so each test starts its own server,
     * which stop() closes.
     */
    private val site = VideoSite.start()

    @After
    fun stop() = site.close()

    private fun start(vararg remote: Pair<String, Any>): FragmentActivity {
        // Pairs passed in override the site's own config entries that have the same key.
        AppHarness.startFirebase(site.pointAppHere() + remote)
        return AppHarness.launchToMain()
    }

    /**
     * Keeps only the titles of Video rows, in order.
     */
    private fun titles(rows: List<Any>) = rows.filterIsInstance<Video>().map { it.title }

    /**
     * Seven titles, in list order, across the two loaded pages.
     */
    private val catTitles = listOf(
        "Funny Cat Compilation", "Cat Plays Piano", "Sleepy Cat Morning Routine", "Cat vs Cucumber",
        "How To Train Your Cat", "Kitten First Steps Cat Mom", "Big Cat Sanctuary Tour"
    )

    @Test
    fun searchListsTheSitesMatchesCleanedAndLoadsTheNextPages() {
        val activity = start("active" to true)
        AppHarness.searchFor(activity, "cat")
        val rows = AppHarness.searchRows(activity)
        // two pages of four; the live stream is dropped and titles lose their "official" words
        assertEquals(catTitles, titles(rows))
        assertEquals("Cat Channel", (rows[0] as Video).artist)
        // The following page is asked for with nextpage=1 in the request.
        assertTrue(site.requests.any { "nextpage=1" in it })
    }

    @Test
    fun aQueryWithNoMatchShowsTheNotFoundView() {
        val activity = start("active" to true)
        AppHarness.searchFor(activity, "zebra")
        assertEquals(emptyList<Any>(), AppHarness.searchRows(activity))
        val texts = AppHarness.visibleTexts(activity.window.decorView)
        // The text list is the failure message, so a failure shows what was on screen.
        assertTrue(texts.toString(), activity.getString(R.string.not_found_title) in texts)
    }

    @Test
    fun withActiveOffTheSearchGoesThroughPixabaysApi() {
        val activity = start("active" to false)
        AppHarness.searchFor(activity, "cat")
        val rows = AppHarness.searchRows(activity)
        assertEquals(7, rows.size)
        // The row id is built from the source id's hashCode, not copied from it.
        assertEquals("Pixabay_${"cat01".hashCode()}", (rows[0] as Video).id)
        // A page=2 request shows the next page was fetched from that endpoint as well.
        assertTrue(site.requests.any { it.startsWith("GET /api/videos/") && "page=2" in it })
    }

    @Test
    fun whenTheExtractorFailsThePipeApiInstancesAnswerInTurn() {
        // Points the extractor at a path the server does not serve, so it fails and the pipe API
        // list has to answer.
        System.setProperty("newpipe.site", site.baseUrl + "/gone")
        // Two comma-separated instances: first port 1 on localhost, where this test runs no
        // server, then the site, which has to answer.
        AppHarness.startFirebase(mapOf("active" to true, "pipe_api" to "http://127.0.0.1:1,${site.baseUrl}"))
        val activity = AppHarness.launchToMain()
        AppHarness.searchFor(activity, "cat")
        // Only the first page, VideoSite.PAGE titles, comes back on this path.
        assertEquals(catTitles.take(VideoSite.PAGE), titles(AppHarness.searchRows(activity)))
        assertTrue(site.requests.any { it.startsWith("GET /search?q=cat&filter=videos") })
    }

    @Test
    fun trendingIsTheSitesTrendingListWithoutLiveItems() {
        val activity = start("active" to true)
        // The view model scoped to the activity; its trending value fills in without any search.
        val viewModel = ViewModelProvider(activity)[SearchViewModel::class.java]
        AppHarness.idleUntil { viewModel.trending.value != null }
        assertEquals(
            listOf("Funny Cat Compilation", "Big Cat Sanctuary Tour", "Dog Learns To Skateboard", "Ocean Waves At Sunset"),
            viewModel.trending.value!!.map { it.title }
        )
    }

    @Test
    fun suggestionChipsOpenTheSearchWithTheirWord() {
        val activity = start("active" to true, "suggestions" to "Dog,Ocean")
        val chips = activity.findViewById<ChipGroup>(R.id.chip_group_discover)
        val words = (0 until chips.childCount).map { (chips.getChildAt(it) as TextView).text.toString() }
        // Compared as sets, since chip order is not checked.
        assertEquals(setOf("Dog", "Ocean"), words.toSet())
        chips.getChildAt(words.indexOf("Dog")).performClick()
        val rows = AppHarness.searchRows(activity)
        assertEquals("Dog", activity.findViewById<EditText>(R.id.edt_search).text.toString())
        // The chip puts its word in the search box, and the only match for Dog is listed.
        assertEquals(listOf("Dog Learns To Skateboard"), titles(rows))
    }

    @Test
    fun cachedLinksLastTheirTimeToLive() {
        val cache = VideoCacheImpl()
        val link = NetVideoLink("a", "audio", "v144")
        cache.cacheUrl("a", link, 86400)
        // A time to live of 0 leaves nothing to read back, while 86400 keeps the link.
        cache.cacheUrl("b", link, 0)
        assertEquals(link, cache.getVideo("a"))
        assertNull(cache.getVideo("b"))
    }
}
