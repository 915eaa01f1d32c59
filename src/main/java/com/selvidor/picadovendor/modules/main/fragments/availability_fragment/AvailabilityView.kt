/*
 * Callbacks the presenter uses to hand results back to the availability screen: the date list, the
 * slots for a date, the changed slot list after a tap, and a new date selection that starts a slot
 * request.
 */
package com.selvidor.picadovendor.modules.main.fragments.availability_fragment

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.selvidor.picadovendor.modules.main.fragments.availability_fragment.models.AvailabilityDataModel
import com.selvidor.picadovendor.modules.main.fragments.availability_fragment.models.DatesModel

interface AvailabilityView : BaseView {
        fun onGetTheDatesList(datesModelList: List<DatesModel>)
        fun onAvailableTimes(availabilityDataModelList: List<AvailabilityDataModel>)
        fun onNotifyTheTimeAndGetTheNewList(availabilityDataModelList: List<AvailabilityDataModel>)
        fun onNotifyTheDatesAdapterAndRequestForAvailabilitySlots(selectedDate: String, datesModelList: List<DatesModel>)
}
