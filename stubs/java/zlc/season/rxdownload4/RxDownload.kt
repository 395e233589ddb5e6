// Stand-in for rxdownload4 (not served here): Task.download streams the url through the given Request
// into the task's file, reporting progress; a url's file is found again by String.file().
package zlc.season.rxdownload4

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import zlc.season.rxdownload4.request.Request
import zlc.season.rxdownload4.task.Task
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

class Progress(val downloadSize: Long = 0, val totalSize: Long = 0)

private val files = ConcurrentHashMap<String, File>()

/**
 * Takes only the request, unlike rxdownload4's download with its header, storage and range
 * options; the body is copied whole in one pass, and an existing part file is never resumed.
 */
fun Task.download(request: Request): Flowable<Progress> =
    request.get(url, emptyMap()).flatMap { response ->
        Flowable.create<Progress>({ emitter ->
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                emitter.onError(IOException("HTTP ${response.code()} for $url"))
                return@create
            }
            val target = file
            target.parentFile?.mkdirs()
            val part = File(target.path + ".part")
            val total = body.contentLength()
            var done = 0L
            body.byteStream().use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (!emitter.isCancelled) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        emitter.onNext(Progress(done, if (total > 0) total else done))
                    }
                }
            }
            if (emitter.isCancelled) {
                part.delete()
                return@create
            }
            if (!part.renameTo(target)) throw IOException("Cannot save $target")
            files[url] = target
            emitter.onComplete()
        }, BackpressureStrategy.LATEST)
    }

fun Task.delete() {
    file.delete()
    File(file.path + ".part").delete()
    files.remove(url, file)
}

fun String.file(): File = files[this] ?: Task(this).file
