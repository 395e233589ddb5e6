package com.quavilio.app.videodownloader.run

import com.quavilio.app.videodownloader.features.main.MainFragment
import com.quavilio.app.videodownloader.features.search.SearchVideoFragment
import com.quavilio.app.videodownloader.features.splash.AlertFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import videosite.VideoSite
import videosite.VideoSite.Companion.pointAppHere

/**
 * The start command (README): starts the app from its manifest, lets the splash finish, prints the
 * screen's texts and writes a PNG of it, with the video-site stand-in running and the app pointed at
 * it. -Dremote="key=value,…" gives remote-config values, -Dactions the user's steps.
 * Not part of the test run (the pom leaves the run package out unless -Dtest names it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val site = VideoSite.start()
        println("SITE ${site.baseUrl}")
        AppHarness.startFirebase(site.pointAppHere() + AppHarness.parse(System.getProperty("remote")))
        val activity = AppHarness.launch()
        AppHarness.advanceUntil {
            AppHarness.fragments(activity).any { it is MainFragment || it is AlertFragment }
        }
        AppHarness.idleUntil(3_000) { false }
        report(activity)
        // -Dactions="search:cat,back": what the user does next, each followed by a report
        for (action in System.getProperty("actions").orEmpty().split(',').filter { it.isNotBlank() }) {
            println("ACTION $action")
            when (action.substringBefore(':')) {
                "search" -> AppHarness.searchFor(activity, action.substringAfter(':')).also { AppHarness.searchRows(activity) }
                "back" -> activity.onBackPressedDispatcher.onBackPressed()
                "play" -> AppHarness.tapRow<SearchVideoFragment>(activity, action.substringAfter(':').toInt())
            }
            AppHarness.idleUntil(2_000) { false }
            report(activity)
        }
        val png = File(System.getProperty("screenshot", "target/run/screen.png"))
        AppHarness.screenshot(activity, png)
        println("SCREEN png: ${png.absolutePath}")
        site.close()
    }

    private fun report(activity: androidx.fragment.app.FragmentActivity) {
        val shown = AppHarness.fragments(activity).filter { it.isResumed }.map { it.javaClass.simpleName }
        println("SCREEN fragments: $shown")
        println("SCREEN texts: " + AppHarness.visibleTexts(activity.window.decorView))
    }
}
