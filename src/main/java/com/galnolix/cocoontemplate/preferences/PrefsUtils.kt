/*
 * Wraps one private SharedPreferences file as a lazily created, process-wide singleton that stores
 * and reads primitive values by key. Writes go through apply(), so the next read sees the new
 * value at once while the disk write happens in the background. Reads return fixed defaults for
 * missing keys. shouldUpdate and updateTimeUpdated store and compare a timestamp so that work runs
 * at most once per interval.
 */
package com.galnolix.cocoontemplate.preferences

import android.content.Context
import android.content.SharedPreferences
import com.galnolix.cocoontemplate.application.CocoonApplication

class PrefsUtils @Throws(Exception::class) private constructor(context: Context?) {
    private val sharedPreferences: SharedPreferences

    fun saveStringToPrefs(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    fun saveLongToPrefs(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    fun saveFloatToPrefs(key: String, value: Float) {
        sharedPreferences.edit().putFloat(key, value).apply()
    }

    fun saveBooleanToPrefs(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    fun saveIntegerToPrefs(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    fun getStringFromPrefs(key: String): String? {
        // A missing key returns an empty string, not null.
        return sharedPreferences.getString(key, "")
    }

    fun getLongFromPrefs(key: String): Long {
        return sharedPreferences.getLong(key, 0)
    }

    fun getBooleanFromPrefsDefaultTrue(key: String): Boolean {
        return sharedPreferences.getBoolean(key, true)
    }

    /**
     * The value is stored and read as a Float, and a missing key gives 0.0f.
     */
    fun getDoubleFromPrefsDefaultTrue(key: String): Float {
        return sharedPreferences.getFloat(key, 0.0f)
    }

    fun getBooleanFromPrefsDefaultFalse(key: String): Boolean {
        return sharedPreferences.getBoolean(key, false)
    }

    fun getIntegerFromPrefs(key: String): Int {
        return sharedPreferences.getInt(key, 0)
    }

    fun clearPreferences() {
        sharedPreferences.edit().clear().apply()
    }

    fun clearSpecificPreference(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }

    fun isEmptyStringSharePreference(key: String): Boolean {
        // A missing key and a stored empty string both give true.
        val value = sharedPreferences.getString(key, "")!!
        return value.isEmpty()
    }

    fun shouldUpdate(key: String): Boolean {
        // The interval is converted from minutes: 10 * 60 * 1000 = 600000 ms. If the time was
        // saved at 1000000 and the check runs at 1600001, the gap of 600001 exceeds it and the
        // result is true. A key never saved reads as 0, so its first check returns true.
        return System.currentTimeMillis() - getLongFromPrefs(key) > UPDATE_INTERVAL * 60 * 1000
    }

    fun updateTimeUpdated(key: String) {
        saveLongToPrefs(key, System.currentTimeMillis())
    }

    companion object {
        /**
         * The value is in minutes; shouldUpdate converts it to milliseconds.
         */
        private const val UPDATE_INTERVAL = 10
        const val ETA_CANCEL_ORDER_KEY = "eta_cancel_order_key"
        const val REQUEST_ORDER_ID_KEY = "request_order_id_key"
        const val LAST_BOTTOM_SHEET_TAB_KEY = "last_bottom_sheet_tab_key"

        const val REQUEST_ORDER_CREATE_ON_KEY = "request_order_create_on_key"

        const val LAST_IMAGE_URI = "last_image_uri"

        private const val SHARED_PREFERENCES = "cocoon_shared_preferences"

        private var instance: PrefsUtils? = null

        /**
         * Synchronized so that concurrent first calls build only one instance. Without an
         * application context, the constructor's exception is printed and null is returned, and
         * the next call tries again.
         */
        @Synchronized
        fun instance(): PrefsUtils? {
            if (instance == null) {
                try {
                    instance = PrefsUtils(CocoonApplication.getInstance())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return instance
        }
    }

    init {
        if (context == null) throw Exception("Make sure your application extends CocoonApplication")
        // The constructor assigns the singleton itself, so the assignment in instance() stores the
        // same object again.
        Companion.instance = this
        sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE)
    }
}
