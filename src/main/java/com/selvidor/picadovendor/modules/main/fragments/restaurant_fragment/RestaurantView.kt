/*
 * Defines the callbacks the presenter uses to hand results back to the restaurant screen: the
 * settings list with an optional name, logout success, and a nullable locally stored restaurant.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.selvidor.mooveetapi.common_models.restaurant_models.RestaurantSettingsModel

interface RestaurantView: BaseView {
    fun onLoadTheRestaurantSettings(restaurantSettingsModelList:MutableList<RestaurantSettingsModel>,restaurantName:String?)
    
    fun onSuccessLogout()

    fun onRestaurantReceived(restaurantModel: RestaurantModel?)
}
