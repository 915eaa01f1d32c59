/*
 * Stand-in for the Places SDK entry point (a Google service; its only served versions pull
 * libraries that can't link here). The project only initializes it with an API key.
 */
package com.google.android.libraries.places.api

import android.content.Context

object Places {
    /**
     * Ignores the key and does nothing; the SDK's initialize sets it up for clients.
     */
    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
    }
}
