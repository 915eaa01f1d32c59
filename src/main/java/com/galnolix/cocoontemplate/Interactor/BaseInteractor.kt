/*
 * Holds the shared plumbing for interactors: it tracks Handlers and AsyncTasks registered by
 * subclasses so they can be stopped together, and turns a raw error body plus HTTP status into a
 * user-facing message. It also supplies empty implementations of the
 * OkHttpSingleton.OkHttpResponse callbacks. Objects must be registered through addHandler or
 * addParser before cancelAllBackgroundActions runs for them to be stopped.
 */
package com.galnolix.cocoontemplate.Interactor

import android.app.Activity
import android.os.AsyncTask
import android.os.Handler

import com.galnolix.cocoontemplate.R
import com.galnolix.cocoontemplate.application.CocoonApplication
import com.galnolix.cocoontemplate.network.OkHttpSingleton

import okhttp3.Request

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class BaseInteractor : OkHttpSingleton.OkHttpResponse {
    /**
     * Created lazily on the first addHandler call; while null, cancelling handlers does nothing.
     */
    private var handlerList: MutableList<Handler>? = null
    private var parserList: MutableList<AsyncTask<*, *, *>>? = null

    protected fun addHandler(handler: Handler) {
        if (handlerList == null)
            handlerList = ArrayList()
        handlerList?.add(handler)
    }

    fun addParser(asyncTask: AsyncTask<*, *, *>) {
        if (parserList == null)
            parserList = ArrayList()
        parserList?.add(asyncTask)
    }

    private fun cancelAllHandlers() {
        handlerList?.let {
            for (handler in it) {
                // A null token removes every pending callback and message posted to this handler.
                handler.removeCallbacksAndMessages(null)
            }
        }
    }

    private fun cancelAllParsers() {
        parserList?.let {
            for (task in it) {
                // Passing true allows a running task's thread to be interrupted; cancelled tasks
                // stay in the list.
                task.cancel(true)
            }
        }
    }

    fun cancelAllBackgroundActions() {
        cancelAllParsers()
        cancelAllHandlers()
    }

    fun getErrorMessage(error: String?, statusCode: Int?): String {
        var message = ""
        var errorJsonObject: JSONObject? = null
        var errorJsonArray: JSONArray? = null
        // A body cannot parse as both object and array, so one of these parses throws. With status
        // 413, an object body or an array body therefore returns "File is too large" before any
        // text is inspected.
        try {
            errorJsonObject = JSONObject(error)
        } catch (e: JSONException) {
            e.printStackTrace()
            if (statusCode == 413)
                return "File is too large"
        }

        try {
            errorJsonArray = JSONArray(error)
        } catch (e: JSONException) {
            e.printStackTrace()
            if (statusCode == 413)
                return "File is too large"
        }

        // Network failure texts are checked first. For example, "Unable to resolve host" with
        // status 500 fails both parses and yields the no-connection string, though a parsed object
        // could still overwrite it below.
        if (error?.contains("Unable to resolve")!! || error.contains("Failed to connect to"))
            message = CocoonApplication.getInstance().getString(R.string.no_internet_connection)
        else if (errorJsonObject == null && errorJsonArray == null)
            message = CocoonApplication.getInstance().getString(R.string.an_error_occured)

        // Keys are tested in this order and only the first one present is used. For example,
        // {"detail":"Not found."} gives "Not found.", while an object with none of these keys
        // leaves message empty.
        if (errorJsonObject != null) {
            if (errorJsonObject.has("non_field_errors")) {
                if (!errorJsonObject.isNull("non_field_errors"))
                    message = errorJsonObject.optJSONArray("non_field_errors").get(0).toString()
            } else if (errorJsonObject.has("detail")) {
                message = errorJsonObject.optString("detail").toString()
            } else if (errorJsonObject.has("featured_photo")) {
                message = errorJsonObject.optJSONArray("featured_photo").get(0).toString()
            } else if (errorJsonObject.has("new_password2")) {
                message = errorJsonObject.optJSONArray("new_password2").get(0).toString()
            } else if (errorJsonObject.has("pickup_datetime")) {
                message = errorJsonObject.optJSONArray("pickup_datetime").get(0).toString()
            } else if (errorJsonObject.has("extras"))
                // The ?. chain yields "" when extras has no first object or no price array, so the
                // message falls through to the generic one.
                message = errorJsonObject?.optJSONArray("extras")?.optJSONObject(0)?.optJSONArray("price")?.get(0)?.toString() ?: ""
            else if (errorJsonObject.has("phone_number")) {
                message = errorJsonObject.optJSONArray("phone_number").toString()
            } else if (errorJsonObject.has("email")) {
                message = errorJsonObject.optJSONArray("email").get(0).toString()
            } else if (errorJsonObject.has("password1")) {
                message = errorJsonObject.optJSONArray("password1").get(0).toString()
            } else if (errorJsonObject.has("extras") && !errorJsonObject.optJSONArray("extras").isNull(0) && errorJsonObject.optJSONArray("extras")?.optJSONObject(0) != null) {
                message = errorJsonObject.optJSONArray("extras").optJSONObject(0)?.optJSONArray("price")?.get(0)?.toString()!!
            } else if (errorJsonObject.has("serving_options") && !errorJsonObject.optJSONArray("serving_options").isNull(0) && errorJsonObject.optJSONArray("serving_options")?.optJSONObject(0) != null) {
                message = "You have enter serving option without specify it's price"
            }
        }
        // Covers bodies that parsed but matched no known key, and fields such as
        // "non_field_errors": null, so the result is never empty.
        if (message.isEmpty())
            message = CocoonApplication.getInstance().getString(R.string.an_error_occured)
        return message
    }

    /**
     * OkHttp Response handler
     */
    override fun onResponse(data: String, url: String) {
    }

    /**
     * These callbacks do nothing here, so a response sent to an interactor that does not override
     * them is dropped.
     */
    override fun onDataResponse(bytes: ByteArray?, url: String, statusCode: Int) {
    }

    override fun onError(status: Int, message: String?) {

    }

    override fun onExpired(initialRequest: Request, listener: OkHttpSingleton.OkHttpResponse, activity: Activity) {
    }
}
