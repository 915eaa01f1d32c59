/*
 * Sends OkHttp requests asynchronously and reports each outcome to an OkHttpResponse listener. The
 * shared instance builds two clients with 30-second timeouts that differ only in whether they
 * retry on connection failure. execute picks one of them per request and keeps it in customClient,
 * which cancelAllRequests later uses. Successful JSON bodies reach onResponse as text, and other
 * successful bodies reach onDataResponse as bytes. Failed statuses and transport errors reach
 * onError with a status and a message.
 */
package com.galnolix.cocoontemplate.network

import android.app.Activity
import android.util.Log

import com.galnolix.cocoontemplate.R
import com.galnolix.cocoontemplate.application.CocoonApplication

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

class OkHttpSingleton {
    private var client: OkHttpClient? = null
    private var clientWithRetries: OkHttpClient? = null
    private var customClient: OkHttpClient? = null

    /**
     * Gates the testRequest logs; the error-data log for failed statuses is written whatever its
     * value.
     */
    private var showLogs = false

    init {
        instance = this
        initClient()
    }

    private fun initClient() {
        client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .build()

        clientWithRetries = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()

        customClient = client
    }

    /**
     * Returns clientWithRetries when retryOnFailure is true, else client; both are set in init, so
     * the result is non-null once constructed.
     */
    private fun getClient(retryOnFailure: Boolean) =
        if (retryOnFailure)
            clientWithRetries
        else
            client

    // Cancels the queued calls tagged with [name] on every client
    fun cancelRequest(name: String) {
        customClient?.dispatcher?.queuedCalls()!!.forEach { call ->
            if (call.request().tag() == name) {
                call.cancel()
            }
        }

        client?.dispatcher?.queuedCalls()!!.forEach { call ->
            if (call.request().tag() == name) {
                call.cancel()
            }
        }

        clientWithRetries?.dispatcher?.queuedCalls()!!.forEach { call ->
            if (call.request().tag() == name) {
                call.cancel()
            }
        }
    }

    /**
     * Cancels only calls still queued on customClient, the client picked by the latest execute;
     * running calls are left alone.
     */
    fun cancelAllRequests() {
        customClient!!.dispatcher.queuedCalls().forEach { call -> call.cancel() }
    }

    fun execute(
        request: Request?,
        listener: OkHttpResponse
    ) {
        request ?: return
        // Only GET requests use the retrying client; POST and any other method get no retry on
        // connection failure.
        customClient = getClient(request.method == GET)
        customClient!!.newCall(request).enqueue(object : Callback {
            override fun onFailure(
                call: Call,
                e: IOException
            ) {
                if (showLogs) Log.d("testRequest", "onFailure : ${request.url}")
                // Every IOException, including timeouts, is reported as NO_INTERNET_CODE (0)
                // unless reading its message throws, which reports UNKNOWN_ERROR (-100) instead.
                var code = NO_INTERNET_CODE
                var message = ""
                try {
                    message = e.message.toString()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    code = UNKNOWN_ERROR
                } finally {
                    listener.onError(code, message)
                }
            }

            override fun onResponse(
                call: Call,
                response: Response
            ) {
                if (response.isSuccessful) {
                    // A missing Content-Type header defaults to the JSON media type, so a
                    // header-less success is read as text.
                    val responseType = response.header("Content-Type", JSON.toString())!!.toMediaType()
                    // Only the subtype is compared, so application/json and text/json both count
                    // as JSON, while text/plain goes the byte path.
                    if (responseType.subtype == JSON.subtype) {
                        var data: String? = null
                        try {
                            data = response.body!!.string()
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        } finally {
                            // If reading the body failed, data stays null and the listener still
                            // gets onResponse with an empty string.
                            if (data != null) {
                                if (showLogs) Log.d(
                                    "testRequest",
                                    "onResponse : ${request.url} ${data}code: ${response.code}"
                                )
                                listener.onResponse(data, response.request.url.toString())
                            } else {
                                if (showLogs) Log.d("testRequest", "onResponse : ${request.url} code: ${response.code}")
                                listener.onResponse("", response.request.url.toString())
                            }
                        }
                    } else {
                        var bytes: ByteArray? = null
                        try {
                            bytes = response.body!!.bytes()
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        } finally {
                            if (showLogs) Log.d(
                                "testRequest",
                                "onResponse : ${request.url} ${bytes!!.size}code: ${response.code}"
                            )
                            listener.onDataResponse(bytes, response.request.url.toString(), response.code)
                        }
                    }
                } else {
                    var error = ""
                    var data = ""
                    var errorData = ""
                    try {
                        // data is assigned before parsing, so a non-JSON error body such as an
                        // HTML page still survives as the fallback message.
                        data = response.body!!.string()
                        val json = JSONObject(data)
                        errorData = json.optString("error_description")
                        error = json.optString("error")
                        // optString returns an empty string for a missing key, sending the lookup
                        // to ModelState; a missing ErrorMessage array throws there, so Error is
                        // not tried.
                        if (errorData.isEmpty()) {
                            try {
                                val model = json.getJSONObject("ModelState")
                                errorData = model.getJSONArray("ErrorMessage")[0].toString()
                                if (errorData.isEmpty()) errorData = model.getJSONArray("Error")[0].toString()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // Example: body {"error":"invalid_grant","error_description":"bad"} yields the
                    // message invalid_grant; body {"error_description":"bad"} yields bad; a body
                    // with neither key yields the raw body text.
                    errorData = if (error == "invalid_grant")
                        error
                    else
                        errorData.ifEmpty { data }

                    // An empty body falls back to the something_went_wrong string, and a literal
                    // timeout message is swapped for the timeout_error string.
                    errorData = errorData.ifEmpty { CocoonApplication.getInstance().getString(R.string.something_went_wrong) }
                    if (errorData == "timeout") errorData = CocoonApplication.getInstance().getString(R.string.timeout_error)
                    Log.d("testRequest error data", "${response.code} $errorData" + "data - $data")
                    if (showLogs) Log.d("testRequest", "onError : ${request.url} ${response.code} $errorData")
                    listener.onError(response.code, errorData)
                }
            }
        })
    }


    /**
     * Only onResponse must be implemented; the other callbacks default to doing nothing, and
     * nothing in this class calls onExpired.
     */
    interface OkHttpResponse {
        fun onError(status: Int, message: String?) {}
        fun onResponse(data: String, url: String)
        fun onDataResponse(bytes: ByteArray?, url: String, statusCode: Int) {}
        fun onExpired(initialRequest: Request, listener: OkHttpResponse, activity: Activity) {}
    }

    companion object {
        private var instance: OkHttpSingleton? = null

        /**
         * Creates the shared instance on first call if none has been constructed yet.
         */
        fun instance(): OkHttpSingleton {
            if (instance == null) {
                instance = OkHttpSingleton()
            }
            return instance!!
        }

        val GET = "GET"
        val POST = "POST"

        const val NO_INTERNET_CODE = 0
        const val UNKNOWN_ERROR = -100
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
