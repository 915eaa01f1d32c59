package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.RestaurantOpeningHoursModel
import com.selvidor.mooveetapi.models.Resource

/**
 * Callbacks the presenter uses to drive the opening days and hours screen.
 */
interface OpeningDaysHoursView : BaseView {

    /**
     * This is used to show progress dialog
     */
    fun onShowProgressDialog()

    /**
     * This is used after the opening hours have been updated
     */
    fun onOpeningHoursUpdated(response: Resource<RestaurantOpeningHoursModel>, missingRequiredOpeningHourName: String)

    /**
     * This is used to know whether the restaurant offers dine-in and take-away, to show the matching tabs
     */
    fun onOpeningHoursRequestedSuccesfully(hasDineIn: Boolean, hasTakeAway: Boolean)
}
