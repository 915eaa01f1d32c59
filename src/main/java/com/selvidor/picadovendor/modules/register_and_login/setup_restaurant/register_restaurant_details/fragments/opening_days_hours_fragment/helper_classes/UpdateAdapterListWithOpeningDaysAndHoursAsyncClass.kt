package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes

import android.os.AsyncTask
import com.galnolix.cocoontemplate.database.OpeningHoursModel
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.model.OpeningHoursDataClassModel

class UpdateAdapterListWithOpeningDaysAndHoursAsyncClass(
    private val type: String,
    private val startTime: String,
    private val endTime: String,
    private val restaurantRegistrationModelList: MutableList<OpeningHoursDataClassModel>,
    private val adapterPosition: Int,
    var listener: ((MutableList<OpeningHoursDataClassModel>) -> Unit)
) : AsyncTask<Void, Void, Boolean>() {

    /**
     * adapterPosition must be a valid index in the list, or this throws.
     */
    override fun doInBackground(vararg params: Void?): Boolean {
        when {
            // An existing set is edited in place; its type and weekDay stay unchanged.
            restaurantRegistrationModelList[adapterPosition].restaurantOpeningHoursModel != null -> {
                restaurantRegistrationModelList[adapterPosition].restaurantOpeningHoursModel?.startTime =
                    startTime
                restaurantRegistrationModelList[adapterPosition].restaurantOpeningHoursModel?.endTime =
                    endTime
            }
            else -> {
                // A row with no set becomes a filled set for the same day. A new empty row is then
                // inserted below it so another set can be added. This list gets one more row, e.g.
                // filling row 3 pushes the old row 4 to 5.
                val tempModel = OpeningHoursDataClassModel()
                val openingHoursFirebaseModel = OpeningHoursModel()
                openingHoursFirebaseModel.weekDay =
                    OpeningHoursDataClassModel.getIntDayFromString(restaurantRegistrationModelList[adapterPosition].day)
                openingHoursFirebaseModel.startTime = startTime
                openingHoursFirebaseModel.endTime = endTime
                openingHoursFirebaseModel.type = type
                tempModel.day = restaurantRegistrationModelList[adapterPosition].day
                tempModel.viewType = OpeningHoursDataClassModel.ViewType.OPENING_HOURS
                tempModel.restaurantOpeningHoursModel = openingHoursFirebaseModel

                restaurantRegistrationModelList[adapterPosition] = tempModel

                // This reads the day from the row just replaced, which holds the same day as
                // before.
                restaurantRegistrationModelList.add(
                    adapterPosition + 1,
                    OpeningHoursDataClassModel(
                        restaurantRegistrationModelList[adapterPosition].day,
                        null,
                        OpeningHoursDataClassModel.ViewType.OPENING_HOURS
                    )
                )
            }
        }


        return true
    }

    override fun onPostExecute(cuisineExist: Boolean) {
        super.onPostExecute(cuisineExist)
        // The list is changed in place, so the listener receives the caller's own list, not a
        // copy.
        listener.invoke(restaurantRegistrationModelList)
    }

}
