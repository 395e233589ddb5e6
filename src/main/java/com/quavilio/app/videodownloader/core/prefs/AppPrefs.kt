/*
 * Stores typed values in the private SharedPreferences file app_pref. String, Boolean, Float, Int
 * and Long use the native accessors, and any other value is saved as a Gson JSON string. get picks
 * the accessor from the requested class and put from the value's runtime type, so a key must be
 * read with the type it was written with.
 */
package com.quavilio.app.videodownloader.core.prefs

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

class AppPrefs(context: Context) {

    val sharePrefs: SharedPreferences = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE)
    val gSon = Gson()

    /**
     * A missing key yields false, -1f, -1 or -1L for the primitive classes; a boxed class such as
     * java.lang.Integer falls through to the Gson branch.
     */
    @Suppress("IMPLICIT_CAST_TO_ANY", "UNCHECKED_CAST")
    fun <T> get(key: String?, valueClass: Class<T>): T {
        return when (valueClass) {
            String::class.java -> sharePrefs.getString(key, "")
            Boolean::class.java -> sharePrefs.getBoolean(key, false)
            Float::class.java -> sharePrefs.getFloat(key, -1f)
            Int::class.java -> sharePrefs.getInt(key, -1)
            Long::class.java -> sharePrefs.getLong(key, -1)
            else -> gSon.fromJson(sharePrefs.getString(key, ""), valueClass)
        } as T
    }

    // The primitive class for Int, Boolean, Float and Long, so the branches above match.
    inline fun <reified T : Any> get(key: String): T = get(key, T::class.javaPrimitiveType ?: T::class.java)

    fun <T> put(key: String?, value: T) {
        with(sharePrefs.edit()) {
            when (value) {
                is String -> putString(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                else -> putString(key, gSon.toJson(value))
            }.apply()
        }
    }
}
