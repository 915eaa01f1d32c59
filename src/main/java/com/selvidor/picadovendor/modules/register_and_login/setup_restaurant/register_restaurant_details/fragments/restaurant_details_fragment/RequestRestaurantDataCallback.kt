/*
 * Handles the restaurant fetch for the details step. A successful body is parsed and stored as a
 * RestaurantModel, which then seeds the presenter's model to submit and is also turned into the
 * form rows. A failure or a null body is shown to the view as a toast.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.restaurant_details_fragment

import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.selvidor.mooveetapi.models.Resource
import org.json.JSONObject

/**
 * Stores the restaurant of the response and builds the form rows from it; the stored model becomes
 * the one the form edits and submits.
 */
internal class RequestRestaurantDataCallback(private val presenter: RestaurantDetailsPresenter) : (Resource<String>) -> Unit {

    override fun invoke(resource: Resource<String>) {
        if (resource.status == Resource.Status.SUCCESS && resource.data != null) {
            // The listener updates the model to submit before building the rows, both from the
            // same parsed instance.
            presenter.addParser(CocoonAsyncParser(RestaurantModel::class.java, JSONObject(resource.data),
                CocoonAsyncParser.ObjectResultListener<RestaurantModel> { restaurantModel ->
                    presenter.updateRestaurantModelToSubmit(restaurantModel)
                    presenter.createModelForRestaurantDetails(restaurantModel)
                }))
        } else {
            presenter.restaurantDetailsView.onError(presenter.getErrorMessage(resource.message, resource.statusCode),
                resource.statusCode, BaseView.ErrorMessageBehavior.TOAST)
        }
    }
}
