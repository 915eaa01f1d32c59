package com.selvidor.mooveetapi.common_async

import android.os.AsyncTask

import org.json.JSONArray
import org.json.JSONException

class ParseTheLegalDoc(
    private val type: String,
    private val response: String?,
    private val listener: (String) -> Unit
) :
    AsyncTask<Void, Void, String>() {

    /**
     * A null or malformed response gives a null result here, on the background thread. A
     * non-object entry is skipped.
     */
    override fun doInBackground(vararg params: Void?): String? {
        var textToLoad: String? = null
        val jsonArray = try { JSONArray(response ?: return null) } catch (e: JSONException) { return null }
        // The last entry with a matching type wins
        for (i in 0 until jsonArray.length()) {
            if (jsonArray.optJSONObject(i)?.optString("type") == type) {
                textToLoad = jsonArray.optJSONObject(i).optString("content")
            }
        }
        return textToLoad
    }

    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)
        // When no entry matches, the listener is never called, so callers get no "not found"
        // signal.
        if (result != null)
            listener.invoke(result)
    }

}
