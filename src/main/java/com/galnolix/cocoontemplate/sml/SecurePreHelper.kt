/*
 * Stores token and access-level strings in SecurePreferences by splitting each into chunks of at
 * most 240 characters under numbered keys, with the chunk count kept under its own key. Reads
 * rebuild the string from that count, and the key names come from Nk.
 */
package com.galnolix.cocoontemplate.sml

import com.galnolix.cocoontemplate.application.CocoonApplication
import de.adorsys.android.securestoragelibrary.SecurePreferences

object SecurePreHelper {

    private val chunkSize = 240

    private fun getNumberOfChunksKey(key: String) = "${key}_numberOfChunks"

    // Long values are stored in chunks under "key + index", with the chunk count kept under a separate key
    private fun setLongStringValue(key: String, value: String) {
        // A 500-character value gives chunks of 240, 240 and 20, stored under key0, key1 and key2.
        val chunks = value.chunked(chunkSize)
        // An empty string chunks to an empty list, so a count of 0 is stored and later reads back
        // as null.
        SecurePreferences.setValue(CocoonApplication.getInstance().applicationContext, getNumberOfChunksKey(key), chunks.size)
        chunks.forEachIndexed { i, s ->
            SecurePreferences.setValue(CocoonApplication.getInstance().applicationContext, "$key$i", s)
        }
    }

    private fun getLongStringValue(key: String): String? {
        val noc = SecurePreferences.getIntValue(CocoonApplication.getInstance().applicationContext, getNumberOfChunksKey(key), 0)
        // A count of 0 means never stored or stored empty.
        if (noc == 0) return null

        val chunks = mutableListOf<String>()
        (0 until noc).forEach { n ->
            val chunk = SecurePreferences.getStringValue(CocoonApplication.getInstance().applicationContext, "$key$n", null)
                    ?: return null
            chunks.add(chunk)
        }
        // reduce cannot see an empty list here, since noc is at least 1.
        return chunks.reduce { acc, s -> acc + s }
    }

    private fun removeLongStringValue(key: String) {
        val noc = SecurePreferences.getIntValue(CocoonApplication.getInstance().applicationContext, getNumberOfChunksKey(key), 0)
        (0 until noc).forEach { n ->
            SecurePreferences.removeValue(CocoonApplication.getInstance().applicationContext, "$key$n")
        }
        SecurePreferences.removeValue(CocoonApplication.getInstance().applicationContext, getNumberOfChunksKey(key))
    }

    /**
     * Presence is judged by the count key alone.
     */
    fun containsLongStringValue(key: String): Boolean =
            SecurePreferences.contains(CocoonApplication.getInstance().applicationContext, getNumberOfChunksKey(key))

    fun saveToken(token: String) {
        val key = Nk.tk()

        setLongStringValue(key, token)
    }

    fun getToken(): String? {
        val key = Nk.tk()
        return getLongStringValue(key)
    }

    fun saveAccessLevel(accessLevel: String) {
        val key = Nk.acL()
        setLongStringValue(key, accessLevel)
    }

    fun getAccessLevel(): String? {
        val key = Nk.acL()
        return getLongStringValue(key)
    }

    fun deleteAllSecureData() = SecurePreferences.clearAllValues(CocoonApplication.getInstance())
}
