/*
 * Writes a chosen start and end time into the row at adapterPosition off the main thread, then
 * passes the list to the listener on the main thread. If the row already has an opening-hours
 * model, its times are overwritten in place. Otherwise the row is replaced by an OPENING_HOURS row
 * with a new OpeningHoursModel, and an empty row for the same day is inserted after it. An
 * adapterPosition outside the list makes the indexing throw on the background thread.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes

import android.os.AsyncTask
import com.galnolix.cocoontemplate.database.OpeningHoursModel
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.model.OpeningHoursDataClassModel

class UpdateAdapterListWithOpeningDaysAndHoursAsyncClass(
    private val type: String,
    private val startTime: String,
    private val endTime: String,
    private val adapterList: MutableList<OpeningHoursDataClassModel>,
    private val adapterPosition: Int,
    var listener: ((MutableList<OpeningHoursDataClassModel>) -> Unit)
) : AsyncTask<Void, Void, Boolean>() {

    override fun doInBackground(vararg params: Void?): Boolean {
        when {
            adapterList[adapterPosition].restaurantOpeningHoursModel != null -> {
                adapterList[adapterPosition].restaurantOpeningHoursModel?.startTime =
                    startTime
                adapterList[adapterPosition].restaurantOpeningHoursModel?.endTime =
                    endTime
            }
            else -> {
                val tempModel = OpeningHoursDataClassModel()
                val openingHoursModel = OpeningHoursModel()
                // The weekday number is taken from the row's day string through
                // getIntDayFromString.
                openingHoursModel.weekDay =
                    OpeningHoursDataClassModel.getIntDayFromString(adapterList[adapterPosition].day)
                openingHoursModel.startTime = startTime
                openingHoursModel.endTime = endTime
                openingHoursModel.type = type
                tempModel.day = adapterList[adapterPosition].day
                tempModel.viewType = OpeningHoursDataClassModel.ViewType.OPENING_HOURS
                tempModel.restaurantOpeningHoursModel = openingHoursModel

                // The replacement must happen before the insert, because the insert reads the day
                // from this same index.
                adapterList[adapterPosition] = tempModel

                // The inserted row has a null model, so a later call for it takes this branch
                // again. For example, filling empty row 2 gives a filled row 2 and a new empty row
                // 3, and the list grows by one.
                adapterList.add(
                    adapterPosition + 1,
                    OpeningHoursDataClassModel(
                        adapterList[adapterPosition].day,
                        null,
                        OpeningHoursDataClassModel.ViewType.OPENING_HOURS
                    )
                )
            }
        }


        return true
    }

    override fun onPostExecute(result: Boolean) {
        super.onPostExecute(result)
        // The listener receives the same list passed to the constructor, now mutated.
        listener.invoke(adapterList)
    }

}
