/*
 * Merges one service type's opening hours from the adapter rows into the shared submit model held
 * on RegisterRestaurantDetailsActivity, then passes the result to a callback. Work runs in two
 * phases: doInBackground first deletes every stored entry whose type equals openingHoursTag, then
 * appends each adapter row's model of that tag. onPostExecute hands the list back on the main
 * thread. Entries of other tags are left as they were.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes

import android.os.AsyncTask
import com.galnolix.cocoontemplate.database.OpeningHoursModel
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.RegisterRestaurantDetailsActivity
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.model.OpeningHoursDataClassModel

class AddUpdateOpeningHoursToGlobalModel(
    var openingHoursTag: String,
    var adapterList: MutableList<OpeningHoursDataClassModel>,
    var listener: (MutableList<OpeningHoursModel>) -> Unit
) : AsyncTask<Void, Void, MutableList<OpeningHoursModel>>() {

    override fun doInBackground(vararg params: Void?): MutableList<OpeningHoursModel> {
        // Drop the existing entries for this tag before re-adding the current ones
        val iter2 = RegisterRestaurantDetailsActivity.openingHoursModelToSubmit.openingHours.iterator()
        // Removing through the iterator, not the list, lets entries go while the list is being
        // walked without a ConcurrentModificationException.
        while (iter2.hasNext()) {
            if (iter2.next().type == openingHoursTag)
                iter2.remove()
        }
        for(i in adapterList) {
            // Rows with no model, or with a model of another tag, are skipped. For example, a
            // stored list [A, B, A] with tag A and two A rows in the adapter ends as [B, A1, A2].
            if (i.restaurantOpeningHoursModel != null
                && i.restaurantOpeningHoursModel!!.type == openingHoursTag
            ) {
                RegisterRestaurantDetailsActivity.openingHoursModelToSubmit.openingHours.add(
                    i.restaurantOpeningHoursModel!!)
            }
        }
        return RegisterRestaurantDetailsActivity.openingHoursModelToSubmit.openingHours
    }

    override fun onPostExecute(result: MutableList<OpeningHoursModel>?) {
        super.onPostExecute(result)
        // The listener is only called for a non-null result.
        if (result != null) {
            listener.invoke(result)
        }
    }
}
