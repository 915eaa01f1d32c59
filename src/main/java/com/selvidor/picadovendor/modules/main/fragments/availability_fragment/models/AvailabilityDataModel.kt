/*
 * Wraps each availability slot with a selection flag and a view type chosen from the slot's
 * availability code, so the list can be shown with a different style for each type. The companion
 * factory builds this list, and every entry starts unselected.
 */
package com.selvidor.picadovendor.modules.main.fragments.availability_fragment.models

import com.galnolix.cocoontemplate.database.AvailabilitySlotsModel

import java.io.Serializable

data class AvailabilityDataModel(var availabilitySlotsModel: AvailabilitySlotsModel, var isSelected: Boolean, var availabilityViewType: AvailabilityViewType)  : Serializable {

    enum class AvailabilityViewType
    {
        AVAILABLE,LIMITED_AVAILABLE,NOT_AVAILABLE
    }


    companion object {
        fun createTheAvailabilityAdapter(availabilitySlotsModelList:List<AvailabilitySlotsModel>): List<AvailabilityDataModel> {

            val availabilityDataModelList = ArrayList<AvailabilityDataModel>()

            for (slotsModel in availabilitySlotsModelList)
            {
                // Slots with a null availability are skipped, and the else branch skips any code
                // other than "A", "LA" or "NA", so the result can be shorter than the input. For
                // example, codes A, null, X, NA give two entries, AVAILABLE then NOT_AVAILABLE, in
                // input order.
                slotsModel.availability?.let {
                    when(it)
                    {
                        "A" ->
                        {
                            availabilityDataModelList.add(AvailabilityDataModel(slotsModel,false,AvailabilityViewType.AVAILABLE))
                        }
                        "LA" ->
                        {
                            availabilityDataModelList.add(AvailabilityDataModel(slotsModel,false,AvailabilityViewType.LIMITED_AVAILABLE))
                        }
                        "NA" ->
                        {
                            availabilityDataModelList.add(AvailabilityDataModel(slotsModel,false,AvailabilityViewType.NOT_AVAILABLE))
                        }
                        else -> {}
                    }
                }
            }

            return availabilityDataModelList
        }
    }
}
