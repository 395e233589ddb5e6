// Stand-in for the phone's MediaStore, a device part Robolectric does not have: the provider of the
// "media" authority, for the video collection the app writes to and reads. Rows live in a SQLite
// table, files in a folder (system property "mediastore.dir", else a temporary one) under their
// relative_path; _size is the file's size, album its folder's name. A delete request
// (MediaStore.createDeleteRequest) is granted at once, as if the user confirmed the system's dialog.
// A run or test registers it with Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media").
package mediastore

import android.app.PendingIntent
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileNotFoundException
import java.nio.file.Files

class MediaStoreStandIn : ContentProvider() {
    private lateinit var db: SQLiteDatabase
    lateinit var root: File
        private set

    override fun onCreate(): Boolean {
        root = System.getProperty("mediastore.dir")?.let(::File) ?: Files.createTempDirectory("mediastore").toFile()
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, _display_name TEXT, artist TEXT, " +
                "album TEXT, mime_type TEXT, relative_path TEXT, _data TEXT, duration INTEGER DEFAULT 0, " +
                "_size INTEGER DEFAULT 0, date_added INTEGER, date_modified INTEGER)"
        )
        return true
    }

    private fun id(uri: Uri) = uri.lastPathSegment?.toLongOrNull()

    private fun where(uri: Uri, selection: String?, args: Array<out String>?): Pair<String?, Array<out String>?> =
        id(uri)?.let { "_id = ?" to arrayOf(it.toString()) } ?: (selection to args)

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = ContentValues(values)
        val file = row.getAsString("_data")?.let(::File) ?: run {
            val dir = File(root, row.getAsString("relative_path") ?: "Movies").apply { mkdirs() }
            val name = row.getAsString("_display_name") ?: "video"
            generateSequence(1) { it + 1 }.map { File(dir, if (it == 1) "$name.mp4" else "$name ($it).mp4") }.first { !it.exists() }
                .apply { createNewFile() }
        }
        val now = System.currentTimeMillis() / 1000
        row.put("_data", file.path)
        row.put("album", file.parentFile?.name)
        row.put("date_added", now)
        row.put("date_modified", now)
        return ContentUris.withAppendedId(uri, db.insert("video", null, row)).also { changed(uri) }
    }

    private fun changed(uri: Uri) = context!!.contentResolver.notifyChange(uri, null)

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (method != "create_delete_request") return null
        @Suppress("DEPRECATION")
        val uris = extras?.getParcelable<ClipData>("clip_data")
        for (i in 0 until (uris?.itemCount ?: 0)) delete(uris!!.getItemAt(i).uri, null, null)
        val done = PendingIntent.getActivity(context, 0, Intent("mediastore.DELETED"), PendingIntent.FLAG_IMMUTABLE)
        return Bundle().apply { putParcelable("result", done) }
    }

    /**
     * Answers every uri from the one video table, so an image or audio collection uri also gets
     * video rows; the platform MediaStore keeps these collections apart.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor {
        db.query("video", arrayOf("_id", "_data"), null, null, null, null, null).use {
            while (it.moveToNext()) db.execSQL("UPDATE video SET _size = ? WHERE _id = ?", arrayOf(File(it.getString(1)).length(), it.getLong(0)))
        }
        val (w, a) = where(uri, selection, args)
        return db.query("video", projection, w, a, null, null, sortOrder)
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val file = query(uri, arrayOf("_data"), null, null, null).use { if (it.moveToFirst()) File(it.getString(0)) else null }
            ?: throw FileNotFoundException(uri.toString())
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
    }

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int {
        val (w, a) = where(uri, selection, args)
        db.query("video", arrayOf("_data"), w, a, null, null, null).use { while (it.moveToNext()) File(it.getString(0)).delete() }
        return db.delete("video", w, a).also { changed(uri) }
    }

    /**
     * Sends no change notification, although insert and delete here do, and the platform's
     * MediaStore also notifies observers of updated rows.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        val (w, a) = where(uri, selection, args)
        return db.update("video", values, w, a)
    }

    /**
     * Gives video/mp4 for any item, whatever its mime_type column holds; the platform returns the
     * type stored for the row.
     */
    override fun getType(uri: Uri) = if (id(uri) != null) "video/mp4" else "vnd.android.cursor.dir/video"
}
