/*
 * Launches the app from its manifest entries and follows the splash through. It checks either the
 * main screen's three bottom tabs, or, when remote config sets force_update, the alert screen
 * whose update button starts an activity for the configured link.
 */
package com.quavilio.app.videodownloader.main

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.features.splash.AlertFragment
import com.quavilio.app.videodownloader.run.AppHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start: Application and launcher activity from the manifest, the splash, then main or alert. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun splashLeadsToMainScreenWithItsTabs() {
        AppHarness.startFirebase(mapOf("network_open_ad" to "admob"))
        val activity = AppHarness.launchToMain()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.nav_view).menu
        assertEquals(listOf("Search", "Downloads", "My videos"), (0 until tabs.size()).map { tabs.getItem(it).title.toString() })
    }

    @Test
    fun forceUpdateShowsAlertWhoseButtonOpensTheUpdateLink() {
        AppHarness.startFirebase(mapOf("force_update" to true, "url_update" to "https://example.org/update"))
        // launch rather than launchToMain, because the app is expected to stop at the alert
        // instead of reaching the main screen.
        val activity = AppHarness.launch()
        // Polls until an AlertFragment is resumed, so the update button is on screen before the
        // click.
        assertTrue(AppHarness.advanceUntil { AppHarness.fragments(activity).any { it is AlertFragment && it.isResumed } })
        activity.findViewById<android.view.View>(R.id.btn_update).performClick()
        assertEquals("https://example.org/update", shadowOf(activity).nextStartedActivity.dataString)
    }
}
