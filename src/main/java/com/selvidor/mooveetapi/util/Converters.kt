/*
 * Turns a JSON array string into Post objects off the main thread and hands them to a callback,
 * formats epoch milliseconds as dates, and decodes Base64 text into a Bitmap. ExtractPosts runs
 * the private parser in doInBackground and passes its list on in onPostExecute, while the date
 * formatter is one instance shared by all calls.
 */
package com.selvidor.mooveetapi.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.util.Base64
import com.selvidor.mooveetapi.models.Post
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import org.json.JSONArray

object Converters {

    /**
     * Start it with execute(); the listener is called from onPostExecute, so it runs on the UI
     * thread once parsing has finished.
     */
    class ExtractPosts(var source: String, var listener: (List<Post>) -> Unit) : AsyncTask<Void, Void, List<Post>>() {


        override fun doInBackground(vararg params: Void): List<Post> {
            return Converters.convertToObject(source)
        }

        override fun onPostExecute(result: List<Post>) {
            super.onPostExecute(result)
            this.listener(result)
        }
    }

    private val simpleDataFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)

    /**
     *
     * This Finction Convert Stirng to List Of Post Model
     *
     */
    private fun convertToObject(result: String): List<Post> {
        var posts = ArrayList<Post>()
        val jsonArray = JSONArray(result)
        // Each element must be an object with a "title" string, or a JSONException ends the whole
        // parse; input of "[]" gives an empty list.
        for (index: Int in 0 until jsonArray.length()) {
            var jsonObject = jsonArray.getJSONObject(index)
            posts.add(Post(jsonObject.getString("title")))
        }
        return posts
    }

    /**
     * Long To Date String
     */
    fun convertLongToDateString(date: Long): String {
        return simpleDataFormat.format(date)

    }

    /**
     * Convert entered String to Bitmap to show it in ImageView
     */
    fun convertStringToBitmap(stringBitmap: String?): Bitmap? {
        val encodeByte: ByteArray
        var bitmap: Bitmap? = null
        try {
            // Null or empty input returns null without decoding, and bad Base64 also leaves null
            // because the exception is caught.
            if (stringBitmap != null) {
                if (stringBitmap.length > 0) {
                    encodeByte = Base64.decode(stringBitmap, Base64.DEFAULT)
                    bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.size)
                }
            }

        } catch (e: Exception) {
            e.message
        }
        return bitmap
    }
}
