/*
 * When a restaurant model arrives, asks the presenter to turn it into a JSON string, and once that
 * string is ready, requests that it be published.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.activity.edit_restaurant_details

import com.galnolix.cocoontemplate.database.RestaurantModel

internal class RestaurantModelPublisher(private val presenter: EditRestaurantDetailsPresenter) : RestaurantModel.OnRestaurantModel {
    override fun onRestaurantModelReceived(model: RestaurantModel) {
        presenter.createTheRestaurantJson(model) { jsonAsString: String ->
            presenter.requestForPublish(jsonAsString)
        }
    }
}
