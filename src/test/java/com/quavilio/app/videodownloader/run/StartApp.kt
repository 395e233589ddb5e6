package com.quavilio.app.videodownloader.run

import com.quavilio.app.videodownloader.features.main.MainFragment
import com.quavilio.app.videodownloader.features.splash.AlertFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): starts the app from its manifest, lets the splash finish, prints the
 * screen's texts and writes a PNG of it. -Dremote="key=value,…" gives remote-config values.
 * Not part of the test run (the pom leaves the run package out unless -Dtest names it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        AppHarness.startFirebase(AppHarness.parse(System.getProperty("remote")))
        val activity = AppHarness.launch()
        AppHarness.advanceUntil {
            AppHarness.fragments(activity).any { it is MainFragment || it is AlertFragment }
        }
        AppHarness.idleUntil(3_000) { false }
        val shown = AppHarness.fragments(activity).filter { it.isResumed }.map { it.javaClass.simpleName }
        println("SCREEN fragments: $shown")
        println("SCREEN texts: " + AppHarness.visibleTexts(activity.window.decorView))
        val png = File(System.getProperty("screenshot", "target/run/screen.png"))
        AppHarness.screenshot(activity, png)
        println("SCREEN png: ${png.absolutePath}")
    }
}
