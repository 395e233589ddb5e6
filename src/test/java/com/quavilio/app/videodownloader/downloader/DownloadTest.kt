/*
 * Downloads search results end to end. start points the app at a local VideoSite, sets the
 * "active" remote value, launches, searches for "cat" and waits for the result rows.
 * chooseAndConfirm opens a result's resolution dialog and confirms a choice; download then polls
 * the app's download table through the content provider's DAO until that resolution's row reaches
 * status 3 or 4. saved copies the stored file out through its content URI, and probe lists its
 * stream types with ffprobe.
 */
package com.quavilio.app.videodownloader.downloader

import android.app.NotificationManager
import android.content.Context
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import org.robolectric.Shadows.shadowOf
import android.widget.TextView
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.base.database.provider.VideoDownloaderAppContentProvider
import com.quavilio.app.videodownloader.base.entities.database.DBVideoDownload
import com.quavilio.app.videodownloader.features.search.SearchVideoFragment
import com.quavilio.app.videodownloader.main.VideoDownloaderActivity
import com.quavilio.app.videodownloader.run.AppHarness
import com.quavilio.app.videodownloader.screen.rating.RatingDialogFragment
import dagger.hilt.EntryPoints
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import videosite.VideoSite
import videosite.VideoSite.Companion.pointAppHere
import java.io.File
import java.util.concurrent.TimeUnit

