/*
 * Launches the whole app through AppHarness, with Firebase remote values choosing the network for
 * each ad place and switching each ad on or off. Interstitial shows are counted through shownCount
 * on the AdMob and AppLovin interstitial classes, so one generic test, everyPlace, serves both
 * networks. It walks from the open-app ad through the banner, the search native ad, the in-app ad
 * shown on a tab change and the exit ad shown on back. Further tests remove ad fragments before
 * their ads answer, launch with every flag off, and check that promote ads skip installed
 * packages.
 */
package com.quavilio.app.videodownloader.core.ads

import android.app.Application
import android.content.pm.PackageInfo
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.quavilio.app.videodownloader.core.ads.promote.PromoteAd
import com.quavilio.app.videodownloader.features.ads.SearchPromoteAdFragment
import com.quavilio.app.videodownloader.features.search.SearchVideoFragment
import org.robolectric.Shadows.shadowOf
import videosite.VideoSite
import videosite.VideoSite.Companion.pointAppHere
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.os.Bundle
import android.view.View
import com.google.android.gms.ads.StubAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.features.ads.ExitAdmobNativeAdFragment
import com.quavilio.app.videodownloader.features.ads.ExitApplovinNativeAdFragment
import com.quavilio.app.videodownloader.features.ads.SearchAdmobNativeAdFragment
import com.quavilio.app.videodownloader.features.ads.SearchApplovinNativeAdFragment
import com.quavilio.app.videodownloader.main.VideoDownloaderActivity
import com.quavilio.app.videodownloader.run.AppHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each ad place, for each network, from the app's start with remote values given; none with them off. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {

    private fun start(network: String, on: Boolean): VideoDownloaderActivity {
        // These counters are reached through the class rather than an instance, so they are reset
        // before each launch; shown() then counts only this run.
        InterstitialAd.shownCount = 0
        MaxInterstitialAd.shownCount = 0
        // Builds keys such as "network_open_ad" to the network and "enable_open_ad" to on for each
        // place, plus a 5-second in-app timer.
        AppHarness.startFirebase(
            listOf("open", "in_app", "banner", "search", "exit").associate { "network_${it}_ad" to network } +
                listOf("open_ad", "in_app_ad", "banner_ad", "search_native_ad", "exit_native_ad").associate { "enable_$it" to on } +
                ("in_app_timer_seconds" to 5)
        )
        val activity = AppHarness.launchToMain()
        // The condition is never true, so the app simply runs for the whole given span, giving the
        // open-app ad time to load and show.
        AppHarness.idleUntil(3_000) { false }
        return activity
    }

    /**
     * Adds the counts of both networks, so the same assertions hold whichever network is
     * configured.
     */
    private fun shown() = InterstitialAd.shownCount + MaxInterstitialAd.shownCount

    /**
     * S and E are the search and exit native-ad fragment classes expected for the network; they
     * are reified so the is-checks below can use them.
     */
    private inline fun <reified S : Fragment, reified E : Fragment> everyPlace(network: String) {
        val activity = start(network, on = true)
        // Exactly one interstitial is expected at this point, so a second early show would fail
        // here.
        assertEquals("open-app ad after start", 1, shown())
        assertTrue(activity.isBannerAdValid())
        val banner = activity.findViewById<FrameLayout>(R.id.ads_container)
        // The banner container must show the text "Ad", not merely hold a loaded banner.
        assertTrue("Ad" in AppHarness.visibleTexts(banner))
        assertTrue(AppHarness.fragments(activity).any { it is S })

        // the in-app timer ends, an in-app ad loads, and a tab change shows it
        AppHarness.advanceUntil { activity.inAppAdValid() }
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.download
        // A count of 2 means the tab change showed one more interstitial after the open-app ad.
        assertTrue(AppHarness.idleUntil { shown() == 2 })

        // back on the search screen opens the exit ad
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.fragment_search
        AppHarness.idleUntil(2_000) { false }
        // Pressing back on the search tab must bring up the exit ad fragment of type E.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(AppHarness.idleUntil { AppHarness.fragments(activity).any { it is E } })
    }

    @Test
    fun admobAdsInEveryPlace() = everyPlace<SearchAdmobNativeAdFragment, ExitAdmobNativeAdFragment>("admob")

    @Test
    fun applovinAdsInEveryPlace() = everyPlace<SearchApplovinNativeAdFragment, ExitApplovinNativeAdFragment>("applovin")

    @Test
    fun leavingTheSearchAdAndTheExitSheetBeforeTheirAdsAnswerIsNoCrash() {
        // Only the search and exit native ads are configured, both on AdMob, so no interstitial is
        // involved.
        AppHarness.startFirebase(mapOf("network_search_ad" to "admob", "network_exit_ad" to "admob",
            "enable_search_native_ad" to true, "enable_exit_native_ad" to true))
        val activity = AppHarness.launch()
        val left = mutableListOf<Fragment>()
        // the user leaves each ad place after its request went out, before the ad answers
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, s: Bundle?) {
                // postAtFrontOfQueue runs the removal on StubAd.MAIN ahead of anything already
                // queued there, so the fragment is gone before its ad can answer; commitNow
                // removes it at once.
                if (f is SearchAdmobNativeAdFragment || f is ExitAdmobNativeAdFragment) StubAd.MAIN.postAtFrontOfQueue {
                    f.parentFragmentManager.beginTransaction().remove(f).commitNow()
                    left += f
                }
            }
        }, true)
        // A count of 1 means the search ad fragment was removed. The back press then opens the
        // exit sheet, which is removed in the same way, and the test passes if the app keeps
        // running.
        assertTrue(AppHarness.advanceUntil { left.size == 1 })
        AppHarness.idleUntil(2_000) { false }
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(AppHarness.idleUntil { left.size == 2 })
        AppHarness.idleUntil(1_000) { false }
    }

    @Test
    fun withTheFlagsOffNoAdLoads() {
        val activity = start("admob", on = false)
        // The condition is never met, so every pending timer, including the in-app timer, gets its
        // chance to fire.
        AppHarness.advanceUntil { false }
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.download
        AppHarness.idleUntil(2_000) { false }
        // With every enable flag false, neither the start nor the tab change may show an
        // interstitial.
        assertEquals(0, shown())
        assertFalse(activity.isBannerAdValid() || activity.inAppAdValid())
        assertTrue(AppHarness.fragments(activity).none { it is SearchAdmobNativeAdFragment })
    }

    @Test
    fun promoteAdsSkipInstalledAppsAndShowInTheSearchHomeAndResults() {
        VideoSite.start().use { site ->
            val app = ApplicationProvider.getApplicationContext<Application>()
            // The first promote entry names this installed package, so it must not appear anywhere
            // below.
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.installed" })
            // Builds one promote entry as JSON; link holds the package that the store link opens.
            val promote = { title: String, pkg: String ->
                """{"title":"$title","description":"Try it","icon":"${site.baseUrl}/thumb/p.png","screenshots":"","link":"$pkg"}"""
            }
            // pointAppHere sends the app's search to the local site; the promotes list holds the
            // installed app first and Promo One second.
            AppHarness.startFirebase(site.pointAppHere() + mapOf("active" to true, "enable_promote" to true,
                "promotes" to "[${promote("Installed", "com.example.installed")},${promote("Promo One", "com.example.promo")}]"))
            val activity = AppHarness.launch()
            AppHarness.advanceUntil { AppHarness.fragments(activity).any { it is SearchPromoteAdFragment && it.isResumed } }
            assertTrue("Promo One" in AppHarness.visibleTexts(activity.window.decorView))

            AppHarness.searchFor(activity, "cat")
            val rows = AppHarness.searchRows(activity)
            // one promote row after every five videos
            assertEquals(5, rows.indexOfFirst { it is PromoteAd })
            // Promo One is the only promote row, so the installed app's entry appeared nowhere in
            // the results.
            assertEquals(listOf("Promo One"), rows.filterIsInstance<PromoteAd>().map { it.title })
            AppHarness.tapRow<SearchVideoFragment>(activity, 5)
            // Tapping the promote row opens the store page for its package.
            assertEquals("market://details?id=com.example.promo", shadowOf(activity).nextStartedActivity.dataString)
        }
    }
}
