/*
 * Defines the callbacks the dine-in presenter uses: onDataReadyToShow receives the converted list
 * after loading, and onUpdateOpeningDaysAndHours receives the edited list after each add or
 * delete.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.dine_in_fragment

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.model.OpeningHoursDataClassModel

interface DineInView : BaseView{
    fun onDataReadyToShow(openingHoursModelList: List<OpeningHoursDataClassModel>)

    fun onUpdateOpeningDaysAndHours(openingHoursModelList: MutableList<OpeningHoursDataClassModel>)
}
