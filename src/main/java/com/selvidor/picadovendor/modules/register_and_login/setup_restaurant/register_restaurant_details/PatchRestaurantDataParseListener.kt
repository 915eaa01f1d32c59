/*
 * Receives the restaurant read back after the details PATCH and reports it to the set-up screen as
 * a success. A null model fails checkNotNull with an IllegalStateException instead of reaching the
 * view.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details

import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.selvidor.mooveetapi.models.Resource

/**
 * Hands the stored, patched restaurant to the view.
 */
internal class PatchRestaurantDataParseListener(private val response: PatchRestaurantDataResponse) :
    CocoonAsyncParser.ObjectResultListener<RestaurantModel> {

    override fun onParse(restaurantModel: RestaurantModel?) {
        response.presenter.registerRestaurantDetailsView.onRestaurantDataPatch(Resource.success(checkNotNull(restaurantModel)))
    }
}
