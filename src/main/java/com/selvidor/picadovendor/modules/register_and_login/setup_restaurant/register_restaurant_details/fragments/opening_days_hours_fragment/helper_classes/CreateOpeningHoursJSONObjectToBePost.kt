/*
 * Builds the request body for opening hours off the main thread and delivers it to the listener on
 * the main thread. The body has three keys, and each is filled by one of the top-level builder
 * functions from the same model. Only the opening_hours part takes the hasDineIn and hasTakeAway
 * flags into account.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes

import android.os.AsyncTask
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.model.OpeningHoursModelToSubmit
import org.json.JSONObject

class CreateOpeningHoursJSONObjectToBePost(
    var openingHoursModelList: OpeningHoursModelToSubmit,
    var hasDineIn: Boolean,
    var hasTakeAway: Boolean,
    var listener: (JSONObject) -> Unit
    ): AsyncTask<Void, Void, JSONObject?>()
{
    override fun doInBackground(vararg params: Void?): JSONObject? {
        var openingHours = JSONObject()
        openingHoursModelList.openingHours.forEach {
            it.restaurantOpeningHourId
        }

        // The flags filter only this array. Special days and closed days are sent whatever the
        // service types are.
        openingHours.put("opening_hours", createOpeningHoursJSONObject(openingHoursModelList, hasDineIn, hasTakeAway))
        openingHours.put("special_days_opening_hours", createSpecialDaysOpeningHoursJSONArray(openingHoursModelList))
        openingHours.put("closed_days", createCloseDaysJSONArray(openingHoursModelList))
        return  openingHours
    }
    override fun onPostExecute(result: JSONObject?) {
        super.onPostExecute(result)
        // The listener is only called for a non-null result.
        if (result != null) {
            listener.invoke(result)
        }
    }
}
