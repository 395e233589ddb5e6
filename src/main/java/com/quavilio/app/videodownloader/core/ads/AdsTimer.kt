/*
 * Counts down the interval between in-app interstitials and saves the remaining milliseconds on
 * every tick, so a timer rebuilt after stop resumes where it left off. When the countdown ends, it
 * posts a NoValueEvent to _isFinished, which AdsActivity observes. The constructor only builds the
 * timer; start must be called to run it, and reset restarts it from the full configured interval.
 */
package com.quavilio.app.videodownloader.core.ads

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavilio.app.videodownloader.core.event.NoValueEvent
import com.quavilio.app.videodownloader.core.firebase.ConfigHelper
import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.blankj.utilcode.util.LogUtils
import javax.inject.Inject

class AdsTimer @Inject constructor(
    val appPrefs: AppPrefs,
    val configHelper: ConfigHelper
) {

    val _isFinished = MutableLiveData<NoValueEvent>()
    val isFinished: LiveData<NoValueEvent> get() = _isFinished
    var countDownTimer: CountDownTimer? = null

    init {
        createTimer()
    }

    fun createTimer() {
        var timeToFinish = appPrefs.get("pref_interstitial_in_app_last_timer", Long::class.java)
        // A stored value of zero or less means the configured duration is used instead.
        if (timeToFinish <= 0L) {
            timeToFinish = getTimerValueFromDefaultAndConfig()
        }
        LogUtils.d("Timer getRemainingTimeMillis() -> $timeToFinish")
        countDownTimer = object : CountDownTimer(timeToFinish, 1000L) {
            override fun onTick(timeToFinish: Long) {
                appPrefs.put("pref_interstitial_in_app_last_timer", timeToFinish)
            }

            // Prefs keep the value last written by onTick, not zero, so a later createTimer counts
            // down from that remainder.
            override fun onFinish() {
                LogUtils.d("Timer finished")
                _isFinished.postValue(NoValueEvent())
            }
        }
    }

    // Configured seconds converted to milliseconds, or two minutes when not configured
    fun getTimerValueFromDefaultAndConfig(): Long {
        // Example: an inAppTimer of 30 gives 30000 ms, and 0 gives 120000 ms.
        return if (configHelper.inAppTimer > 0L) configHelper.inAppTimer * 1000L else 120000L
    }

    fun reset() {
        LogUtils.d("Timer reset")
        // The full duration is written before createTimer, so the new timer uses it instead of the
        // stored remainder.
        appPrefs.put("pref_interstitial_in_app_last_timer", getTimerValueFromDefaultAndConfig())
        stop()
        createTimer()
        start()
    }

    fun start() {
        // After stop(), or when set to null, a new timer resumes from the stored remaining time.
        if (countDownTimer == null) {
            createTimer()
        }
        countDownTimer?.start()
        LogUtils.d("Timer start")
    }

    fun stop() {
        countDownTimer?.cancel()
        countDownTimer = null
        LogUtils.d("Timer stop")
    }

}
