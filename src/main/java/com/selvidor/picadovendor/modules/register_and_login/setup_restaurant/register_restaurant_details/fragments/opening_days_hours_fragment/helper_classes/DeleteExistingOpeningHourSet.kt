/*
 * Removes one opening-hours row from a shared adapter list on an AsyncTask background thread, then
 * hands that list to a listener on the main thread. doInBackground walks the list and removes a
 * row only when both its position and its formatted time text match the inputs. The list passed in
 * is changed in place and that same instance is given to the listener.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes

import android.os.AsyncTask
import com.selvidor.mooveetapi.extension.removeDoubleZeroAtTheEndOfTimes
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.model.OpeningHoursDataClassModel

class DeleteExistingOpeningHourSet(
    var singleTextInputValue: String,
    var adapterList: MutableList<OpeningHoursDataClassModel>,
    var adapterPosition: Int,
    var listener: ((MutableList<OpeningHoursDataClassModel>) -> Unit)
) : AsyncTask<Void, Void, MutableList<OpeningHoursDataClassModel>>() {

    // Removes the opening hour set at adapterPosition whose "start - end" text matches singleTextInputValue
    override fun doInBackground(vararg params: Void?): MutableList<OpeningHoursDataClassModel> {
        val iterator = adapterList.iterator()
        // Tracks each row's position in the list as it was before any removal, so it can be
        // compared with adapterPosition.
        var counter = 0
        while (iterator.hasNext()) {
            val model = iterator.next()
            if (model.viewType == OpeningHoursDataClassModel.ViewType.OPENING_HOURS &&
                model.restaurantOpeningHoursModel?.startTime != null && model.restaurantOpeningHoursModel?.endTime != null
            ) {
                // The text is built as each time passed through removeDoubleZeroAtTheEndOfTimes,
                // joined by " - ". The row is removed only if that text equals
                // singleTextInputValue and the row sits at adapterPosition, so identical hour sets
                // on other rows are kept.
                if ("${model.restaurantOpeningHoursModel!!.startTime.removeDoubleZeroAtTheEndOfTimes()} - ${model.restaurantOpeningHoursModel!!.endTime.removeDoubleZeroAtTheEndOfTimes()}" == singleTextInputValue && counter == adapterPosition) {
                    iterator.remove()
                }
            }
            // The counter still grows after a removal, so later rows are counted by their original
            // positions.
            counter++
        }
        return adapterList
    }

    override fun onPostExecute(result: MutableList<OpeningHoursDataClassModel>?) {
        super.onPostExecute(result)
        if (result != null)
            // The listener receives the same list object that was passed to the constructor.
            listener.invoke(result)
    }
}
