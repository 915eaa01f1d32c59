package com.galnolix.cocoontemplate.network

import okhttp3.Headers

/**
 * The header sets the requests are built with; the token goes in as "Authorization: Token <key>".
 */
object CallHeaders {
    private const val ACCEPT = "Accept"
    private const val AUTHORIZATION = "Authorization"
    private const val CONTENT_TYPE = "Content-Type"
    private const val JSON = "application/json"

    /**
     * Carries only Accept: application/json and no Authorization. authorizedHeaders falls back to
     * it.
     */
    fun emptyHeaders(): Headers = Headers.headersOf(ACCEPT, JSON)

    fun authorizedFormHeaders(token: String): Headers = Headers.headersOf(
        ACCEPT, JSON,
        CONTENT_TYPE, "application/x-www-form-urlencoded",
        AUTHORIZATION, "Token $token"
    )

    /**
     * A null token sends the request without Authorization.
     */
    fun authorizedHeaders(token: String?): Headers =
        if (token == null) emptyHeaders() else Headers.headersOf(ACCEPT, JSON, AUTHORIZATION, "Token $token")
}
