/*
 * Callbacks the presenter uses to reach the edit screen. They deliver the loaded restaurant with
 * its detail rows, and report a finished photo upload or a successful publish.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.activity.edit_restaurant_details

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.models.RestaurantDetailsModel

interface EditRestaurantDetailsView : BaseView {

    fun onDataReadyToShow(
        restaurantModel: RestaurantModel,
        restaurantDetailsModel: MutableList<RestaurantDetailsModel>
    )

    fun onPhotosUploaded()
    fun onSuccessPublishedTheRestaurant()
}
