/*
 * Runs the data layer against the real Room database, built from its packaged asset under
 * Robolectric, with no mocks between the DAOs, repositories, mappers and use cases. One test
 * checks that download rows are addressed by the pair of video id and resolution. Another replays
 * a series of queue updates and reads the order back after each one. The last writes rows and
 * reads them back through the provider cursors. Each test opens a fresh database in open and
 * closes it in close.
 */
package com.quavilio.app.videodownloader.base

import android.app.Application
import android.net.Uri
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.quavilio.app.videodownloader.base.database.AppDatabase
import com.quavilio.app.videodownloader.base.entities.database.DBVideo
import com.quavilio.app.videodownloader.base.entities.database.DBVideoDownload
import com.quavilio.app.videodownloader.base.repository.VideoDownloadRepositoryImpl
import com.quavilio.app.videodownloader.base.repository.VideoPlaylistRepositoryImpl
import com.quavilio.app.videodownloader.core.network.Success
import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.quavilio.app.videodownloader.core.prefs.PlayingVideoInfo
import com.quavilio.app.videodownloader.core.prefs.savePlayingVideoInfo
import com.quavilio.app.videodownloader.domain.mappers.download.DBVideoDownloadMapperImpl
import com.quavilio.app.videodownloader.domain.mappers.video.DBVideoLinkMapperImpl
import com.quavilio.app.videodownloader.domain.mappers.video.DBVideoMapperImpl
import com.quavilio.app.videodownloader.domain.models.VideoAndVideoDownload
import com.quavilio.app.videodownloader.domain.models.VideoAndVideoLink
import com.quavilio.app.videodownloader.domain.usecases.None
import com.quavilio.app.videodownloader.domain.usecases.download.GetDownloadsUseCaseImpl
import com.quavilio.app.videodownloader.domain.usecases.queue.GetVideoQueueUseCaseImpl
import com.quavilio.app.videodownloader.domain.usecases.queue.UpdateVideoQueueUseCase
import com.quavilio.app.videodownloader.domain.usecases.queue.UpdateVideoQueueUseCaseImpl
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Room database opened from its packaged asset, as the app's component opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataLayerTest {
    private lateinit var db: AppDatabase
    private lateinit var prefs: AppPrefs

    /**
     * Builds a video row whose title and URL come from the id, so ids like "a" and "b" give
     * distinct rows; every row has the same artist and the length 60.
     */
    private fun video(id: String) = DBVideo(id, "Title $id", "Artist", "", "thumb", "https://site/$id", 60)

    @Before
    fun open() {
        val ctx = ApplicationProvider.getApplicationContext<Application>()
        // createFromAsset starts the database from the packaged file, and allowMainThreadQueries
        // lets the DAO calls below run directly on the test thread.
        db = Room.databaseBuilder(ctx, AppDatabase::class.java, "video.db")
            .createFromAsset("database/video.db").allowMainThreadQueries().build()
        prefs = AppPrefs(ctx)
        Utils.init(ctx) // utilcode finds the app on the main thread, as at the app's start
    }

    @After
    fun close() = db.close()

    @Test
    fun downloadWritesAreKeyedByVideoIdAndResolution() {
        val dao = db.videoDownloadDao()
        db.videoDao().insert(video("a"))
        // The two rows share video a and differ only in resolution, so each call below has to name
        // both to reach a single row.
        dao.insert(DBVideoDownload("a", "360p", 0, 0, 0, false, null, 1, 1))
        dao.insert(DBVideoDownload("a", "720p", 0, 0, 0, false, null, 2, 2))

        // Only the 720p row changes; the later check that 360p still has status 0 proves the
        // update did not spread to the other row of the same video.
        dao.updateById("a", "720p", 1000, 400, status = 1)
        dao.updateUri("a", "720p", Uri.parse("content://media/7"), 5)
        assertEquals(Uri.parse("content://media/7"), dao.getFileUri("a", "720p"))
        // The 360p row was inserted with no file URI and was never given one.
        assertNull(dao.getFileUri("a", "360p"))

        val downloads = GetDownloadsUseCaseImpl(
            VideoDownloadRepositoryImpl(dao, db.videoDao()), DBVideoMapperImpl(), DBVideoDownloadMapperImpl()
        )
        // first skips any earlier non-Success emissions, such as a loading state, and waits for
        // the first result that carries data.
        val list = runBlocking { downloads(None()).first { it is Success } as Success<List<VideoAndVideoDownload>> }.successData
        // newest first, one row per download
        assertEquals(listOf("720p", "360p"), list.map { it.download.resolution })
        // status is an Int, so it is widened to Long so that it can be compared in one list with
        // max and progress.
        with(list[0].download) { assertEquals(listOf(1L, 1000L, 400L), listOf(status.toLong(), max, progress)) }
        assertEquals(0, list[1].download.status)

        // The assertion below expects completed = true to be read back through the row's seen
        // field.
        dao.updateById("a", "360p", completed = true, status = 3)
        // This URI belongs only to the 720p row, so the delete leaves the 360p row in place.
        dao.deleteByUri(Uri.parse("content://media/7"))
        val left = dao.getById("a", "360p")!!
        assertEquals(listOf("360p", "3", "true"), listOf(left.resolution, left.status.toString(), left.seen.toString()))
        dao.deleteById("a", "360p")
        assertNull(dao.getById("a", "360p"))
    }

    @Test
    fun queueKeepsItsOrderThroughReplaceAppendAndInsertAfterPlaying() = runBlocking {
        val repo = VideoPlaylistRepositoryImpl(db, db.videoPlaylistDao(), db.videoDao(), prefs)
        val update = UpdateVideoQueueUseCaseImpl(repo, DBVideoMapperImpl())
        val queue = GetVideoQueueUseCaseImpl(repo, DBVideoMapperImpl(), DBVideoLinkMapperImpl())
        val mapper = DBVideoMapperImpl()
        // Reads the queue once its use case emits a Success and keeps only the video ids, in queue
        // order.
        suspend fun ids() = (queue(None()).first { it is Success } as Success<List<VideoAndVideoLink>>)
            .successData.map { it.video.id }
        // Each character of ids becomes one video; for example "xy" becomes videos x and y. toList
        // waits until the update flow completes, so the next read sees the whole write.
        suspend fun run(ids: String, replace: Boolean, last: Boolean) =
            update(UpdateVideoQueueUseCase.Params(ids.map { mapper.map(video("$it")) }, replace, last)).toList()

        run("abc", replace = true, last = false)
        assertEquals(listOf("a", "b", "c"), ids())
        // b is already in the queue, so appending "db" adds only d at the end, giving a, b, c, d.
        run("db", replace = false, last = true)
        assertEquals(listOf("a", "b", "c", "d"), ids())
        // Marks b as the playing video; a later update with last = false places its videos right
        // after this one.
        prefs.savePlayingVideoInfo(PlayingVideoInfo.new("b", "360p"))
        run("xy", replace = false, last = false)
        // x and y go in after the playing b, and c and d move back: a, b, x, y, c, d.
        assertEquals(listOf("a", "b", "x", "y", "c", "d"), ids())
        run("q", replace = true, last = true)
        // replace = true drops the whole previous queue, whatever the value of last.
        assertEquals(listOf("q"), ids())
    }

    @Test
    fun providerCursorsReadBackAsTheStoredRows() {
        val v = video("a")
        val d = DBVideoDownload("a", "360p", 3, 10, 10, true, Uri.parse("content://media/1"), 1, 2)
        db.videoDao().insert(v)
        db.videoDownloadDao().insert(d)
        // Rebuilding the row from the cursor's first row must equal the inserted value field by
        // field, including the Uri and the boolean.
        db.videoDao().getCursor().use { it.moveToFirst(); assertEquals(v, DBVideo(it)) }
        db.videoDownloadDao().getCursor().use { it.moveToFirst(); assertEquals(d, DBVideoDownload(it)) }
    }
}
