/*
 * Callbacks the presenter uses to give the fragment the special dates list to display.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.special_dates_fragment

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.special_dates_fragment.model.SpecialDateModel

interface SpecialDatesView : BaseView {
    /**
     * The first list to show; the fragment passes it to the adapter.
     */
    fun onDataReadyToShow(specialDatesModelList: MutableList<SpecialDateModel>)
    /**
     * The list after an edit, shown by redrawing the adapter.
     */
    fun onListUpdated(updatedSpecialDateModelList: MutableList<SpecialDateModel>)
}
