// Stand-in for rxdownload4 (not served here): a download task, the url saved under saveName.
package zlc.season.rxdownload4.task

import java.io.File

class Task(val url: String, val taskName: String = url, val saveName: String = url.substringAfterLast('/').substringBefore('?')) {
    /** The stand-in keeps its files in one folder (system property "rxdownload.dir", else the temp dir). */
    val file: File get() = File(System.getProperty("rxdownload.dir") ?: System.getProperty("java.io.tmpdir"), "rxdownload/$saveName")
}