/** Downloading from a search result, from the app's start, against the video-site stand-in. */
@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    /**
     * Started when the test instance is built; JUnit creates a new instance for each test, so each
     * test gets its own site, which stop closes.
     */
    private val site = VideoSite.start()
    private lateinit var activity: VideoDownloaderActivity

    @After
    fun stop() = site.close()

    private fun start(active: Boolean) {
        AppHarness.startFirebase(site.pointAppHere() + ("active" to active))
        activity = AppHarness.launchToMain()
        AppHarness.searchFor(activity, "cat")
        AppHarness.searchRows(activity)
    }

    /**
     * Takes the DAO from the content provider's Hilt entry point, so it reads the same database
     * the app writes; the getter looks it up again on each use.
     */
    private val dao get() = EntryPoints.get(activity.application, VideoDownloaderAppContentProvider.AppContentProviderEntryPoint::class.java).downloadDao()

    /** Taps a result's download button, then OK at the given (else the preselected) resolution; returns it. */
    private fun chooseAndConfirm(position: Int, resolution: String? = null): String {
        AppHarness.tapRow<SearchVideoFragment>(activity, position, R.id.btn_download)
        val dialog = { AppHarness.fragments(activity).filterIsInstance<ChooseResolutionDialog>().firstOrNull()?.view }
        // Elvis binds tighter than comparison here, so a dialog that is not shown yet counts as 0
        // buttons and the wait continues.
        AppHarness.idleUntil { dialog()?.findViewById<RadioGroup>(R.id.resolution_group)?.childCount ?: 0 > 0 }
        val group = dialog()!!.findViewById<RadioGroup>(R.id.resolution_group)
        // Checks the button whose label matches the wanted resolution; first throws if no button
        // has that label.
        resolution?.let { r -> (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == r }.isChecked = true }
        // Reads the label of the checked button, which is either the one just chosen or the
        // dialog's preselected one.
        val chosen = group.findViewById<RadioButton>(group.checkedRadioButtonId).text.toString()
        dialog()!!.findViewById<android.view.View>(R.id.btn_ok).performClick()
        return chosen
    }

    /** The row of the download once it has ended (status 3 or 4). */
    private fun download(position: Int, resolution: String? = null): DBVideoDownload {
        val chosen = chooseAndConfirm(position, resolution)
        var row: DBVideoDownload? = null
        // Each poll reads every download row and picks the first one with the chosen resolution
        // whose status is 3 or 4; the wait gives up after 60 seconds.
        AppHarness.idleUntil(60_000) {
            row = AppHarness.io { dao.getCursor().use { c -> generateSequence { if (c.moveToNext()) DBVideoDownload(c) else null }.toList() }
                .firstOrNull { it.resolution == chosen && (it.status == 3 || it.status == 4) } }
            row != null
        }
        return row!!
    }

    /**
     * ffprobe needs a file path, so the content URI's bytes are copied into a temporary .mp4
     * first.
     */
    private fun saved(row: DBVideoDownload) = File.createTempFile("saved", ".mp4").apply {
        activity.contentResolver.openInputStream(row.file_uri!!)!!.use { input -> outputStream().use { input.copyTo(it) } }
    }

    private fun probe(file: File): String {
        // ffprobe prints one codec_type line per stream. The output is sorted, so a file with both
        // streams reads "audio, video" whatever their order in the file, and the wait is capped at
        // 30 seconds.
        val p = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", file.path).start()
        p.waitFor(30, TimeUnit.SECONDS)
        return p.inputStream.bufferedReader().readText().lines().filter { it.isNotBlank() }.sorted().joinToString()
    }

    @Test
    fun aResolutionWithSeparateAudioIsSavedAsOneMp4AndTheRatingFollowsTheFirstSuccess() {
        start(active = true)
        // With active set to true, the preselected resolution, 360p, is expected to end in status
        // 3.
        val row = download(0)
        assertEquals(listOf("360p", 3), listOf(row.resolution, row.status))
        // The saved file has one audio and one video stream, so the separate audio was combined
        // into the one mp4.
        assertEquals("audio, video", probe(saved(row)))
        val notifications = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Success is also reported as a notification on the "DownloadManager" channel whose text
        // is the download_success string.
        assertTrue(AppHarness.idleUntil { org.robolectric.Shadows.shadowOf(notifications).allNotifications.any {
            it.channelId == "DownloadManager" && it.extras.getCharSequence("android.text") == activity.getString(R.string.download_success) } })

        // the same video and resolution again: the "already downloaded" alert
        chooseAndConfirm(0)
        // Gives the message of the latest dialog only while it is showing, and null otherwise.
        val exists = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString() }
        assertTrue(AppHarness.idleUntil { exists() == activity.getString(R.string.download_exists) })
        ShadowDialog.getLatestDialog().dismiss()

        // another download after that success brings the rating dialog, once
        download(1, "144p")
        val rating = AppHarness.fragments(activity).filterIsInstance<RatingDialogFragment>().single().requireView()
        rating.findViewById<RatingBar>(R.id.rating).rating = 2f
        rating.findViewById<android.view.View>(R.id.btn_good_app).performClick()
        AppHarness.idle()
        // At two stars the good-app button opens no alert, so the user is never offered the store.
        assertFalse(ShadowDialog.getLatestDialog() is AlertDialog) // two stars: no way to the store
        rating.findViewById<RatingBar>(R.id.rating).rating = 5f
        rating.findViewById<android.view.View>(R.id.btn_good_app).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHarness.idle()
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.dataString }.toList()
        assertTrue(started.toString(), "market://details?id=${activity.packageName}" in started)
        // shown once: a later download brings no rating dialog; another resolution of the first
        // video is not "already downloaded"
        rating.findViewById<android.view.View>(R.id.btn_need_improve).performClick()
        // The first video at 144p ends in status 3 instead of the "already downloaded" alert,
        // because only 360p of that video was saved.
        assertEquals(3, download(0, "144p").status)
        assertTrue(AppHarness.fragments(activity).none { it is RatingDialogFragment })
    }

    @Test
    fun aVideoOnlyLinkSavesTheVideosBytes() {
        // With active set to false, the link has no separate audio, so the saved bytes must equal
        // muxed.mp4 exactly.
        start(active = false)
        val row = download(0)
        assertEquals(3, row.status)
        val served = activity.contentResolver.openInputStream(row.file_uri!!)!!.use { it.readBytes() }
        assertTrue(served.contentEquals(java.net.URL("${site.baseUrl}/media/muxed.mp4").readBytes()))
    }

    @Test
    fun aFailingDownloadEndsInStatus4WithoutAPartialFile() {
        start(active = false)
        // Closing the site before the download starts makes the download fail.
        site.close() // the site goes away before the download
        val row = download(0)
        assertEquals(4, row.status)
        // Queries the primary external volume's video table; an empty result means no partial file
        // remained after the failure.
        val files = activity.contentResolver.query(android.provider.MediaStore.Video.Media.getContentUri("external_primary"), null, null, null, null)!!
        assertFalse(files.use { it.moveToFirst() })
    }
}
