/*
 * Handles the server's reply to a restaurant data patch for RegisterRestaurantDetailsPresenter. A
 * successful body is parsed asynchronously into a RestaurantModel through the presenter's parser
 * queue, and PatchRestaurantDataParseListener receives the result. Failures go straight to the
 * view as an error Resource, while the raw-data and expiry callbacks keep the interface defaults.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details

import android.app.Activity

import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.network.OkHttpSingleton
import com.selvidor.mooveetapi.models.Resource

import okhttp3.Request

import org.json.JSONObject

internal class PatchRestaurantDataResponse(val presenter: RegisterRestaurantDetailsPresenter) : OkHttpSingleton.OkHttpResponse {

    public override fun onDataResponse(bytes: ByteArray?, url: String, status: Int) {
        super.onDataResponse(bytes, url, status)
    }

    public override fun onExpired(initialRequest: Request, listener: OkHttpSingleton.OkHttpResponse, activity: Activity) {
        super.onExpired(initialRequest, listener, activity)
    }

    public override fun onResponse(data: String, url: String) {
        // JSONObject(data) throws JSONException when the body is not a JSON object, so only
        // object-shaped replies reach the parser.
        presenter.addParser(CocoonAsyncParser(RestaurantModel::class.java, JSONObject(data), PatchRestaurantDataParseListener(this)))
    }

    public override fun onError(status: Int, message: String?) {
        // The error Resource carries no data and -1 as its code, whatever HTTP status came back.
        presenter
                .registerRestaurantDetailsView
                .onRestaurantDataPatch(Resource.Companion.error(presenter.getErrorMessage(message, status), null, -1))
    }
}
