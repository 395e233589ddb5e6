/*
 * Drives the running app under Robolectric to check its video library: the download list, the tab
 * of video files on the device, the app's content provider and the import of downloads from
 * another installed package. Each test seeds rows through the DAOs reached by the Hilt entry
 * point, or files through MediaStore. It then switches the bottom navigation tab, finds the
 * fragment on screen and polls that fragment's adapter until the expected rows appear. Deleting or
 * accepting goes through a row button, then the positive button of the newest AlertDialog, and
 * results are checked against both the adapter and MediaStore.
 */
package com.quavilio.app.videodownloader.features.downloaded

import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.pm.PackageInfo
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.base.database.provider.VideoDownloaderAppContentProvider
import com.quavilio.app.videodownloader.base.entities.database.DBVideo
import com.quavilio.app.videodownloader.base.entities.database.DBVideoDownload
import com.quavilio.app.videodownloader.domain.models.Video
import com.quavilio.app.videodownloader.domain.models.VideoAndVideoDownload
import com.quavilio.app.videodownloader.features.video.VideosFragment
import com.quavilio.app.videodownloader.main.VideoDownloaderActivity
import com.quavilio.app.videodownloader.run.AppHarness
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import dagger.hilt.EntryPoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Downloaded tab, the phone's videos tab, the content provider and restore, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    private lateinit var activity: VideoDownloaderActivity
    /**
     * MediaStore video collection of the external_primary volume; phoneVideo inserts into it, and
     * the tests count or query its rows directly.
     */
    private val videos = MediaStore.Video.Media.getContentUri("external_primary")
    /**
     * A getter, so the Hilt entry point is looked up from the activity's application on every use;
     * it can only be read after start() has set activity.
     */
    private val entry get() = EntryPoints.get(activity.application, VideoDownloaderAppContentProvider.AppContentProviderEntryPoint::class.java)

    @Before
    fun start() {
        AppHarness.startFirebase(emptyMap())
        activity = AppHarness.launchToMain()
        // Uses the launched activity's application, so it has to follow the launch; grants the
        // permission held in writePermission before any test body runs.
        shadowOf(activity.application).grantPermissions(com.quavilio.app.videodownloader.core.ext.writePermission)
    }

    /** A file in the phone's videos, in a folder of Movies. */
    private fun phoneVideo(title: String, folder: String): Uri = activity.contentResolver.insert(videos, ContentValues().apply {
        // relative_path files the entry under Movies/<folder>, which is how the phone-videos test
        // separates the app's folder from another one; the 2048 bytes written afterwards give the
        // file the size later shown as 2.00 kB.
        put("_display_name", title); put("title", title); put("relative_path", "Movies/$folder")
    })!!.also { uri -> activity.contentResolver.openOutputStream(uri)!!.use { it.write(ByteArray(2048)) } }

    /**
     * Duration 60_000 is what the provider test reads back as the string "60000"; the URL is built
     * from the id, so each row differs.
     */
    private fun video(id: String) = DBVideo(id, "Video $id", "Artist", "", "", "https://site/$id", 60_000)

    private fun tab(id: Int) {
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = id
        // The condition is always false, so this call only returns once its 2_000 limit is spent,
        // giving the newly selected tab time to settle before a fragment is looked up.
        AppHarness.idleUntil(2_000) { false }
    }

    private fun confirm() {
        // Lets the confirmation dialog appear before the latest one is fetched; the cast expects
        // it to be an AlertDialog.
        AppHarness.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHarness.idleUntil(2_000) { false }
    }

    @Test
    fun downloadedTabListsTheDownloadsAndDeletingOneRemovesItsRowAndFile() {
        // Entry in Movies/VideoDownloader whose Uri becomes download a's file, so deleting a must
        // also remove this MediaStore row.
        val file = phoneVideo("Video a", "VideoDownloader")
        AppHarness.io {
            entry.videoDao().insert(listOf(video("a"), video("b")))
            entry.downloadDao().insert(DBVideoDownload("a", "360p", 3, 100, 100, true, file, 1, 1))
            // Download b has progress 40 of max 100 and no file; the list must show it as "720p ·
            // Downloading 40%", while a shows "360p · Download success".
            entry.downloadDao().insert(DBVideoDownload("b", "720p", 1, 100, 40, false, null, 2, 2))
        }
        tab(R.id.download)
        // single() fails if the tab switch produced no DownloadedFragment or more than one.
        val fragment = AppHarness.fragments(activity).filterIsInstance<DownloadedFragment>().single()
        // A lambda, so each call reads the adapter's current data; rows of other kinds are
        // filtered out.
        val rows = { fragment.downloadAdapter.data.filterIsInstance<VideoAndVideoDownload>() }
        assertTrue(AppHarness.idleUntil { rows().size == 2 })
        val texts = AppHarness.visibleTexts(fragment.requireView())
        assertTrue(texts.toString(), "720p · Downloading 40%" in texts && "360p · Download success" in texts)
        // The badge is checked on the R.id.downloaded menu item, while the list being tested is
        // under R.id.download.
        assertTrue(activity.findViewById<BottomNavigationView>(R.id.nav_view).getBadge(R.id.downloaded)!!.isVisible)

        // The row index is found by id, so the test does not depend on the list's order.
        AppHarness.tapRow<DownloadedFragment>(activity, rows().indexOfFirst { it.video.id == "a" }, R.id.btn_options)
        confirm()
        assertTrue(AppHarness.idleUntil { rows().map { it.video.id } == listOf("b") })
        // A query on the deleted Uri that finds no first row shows the MediaStore entry went along
        // with the database row.
        assertFalse(activity.contentResolver.query(file, null, null, null, null)!!.use { it.moveToFirst() })
    }

    @Test
    fun moreThanFiveDownloadsWithPromotesOnButNoCardAreEachListedOnce() {
        // a promote entry that names only its app: promotes are on, yet no card can be made
        val remote = Firebase.remoteConfig.setDefaultsAsync(mapOf("enable_promote" to true, "promotes" to "[{\"link\":\"com.example.promo\"}]"))
        // Waits until the config defaults are stored, before any data is inserted or the tab is
        // opened.
        AppHarness.idleUntil { remote.isComplete }
        AppHarness.io {
            // Six videos, one more than five; each download's created and updated values equal its
            // index, 1 to 6.
            entry.videoDao().insert((1..6).map { video("$it") })
            (1..6).forEach { entry.downloadDao().insert(DBVideoDownload("$it", "360p", 3, 1, 1, true, null, it.toLong(), it.toLong())) }
        }
        tab(R.id.download)
        val fragment = AppHarness.fragments(activity).filterIsInstance<DownloadedFragment>().single()
        assertTrue(AppHarness.idleUntil { fragment.downloadAdapter.data.isNotEmpty() })
        // The cast throws if any row is not a download, so this also proves no promote card was
        // added.
        val ids = fragment.downloadAdapter.data.map { (it as VideoAndVideoDownload).video.id }
        // Sorted, because the check is that each id appears exactly once, not the order.
        assertEquals((1..6).map { "$it" }, ids.sorted())
    }

    @Test
    fun phoneVideosTabListsTheAppsFolderAndDeletingOneRemovesIt() {
        phoneVideo("Mine", "VideoDownloader")
        // A file of the same size in another Movies folder; it must stay off the list and survive
        // the delete.
        phoneVideo("Other app's", "Camera")
        tab(R.id.downloaded)
        val fragment = AppHarness.fragments(activity).filterIsInstance<VideosFragment>().single()
        val listed = { fragment.videosAdapter.data.filterIsInstance<Video>() }
        assertTrue(AppHarness.idleUntil { listed().isNotEmpty() })
        // The artist field carries the file size: 2048 bytes / 1024 = 2.00 kB.
        assertEquals(listOf("Mine" to "2.00 kB"), listed().map { it.title to it.artist })

        AppHarness.tapRow<VideosFragment>(activity, 0, R.id.btn_delete)
        confirm()
        assertTrue(AppHarness.idleUntil { listed().isEmpty() })
        // One row is left in the whole collection: the Camera file, untouched by the delete.
        assertEquals(1, activity.contentResolver.query(videos, null, null, null, null)!!.use { it.count })
    }

    @Test
    fun theProviderServesTheStoredVideosAndDownloads() {
        AppHarness.io {
            entry.videoDao().insert(video("a"))
            entry.downloadDao().insert(DBVideoDownload("a", "360p", 3, 10, 10, true, null, 1, 2))
        }
        // Registers the app's provider with Robolectric under its authority, so the content
        // resolver can reach it.
        Robolectric.setupContentProvider(VideoDownloaderAppContentProvider::class.java, "com.quavilio.app.videodownloader.provider")
        val read = { path: String -> AppHarness.io {
            activity.contentResolver.query(Uri.parse("content://com.quavilio.app.videodownloader.provider/$path"), null, null, null, null)!!
                .use { it.moveToFirst(); (0 until it.columnCount).map { i -> it.getString(i) } }
        } }
        assertEquals(listOf("a", "Video a", "Artist", "", "", "https://site/a", "60000"), read("videos"))
        // The stored true comes back as "1" and the null file Uri as null; the columns run id,
        // resolution, status, max, progress, seen, file_uri, created_at, updated_at.
        assertEquals(listOf("a", "360p", "3", "10", "10", "1", null, "1", "2"), read("video_downloads"))
    }

    /** An older install of the app, whose provider still holds a download. */
    class OlderInstall : ContentProvider() {
        override fun onCreate() = true
        /**
         * Returns one fixed row whatever the projection or selection: the video row when the path
         * ends in videos, the download row for any other path.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = when (uri.lastPathSegment) {
            "videos" -> MatrixCursor(arrayOf("id", "title", "artist", "artist_url", "thumb", "videoUrl", "duration")).apply {
                addRow(arrayOf("old", "Old video", "Old artist", "", "", "https://site/old", 5000))
            }
            else -> MatrixCursor(arrayOf("id", "resolution", "status", "max", "progress", "seen", "file_uri", "created_at", "updated_at")).apply {
                // The same nine columns as the download row read in the provider test, with seen
                // as 1 and a file_uri given as a string.
                addRow(arrayOf("old", "480p", 3, 1, 1, 1, "content://media/external_primary/video/media/99", 5, 5))
            }
        }
        /**
         * Type lookups and writes are inert and return null or 0.
         */
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    @Test
    fun restoreCopiesAnOlderInstallsDownloadsAndOffersItsUninstall() {
        val older = "com.older.videodownloader"
        // Makes the package known to the package manager, with only its name set.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = older })
        // Its provider answers at <package>.provider, the same authority form the app's own
        // provider uses.
        Robolectric.setupContentProvider(OlderInstall::class.java, "$older.provider")
        // the run's input: the older install's package joins the restore list when the tab is created
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // The callbacks are registered with the recursive flag set to true, so a
            // DownloadedFragment nested inside another fragment is caught as well.
            override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                if (f is DownloadedFragment) ViewModelProvider(f)[DownloadedViewModel::class.java].restorePackages.add(older)
            }
        }, true)
        tab(R.id.download)
        val restored = AppHarness.fragments(activity).filterIsInstance<DownloadedFragment>().single()
        // The list must hold exactly the old video, whose title only the older provider supplies.
        assertTrue(AppHarness.idleUntil {
            restored.downloadAdapter.data.filterIsInstance<VideoAndVideoDownload>().map { it.video.title } == listOf("Old video")
        })
        // Accepts the dialog that follows the restore; the intent checked below must be started
        // after it.
        confirm()
        // Drains started intents from the application queue first and then from the activity's,
        // and stops at the first null from both.
        val started = generateSequence { shadowOf(activity.application).nextStartedActivity ?: shadowOf(activity).nextStartedActivity }
        // The intent's data must be package:<name> for the older package.
        assertTrue(started.any { it.dataString == "package:$older" })
    }
}
