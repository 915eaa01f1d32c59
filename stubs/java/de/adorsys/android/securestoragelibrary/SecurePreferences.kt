/*
 * Stand-in for the SecurePreferences library (not served by any registry; the real one needs the
 * AndroidKeyStore, which the JVM under Robolectric lacks). It keeps the values in plain
 * SharedPreferences under the same file name, with only the members the project calls.
 */
package de.adorsys.android.securestoragelibrary

import android.content.Context
import android.content.SharedPreferences

object SecurePreferences {
    private const val FILE_NAME = "SecurePreferences"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun setValue(context: Context, key: String, value: String) = prefs(context).edit().putString(key, value).apply()

    @JvmStatic
    fun setValue(context: Context, key: String, value: Int) = prefs(context).edit().putInt(key, value).apply()

    @JvmStatic
    fun getStringValue(context: Context, key: String, defValue: String?): String? = prefs(context).getString(key, defValue)

    @JvmStatic
    fun getIntValue(context: Context, key: String, defValue: Int): Int = prefs(context).getInt(key, defValue)

    @JvmStatic
    fun removeValue(context: Context, key: String) = prefs(context).edit().remove(key).apply()

    @JvmStatic
    fun contains(context: Context, key: String): Boolean = prefs(context).contains(key)

    @JvmStatic
    fun clearAllValues(context: Context) = prefs(context).edit().clear().apply()
}
