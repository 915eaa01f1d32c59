/*
 * Builds the flat row list for the opening-days screen off the main thread and passes it to the
 * listener on the main thread. The list starts with one SIMPLE_TEXT header row. Then, for each
 * weekday from Monday to Sunday, it adds a TITLE row carrying the day name, followed by
 * CUISINE_TYPE_VALUES rows. Every row carries the isDineIn flag given to the constructor, and
 * blank strings or defaults fill the other fields. The order of daysList1 fixes the order in which
 * the days appear.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes

import android.os.AsyncTask
import com.galnolix.cocoontemplate.database.AddressModel
import com.galnolix.cocoontemplate.database.OpeningHoursModel
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.model.RestaurantRegistrationModel

class CreateOpeningDaysAndHoursAsyncClass(
    var restaurantModel: List<OpeningHoursModel>,
    var isDineIn: Boolean,
    var listener: (MutableList<RestaurantRegistrationModel>) -> Unit
) : AsyncTask<Void, Void, MutableList<RestaurantRegistrationModel>>() {
    override fun doInBackground(vararg params: Void?)
            : MutableList<RestaurantRegistrationModel> {

        val daysList1 =
            mutableListOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")

        val daysList2 = arrayListOf<RestaurantRegistrationModel>()

        val cuisineTypeList = arrayListOf<String>()

        // The header row comes first so that the day sections start at index 1.
        daysList2.add(
                RestaurantRegistrationModel(
                    "", "", "", "", "", "", AddressModel(), false, false, 0, false, false, null, isDineIn, "",
                    RestaurantRegistrationModel.ViewType.SIMPLE_TEXT
                )
            )
            // The day name goes into the first constructor argument, and the row is marked TITLE.
            daysList1.forEach { day ->
                daysList2.add(
                    RestaurantRegistrationModel(
                        day, "", "", "", "", "", AddressModel(), false, false, 0, false, false, null, isDineIn, "",
                        RestaurantRegistrationModel.ViewType.TITLE
                    )
                )
                // When cuisineTypeList has entries, each one becomes a row under the day with its
                // value in the text slot. When it is empty, a single blank CUISINE_TYPE_VALUES row
                // is added. With the list empty as created here, the result is 1 + 7 × 2 = 15
                // rows.
                if (cuisineTypeList.size > 0) {
                    cuisineTypeList.forEach {
                        daysList2.add(
                            RestaurantRegistrationModel(
                                "", "", "", "", "", "", AddressModel(), false, false, 0, false, false, null, isDineIn, it,
                                RestaurantRegistrationModel.ViewType.CUISINE_TYPE_VALUES
                            )
                        )
                    }
                } else {
                    daysList2.add(
                        RestaurantRegistrationModel(
                            "", "", "", "", "", "", AddressModel(), false, false, 0, false, false, null, isDineIn, "",
                            RestaurantRegistrationModel.ViewType.CUISINE_TYPE_VALUES
                        )
                    )
                }
            }
        return daysList2
    }

    override fun onPostExecute(result: MutableList<RestaurantRegistrationModel>?) {
        super.onPostExecute(result)
        // The listener is only called for a non-null result.
        if (result != null) {
            listener.invoke(result)
        }
    }
}
