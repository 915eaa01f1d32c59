/*
 * Handles the reply to the details PATCH. The returned body is parsed and stored as a
 * RestaurantModel before the view's onRestaurantDataPatch runs. An HTTP failure is shown in a
 * dialog.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.restaurant_details_fragment

import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.network.OkHttpSingleton
import org.json.JSONObject

/**
 * Stores the patched restaurant the server answers, then tells the form the save is done.
 */
internal class RequestToPatchRestaurantDetailsCallback(private val presenter: RestaurantDetailsPresenter) : OkHttpSingleton.OkHttpResponse {

    override fun onResponse(data: String, url: String) {
        // The listener ignores the parsed model; the view is only told that the save finished.
        presenter.addParser(CocoonAsyncParser(RestaurantModel::class.java, JSONObject(data),
            CocoonAsyncParser.ObjectResultListener<RestaurantModel> { presenter.restaurantDetailsView.onRestaurantDataPatch() }))
    }

    override fun onError(status: Int, message: String?) {
        presenter.restaurantDetailsView.onError(presenter.getErrorMessage(message, status), status, BaseView.ErrorMessageBehavior.DIALOG)
    }
}
