/*
 * Supplies empty defaults for all four OkHttpSingleton.OkHttpResponse callbacks, so an implementer
 * overrides only the ones it needs and the rest do nothing.
 */
package com.selvidor.mooveetapi.network

import android.app.Activity
import com.galnolix.cocoontemplate.network.OkHttpSingleton
import okhttp3.Request

internal interface OnMooveetApiResult : OkHttpSingleton.OkHttpResponse {

    override fun onDataResponse(bytes: ByteArray?, url: String, statusCode: Int) {}

    override fun onResponse(data: String, url: String) {}

    override fun onError(status: Int, message: String?) {}

    /**
     * An expired request gets no handling here; an implementer that needs it must override this.
     */
    override fun onExpired(initialRequest: Request, listener: OkHttpSingleton.OkHttpResponse, activity: Activity) {}

}
