/*
 * Handles the server reply to a restaurant photo upload for the edit-details presenter. A
 * successful body is parsed into a RestaurantModel by a parser the presenter keeps track of, and
 * the view hears of the upload only once that parse finishes. Failures go to the view's error
 * handler.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.activity.edit_restaurant_details

import android.app.Activity
import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.network.OkHttpSingleton
import okhttp3.Request
import org.json.JSONObject

internal class PhotoUploadResponse(private val presenter: EditRestaurantDetailsPresenter) : OkHttpSingleton.OkHttpResponse {
    /**
     * Keeps the interface's default handling of raw bytes.
     */
    override fun onDataResponse(bs: ByteArray?, url: String, statusCode: Int) {
        super.onDataResponse(bs, url, statusCode)
    }

    /**
     * Keeps the interface's default handling of an expired request.
     */
    override fun onExpired(initialRequest: Request, listener: OkHttpSingleton.OkHttpResponse, activity: Activity) {
        super.onExpired(initialRequest, listener, activity)
    }


    /**
     * The body must be a JSON object, because JSONObject throws on anything else before the parser
     * exists. The view is notified from the parse callback whether or not a model came back.
     */
    override fun onResponse(data: String, url: String) {

        presenter.addParser(CocoonAsyncParser(RestaurantModel::class.java, JSONObject(data), object : CocoonAsyncParser.ObjectResultListener<RestaurantModel> {
            override fun onParse(model: RestaurantModel?) {
                presenter.editRestaurantDetailsView.onPhotosUploaded()

            }
        }))

    }

    override fun onError(status: Int, message: String?) {
        // Upload errors are shown in a dialog, not a toast; a null message is passed as empty.
        presenter.editRestaurantDetailsView.onError(presenter.getErrorMessage(message ?: "", status), status, BaseView.ErrorMessageBehavior.DIALOG)
    }
}
