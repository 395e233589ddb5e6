/*
 * Starts the app through AppHarness with the given remote values and checks what the user is asked
 * or sent to. That covers update buttons, a republished package, an immediate store update, a push
 * notification and the storage permission. start can change MainFragment as soon as it is created,
 * before it uses its dependencies; one test swaps in a FakeAppUpdateManager this way. startedUris
 * drains every started intent from the activity and from the application, so the assertions see
 * all links opened, whichever of the two started them.
 */
package com.quavilio.app.videodownloader.core.manager

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.firebase.messaging.RemoteMessage
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.ext.writePermission
import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.quavilio.app.videodownloader.features.main.MainFragment
import com.quavilio.app.videodownloader.features.search.SearchVideoFragment
import com.quavilio.app.videodownloader.features.search.UpdateActivity
import com.quavilio.app.videodownloader.main.VideoDownloaderActivity
import com.quavilio.app.videodownloader.main.VideoDownloaderFirebaseMessageService
import com.quavilio.app.videodownloader.run.AppHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import videosite.VideoSite
import videosite.VideoSite.Companion.pointAppHere

/** Update prompts, push messages and the storage permission, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class PromptsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun start(remote: Map<String, Any>, onMain: (MainFragment) -> Unit = {}): FragmentActivity {
        AppHarness.startFirebase(remote)
        // Registered before the launch, so the fragment callbacks are attached to each activity as
        // it is created; the true flag also reaches nested fragments.
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                        // onMain runs at onFragmentCreated, early enough to replace a field that
                        // MainFragment only uses later in its start-up.
                        if (f is MainFragment) onMain(f)
                    }
                }, true)
            }
            // The interface needs every method, and only creation matters here, so the rest are
            // empty.
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        return AppHarness.launchToMain()
    }

    /**
     * generateSequence stops at the first null, that is, when both queues are empty; calling this
     * again therefore returns only intents started since the last call.
     */
    private fun startedUris(activity: Activity) =
        generateSequence { shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity }.map { it.dataString }.toList()

    @Test
    fun updateButtonsOpenTheStorePageWhenANewVersionIsOut() {
        // With a remote version_code of 2, the test expects an update button both on the first
        // screen and after switching to the downloads tab.
        val activity = start(mapOf("version_code" to 2))
        activity.findViewById<android.view.View>(R.id.btn_update).performClick()
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.download
        AppHarness.idleUntil(2_000) { false }
        activity.findViewById<android.view.View>(R.id.btn_update).performClick()
        val store = "market://details?id=${app.packageName}"
        // Exactly two store links must be opened, one for each click.
        assertEquals(listOf(store, store), startedUris(activity).filter { it == store })
    }

    @Test
    fun aRepublishedAppSendsResultsToTheUpdateScreenWhoseButtonOpensTheNewPackage() {
        VideoSite.start().use { site ->
            val activity = start(site.pointAppHere() + mapOf("active" to true, "package" to "com.example.newapp"))
            AppHarness.searchFor(activity, "cat")
            AppHarness.searchRows(activity)
            AppHarness.tapRow<SearchVideoFragment>(activity, 0)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(UpdateActivity::class.java.name, intent.component!!.className)
            // The update screen is built from the very intent that was started, so it receives the
            // same extras.
            val update = Robolectric.buildActivity(UpdateActivity::class.java, intent).setup().get()
            update.findViewById<android.view.View>(R.id.btn_update).performClick()
            assertTrue(startedUris(update).contains("market://details?id=com.example.newapp"))
        }
    }

    @Test
    fun anImmediateUpdateStartsWhenTheStoreHasOneAndTheExtractorNeedsIt() {
        // The fake store reports an update with version code 2, and onMain puts it into
        // MainFragment before MainFragment checks for updates.
        val store = FakeAppUpdateManager(app).apply { setUpdateAvailable(2) }
        start(mapOf("latest_extractor_version_code" to 2)) { it.immediateUpdateManager.appUpdateManager = store }
        // Passes once the fake store's immediate update flow is showing.
        assertTrue(AppHarness.idleUntil { store.isImmediateFlowVisible })
    }

    @Test
    fun aPushMessagePostsTheNewVersionNotificationThatOpensTheAppWithThePackage() {
        val service = Robolectric.buildService(VideoDownloaderFirebaseMessageService::class.java).create().get()
        // The message carries only a "package" data entry, which should produce a notification.
        service.onMessageReceived(RemoteMessage.Builder("to").addData("package", "com.example.newapp").build())
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single fails unless exactly one notification was posted.
        val posted = shadowOf(notifications).allNotifications.single()
        assertEquals("push_notification", posted.channelId)
        // savedIntent is the intent inside the notification's PendingIntent, which is what a tap
        // would open.
        val open = shadowOf(posted.contentIntent).savedIntent
        assertEquals(VideoDownloaderActivity::class.java.name, open.component!!.className)
        assertEquals("com.example.newapp", open.getStringExtra("package"))

        // Clears the stored package first, so the value read at the end can only come from opening
        // the notification's intent.
        AppPrefs(app).put("remote_package", "")
        AppHarness.startFirebase(emptyMap())
        // A copy of the notification's intent launches the main activity, as a tap on the
        // notification would.
        Robolectric.buildActivity(VideoDownloaderActivity::class.java, Intent(open)).setup()
        assertEquals("com.example.newapp", AppPrefs(app).get("remote_package", String::class.java))
    }

    @Test
    fun aDeniedStoragePermissionIsAskedAgain() {
        val activity = start(emptyMap())
        // Clicking the search box is expected to request only the storage write permission.
        activity.findViewById<android.view.View>(R.id.search_container).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(writePermission), request.requestedPermissions.toList())
        // denied, not for good: the search screen asks again, with its reason
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(writePermission, true)
        // -1 is PackageManager.PERMISSION_DENIED.
        activity.onRequestPermissionsResult(request.requestCode, arrayOf(writePermission), intArrayOf(-1))
        AppHarness.idleUntil(1_000) { false }
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog shown after the denial must carry the storage-permission rationale text.
        assertEquals(activity.getString(R.string.msg_write_external_storage_permission_rationale),
            dialog.findViewById<android.widget.TextView>(android.R.id.message).text.toString())
    }
}
