package com.quavilio.app.videodownloader.run

import android.app.Activity
import android.app.Service
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.google.firebase.FirebaseApp
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.ext.writePermission
import com.quavilio.app.videodownloader.main.VideoDownloaderActivity
import com.quavilio.app.videodownloader.features.main.MainFragment
import com.quavilio.app.videodownloader.features.search.SearchDataFragment
import com.quavilio.app.videodownloader.features.search.SearchVideoFragment
import com.google.firebase.ktx.Firebase
import com.google.firebase.provider.FirebaseInitProvider
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigStorageClient
import com.google.firebase.remoteconfig.ktx.remoteConfig
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import mediastore.MediaStoreStandIn
import java.time.Duration

/**
 * The host's part of a run: Firebase's provider, remote values standing in for the console, the
 * launcher activity of the manifest, the clock. Everything the screen shows comes from the app.
 */
object AppHarness {

    private val services = HashMap<String, Service>()
    private var startId = 0

    /** Runs the main looper for one frame of the app's clock (layout, posted work), and the services started meanwhile. */
    fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            val name = intent.component!!.className
            @Suppress("UNCHECKED_CAST")
            val service = services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().get() }
            service.onStartCommand(intent, 0, ++startId)
        }
    }

    /** Idles the main looper, letting real time pass for background work, until cond holds. */
    fun idleUntil(timeoutMs: Long = 20_000, cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            if (System.currentTimeMillis() > end) return false
            idle()
            Thread.sleep(10)
        }
        return true
    }

    /** The phone's MediaStore, and Firebase as the manifest's provider starts it, with the given remote values applied. */
    fun startFirebase(remote: Map<String, Any>) {
        services.clear()
        Utils.init(ApplicationProvider.getApplicationContext<android.app.Application>()) // utilcode's app: this run's
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, "media")
        FirebaseApp.clearInstancesForTest()
        ConfigCacheClient.clearInstancesForTest()
        ConfigStorageClient.clearInstancesForTest()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.quavilio.app.videodownloader.firebaseinitprovider")
        val task = Firebase.remoteConfig.setDefaultsAsync(remote)
        idleUntil { task.isComplete }
    }

    /** "a=1,b=true,c=text" as remote values. */
    fun parse(values: String?): Map<String, Any> =
        values.orEmpty().split(',').filter { '=' in it }.associate { it.substringBefore('=').trim() to it.substringAfter('=') }

    /** The launcher activity named by the manifest, created and resumed. */
    fun launch(): FragmentActivity {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(cls, intent).setup().get() as FragmentActivity
    }

    /** The launcher activity past its splash, with the main screen resumed; the test fails otherwise. */
    fun launchToMain(): VideoDownloaderActivity {
        val activity = launch() as VideoDownloaderActivity
        assertTrue("main screen", advanceUntil { fragments(activity).any { it is MainFragment && it.isResumed } })
        return activity
    }

    /** Lets the splash run its course: clock forward in steps until cond holds (at most 30 s of app time). */
    fun advanceUntil(cond: () -> Boolean): Boolean {
        repeat(60) {
            idleUntil(100) { cond() }
            if (cond()) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        return cond()
    }

    fun fragments(activity: FragmentActivity): List<Fragment> {
        fun all(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        return all(activity.supportFragmentManager.fragments)
    }

    /** The texts a person sees: shown TextViews with text, in layout order. */
    fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs block off the main thread, as the app reads its database. */
    fun <T> io(block: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().run {
        try { submit(block).get() } finally { shutdown() }
    }

    /** The user's way to a search: the search bar (storage access allowed), typing, the keyboard's search key. */
    fun searchFor(activity: FragmentActivity, query: String) {
        shadowOf(activity.application).grantPermissions(writePermission)
        activity.findViewById<View>(R.id.search_container)?.performClick()
        idleUntil { fragments(activity).any { it is SearchDataFragment && it.isResumed } }
        val edit = activity.findViewById<EditText>(R.id.edt_search)
        edit.setText(query)
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /** The rows the search screen lists once the user, scrolling to the end, has loaded every page. */
    fun searchRows(activity: FragmentActivity): List<Any> {
        val fragment = { fragments(activity).filterIsInstance<SearchVideoFragment>().firstOrNull() }
        var last = -1
        var stable = 0
        idleUntil(30_000) {
            val list = fragment()?.view?.findViewById<RecyclerView>(R.id.recycler_view)
            list?.adapter?.let { list.scrollToPosition(it.itemCount - 1) }
            val size = fragment()?.takeIf { it.view != null && !it.videosAdapter.loadMoreModule.isLoading }
                ?.videosAdapter?.data?.size ?: -1
            if (size == last && size >= 0) stable++ else stable = 0
            last = size
            stable > 30
        }
        return fragment()?.videosAdapter?.data ?: emptyList()
    }

    /** Taps the row at position of the list shown by the current fragment of type F. */
    inline fun <reified F : Fragment> tapRow(activity: FragmentActivity, position: Int, childId: Int = 0) {
        val list = fragments(activity).filterIsInstance<F>().first().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.scrollToPosition(position)
        idle()
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        (if (childId == 0) row else row.findViewById(childId)).performClick()
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        file.parentFile?.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
