/*
 * Answers the app's settings from Firebase Remote Config, and falls back to values stored in
 * AppPrefs or built into the code. No value is cached: each getter reads the remote config again
 * when called, so it sees the values active at that moment. isActive decides which built-in
 * suggestion list is used and whether remote suggestions are used at all. isActive compares two
 * timestamps that getDateWithServerTimeStamp parses. The "package" key and the stored
 * "remote_package" value are checked in the same order by isAppRePublished and by
 * openRePublishAppStore.
 */
package com.quavilio.app.videodownloader.core.firebase

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.quavilio.app.videodownloader.core.utils.StoreUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.JsonParser
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ConfigHelperImpl(private val context: Context, private val appPrefs: AppPrefs
) : ConfigHelper {
    override fun enableExitAd(): Boolean = Firebase.remoteConfig.getBoolean("enable_exit_native_ad")

    /**
     * Promotion is shown only if it is switched on and at least one promoted "link", checked as an
     * installed package name, is missing from the device. For example, with three entries of which
     * two are installed, the count is 1 and the result is true.
     */
    override fun enablePromote(): Boolean {
        val enable = Firebase.remoteConfig.getBoolean("enable_promote")
        return if (enable) {
            val promotes = Firebase.remoteConfig.getString("promotes")
            var missPromote = 0
            try {
                val array = JsonParser.parseString(promotes).asJsonArray
                for (item in array) {
                    val link = item.asJsonObject["link"].asString
                    val appInstalled = AppUtils.isAppInstalled(link)
                    if (!appInstalled) missPromote += 1
                }
            } catch (e: Exception) {
                CrashHelper.logException("Parse promotes remote error", e)
            }
            missPromote > 0
        } else false
    }

    override fun enableSearchAd(): Boolean = Firebase.remoteConfig.getBoolean("enable_search_native_ad")
    override val inAppTimer: Long
        get() = Firebase.remoteConfig.getLong("in_app_timer_seconds")
    override val pipeApi: List<String>
        get() {
            // An empty remote value selects the built-in comma-separated list. The parts are not
            // trimmed, so every entry must be written without spaces around the commas.
            val pipeApi =  if (Firebase.remoteConfig.getString("pipe_api").isNotEmpty()) {
                Firebase.remoteConfig.getString("pipe_api")
            } else {
                "https://pipedapi.kavin.rocks," +
                        "https://api.piped.silkky.cloud," +
                        "https://pipedapi.tokhmi.xyz," +
                        "https://piped-api.privacy.com.de"
            }
            return pipeApi.split(",")
        }

    override fun enableInAppAd(): Boolean = Firebase.remoteConfig.getBoolean("enable_in_app_ad")
    override fun enableOpenAd(): Boolean = Firebase.remoteConfig.getBoolean("enable_open_ad")
    override fun enableBannerAd(): Boolean = Firebase.remoteConfig.getBoolean("enable_banner_ad")
    override val promotes: String
        get() = Firebase.remoteConfig.getString("promotes")

    /**
     * This compares the remote version_code with the installed versionCode. An unset remote key
     * reads as 0, so no update is signalled. A missing package also yields false.
     */
    override fun needUpdate(): Boolean {
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val version = pInfo.versionCode
            val remoteVersion = Firebase.remoteConfig.getLong("version_code")
            return remoteVersion > version;
        } catch (e: PackageManager.NameNotFoundException) {
            // Do nothing
        }
        return false
    }

    /**
     * The remote extractor version is compared with the app's own versionCode, not with any
     * separate extractor version.
     */
    override fun needUpdateExtractor(): Boolean {
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val version = pInfo.versionCode
            val remoteVersion = Firebase.remoteConfig.getLong("latest_extractor_version_code")
            return remoteVersion > version;
        } catch (e: PackageManager.NameNotFoundException) {
            // Do nothing
        }
        return false
    }

    /**
     * Remote suggestions are used only while isActive is true. Otherwise one of two built-in lists
     * is picked by isActive. Each read returns a newly shuffled order.
     */
    override val suggestions: List<String>
        get() {
            val remoteKeyword = Firebase.remoteConfig.getString("suggestions")
            if (remoteKeyword.isNotEmpty() && isActive) {
                return remoteKeyword.split(",").shuffled()
            }
            return if (isActive) {
                "Take My Breath,Before I Go,Aventura, Bad Bunny,You're Mines Still," +
                        "Back In Blood,Senseless,Happier Than Ever,RAPSTAR,Fancy Like," +
                        "Kiss Me More,Meek MillLow Life,Beat Box 4,I Like Dat"
            } else {
                "Beach,Cherry Flower,Ocean Wave,Woman,Natural," +
                        "Massage,beauty model,GIRL DANCE,shooting,Sexy dance," +
                        "River waterfall,sky stars,Sunset natural,Butterflies flowers,Snow fog"
            }
                .split(",")
                .shuffled()
        }

    /**
     * A parsed updated_at that falls after the stored created_at forces true, whatever the remote
     * "active" flag says. An empty updated_at, or one that does not parse, falls back to that
     * flag. A created_at that does not parse also falls back to it.
     */
    override val isActive: Boolean
        get() {
            val remoteActive = Firebase.remoteConfig.getBoolean("active")
            val updatedAtStr = Firebase.remoteConfig.getString("updated_at")
            if (updatedAtStr.isNotEmpty()) {
                val updatedAt = getDateWithServerTimeStamp(updatedAtStr)
                if (updatedAt != null) {
                    val createdAt = getDateWithServerTimeStamp(
                        appPrefs.get(
                            "created_at", String::class.java
                        )
                    )
                    // compareTo is negative when created_at is earlier. For example, an install
                    // created before the remote update time gives -1 and therefore true.
                    val compare = createdAt?.compareTo(updatedAt)
                    LogUtils.d("CreatedAt compare with updatedAt: $compare")
                    if (compare != null && compare < 0) return true
                }
            }
            return remoteActive
        }

    override val isAppRePublished: Boolean
        get() {
            // A non-empty remote package takes priority. Without one, a package saved earlier in
            // prefs still counts as republished.
            return if (Firebase.remoteConfig.getString("package").isNotEmpty()) {
                true
            } else {
                appPrefs
                    .get("remote_package", String::class.java).isNotEmpty()
            }
        }

    override fun networkSearchAd(): String = Firebase.remoteConfig.getString("network_search_ad")
    override fun networkInAppAd(): String = Firebase.remoteConfig.getString("network_in_app_ad")
    override fun networkOpenAd(): String = Firebase.remoteConfig.getString("network_open_ad")
    override fun networkBannerAd(): String = Firebase.remoteConfig.getString("network_banner_ad")
    override fun networkExitAd(): String = Firebase.remoteConfig.getString("network_exit_ad")

    override fun openRePublishAppStore() {
        // The same order as isAppRePublished applies: the remote package first, then the stored
        // one.
        val remotePackage = Firebase.remoteConfig.getString("package").ifEmpty {
            appPrefs.get("remote_package", String::class.java)
        }
        StoreUtils.openStoreWithPackage(context, remotePackage)
    }

    override val isForceUpdate: Boolean
        get() = Firebase.remoteConfig.getBoolean("force_update")

    override val urlUpdate: String
        get() = Firebase.remoteConfig.getString("url_update")

    /** The store page of this app. */
    override fun openNewVersion(activity: Activity) = StoreUtils.openStoreWithPackage(activity)
}

/** Reads "2024-01-31T10:00:00Z" (UTC), as the app stores created_at; null when it does not parse. */
fun getDateWithServerTimeStamp(date: String): Date? = try {
    // A new formatter is built on each call because SimpleDateFormat is not thread-safe. The
    // quoted 'Z' is matched as a literal, so the GMT zone has to be set explicitly. Only a
    // ParseException is turned into null.
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("GMT") }.parse(date)
} catch (e: ParseException) {
    null
}
