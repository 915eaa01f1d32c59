/*
 * Caches token and access level in memory; saves write only to storage, so the fields refresh only
 * through loadTheData, and clear leaves storage intact.
 */
package com.galnolix.cocoontemplate.sml

object SData {
    var token : String? = null
    var isAdmin: String? = null
    fun clear() {
        token = null
        isAdmin = null
    }

    fun loadTheData() {
        token = SecurePreHelper.getToken()
        isAdmin = SecurePreHelper.getAccessLevel()
    }

    fun saveTheData(token: String) {
        SecurePreHelper.saveToken(token)
    }

    fun saveAccessLevel(accessLevel: String) {
        SecurePreHelper.saveAccessLevel(accessLevel)
    }

    /**
     * Yields the text "null" when nothing is stored.
     */
    fun getSavedToken(): String = SecurePreHelper.getToken().toString()
}
