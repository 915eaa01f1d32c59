/*
 * Declares what a restaurant-details registration screen must handle beyond BaseView: submitting a
 * RestaurantModel, a stored photo, and a restaurant patch result wrapped in Resource.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.selvidor.mooveetapi.models.Resource

interface RegisterRestaurantDetailsView : BaseView {
    fun onSaveAndContinueButtonClicked(restaurantModelToSubmit: RestaurantModel)
    fun onPhotoStoreSuccessful()
    fun onRestaurantDataPatch( restaurantData: Resource<RestaurantModel>)
}
