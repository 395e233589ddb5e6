/*
 * Sets up process-wide state on application start. It turns off LogUtils output, initialises
 * videoApi, records a first-launch timestamp once, installs a global RxJava error handler, and
 * enables RxFFmpeg debug mode.
 */
package com.quavilio.app.videodownloader.main

import com.quavilio.app.videodownloader.BuildConfig
import com.quavilio.app.videodownloader.base.network.VideoApi
import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.blankj.utilcode.util.LogUtils
import dagger.hilt.android.HiltAndroidApp
import io.microshow.rxffmpeg.RxFFmpegInvoke
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

@HiltAndroidApp
class VideoDownloaderApplication: Hilt_VideoDownloaderApplication() {

    @Inject lateinit var videoApi: VideoApi

    @Inject lateinit var appPrefs: AppPrefs

    override fun onCreate() {
        super.onCreate()
        LogUtils.getConfig().isLogSwitch = false

        videoApi.init()

        // The timestamp is written only while no value is stored, so later launches keep the first
        // one.
        if (appPrefs.get("created_at", String::class.java).isEmpty()) {
            val calendar = Calendar.getInstance()
            val currentDate = calendar.time
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
            // Formatting in GMT makes the literal 'Z' suffix match the time it labels.
            dateFormat.timeZone = TimeZone.getTimeZone("GMT")
            val formattedDate = dateFormat.format(currentDate)
            appPrefs.put("created_at", formattedDate)
        }

        // Outside debug builds the handler does nothing, so every error RxJava cannot deliver is
        // dropped without logging. In debug builds, UndeliverableException logs its cause, and IO
        // and interrupt errors are logged and dropped. Any other error is logged and handed to the
        // thread's uncaught handler.
        RxJavaPlugins.setErrorHandler { e ->
            if (BuildConfig.DEBUG) {
                if (e is UndeliverableException) {
                    LogUtils.e(e.cause)
                    return@setErrorHandler
                }
                if (e is IOException) {
                    LogUtils.e(e)
                    return@setErrorHandler
                }
                if (e is InterruptedException) {
                    LogUtils.e(e)
                    return@setErrorHandler
                }
                if (e is NullPointerException || e is IllegalArgumentException) {
                    LogUtils.e(e)
                    Thread.currentThread().uncaughtExceptionHandler!!.uncaughtException(Thread.currentThread(), e)
                } else {
                    LogUtils.e(e)
                    Thread.currentThread().uncaughtExceptionHandler!!.uncaughtException(Thread.currentThread(), e)
                }
            }
        }

        // FFmpeg debug output is turned on for every build type.
        RxFFmpegInvoke.getInstance().setDebug(true)
    }

}
