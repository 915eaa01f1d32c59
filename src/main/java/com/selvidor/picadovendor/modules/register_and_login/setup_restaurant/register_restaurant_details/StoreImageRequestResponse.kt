/*
 * Receives the server's reply to the restaurant PATCH sent by StoreImageModelListener and tells
 * the view whether storing the photos worked. A successful body is parsed asynchronously into a
 * RestaurantModel through the presenter's parser queue, and only the end of parsing triggers
 * onPhotoStoreSuccessful. Errors show a dialog built from the message and the HTTP status.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details

import android.app.Activity

import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.network.OkHttpSingleton

import okhttp3.Request

import org.json.JSONObject

internal class StoreImageRequestResponse(private val listener: StoreImageModelListener) : OkHttpSingleton.OkHttpResponse {

    public override fun onDataResponse(bytes: ByteArray?, url: String, status: Int) {
        super.onDataResponse(bytes, url, status)
    }

    public override fun onExpired(initialRequest: Request, listener: OkHttpSingleton.OkHttpResponse, activity: Activity) {
        super.onExpired(initialRequest, listener, activity)
    }

    public override fun onResponse(data: String, url: String) {
        listener.presenter.addParser(CocoonAsyncParser(RestaurantModel::class.java, JSONObject(data), object : CocoonAsyncParser.ObjectResultListener<RestaurantModel> {
            override fun onParse(restaurantModel: RestaurantModel?) {
                // The parsed model, even when null, is ignored; only the fact that parsing
                // finished is reported.
                listener.presenter.registerRestaurantDetailsView.onPhotoStoreSuccessful()
            }
        }))
    }

    public override fun onError(status: Int, message: String?) {
        // This error passes the real HTTP status, whereas the pre-send validation error uses -1.
        listener.presenter.registerRestaurantDetailsView.onError(listener.presenter.getErrorMessage(message, status), status, BaseView.ErrorMessageBehavior.DIALOG)
    }
}
