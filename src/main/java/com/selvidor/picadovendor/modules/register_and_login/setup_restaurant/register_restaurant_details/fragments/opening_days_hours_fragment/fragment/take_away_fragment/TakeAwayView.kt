/*
 * Callbacks the presenter uses to give the take-away fragment restaurant details, the take-away
 * and dine-in hour lists, updated lists after edits, and a notice that a day has no dine-in hours
 * to copy.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.take_away_fragment

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.model.OpeningHoursDataClassModel

interface TakeAwayView: BaseView {
    fun onRestaurantDetailsReceived(restaurantModel: RestaurantModel)
    fun onDataReadyToShow(openingHoursDataModelList: MutableList<OpeningHoursDataClassModel>)
    fun onDineInOpeningHoursReceived(dineInOpeningHoursList: MutableList<OpeningHoursDataClassModel>)
    fun onUpdateOpeningDaysAndHours(openingHoursDataModelList: MutableList<OpeningHoursDataClassModel>)
    fun onSameAsDineInHoursAreEmpty()
}
