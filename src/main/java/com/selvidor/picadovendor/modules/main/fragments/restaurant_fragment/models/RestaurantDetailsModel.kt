/*
 * Builds the ordered list of row models for a restaurant details screen, with one view type per
 * row. The list is built off the main thread. Opening-hour records are grouped by weekday into one
 * display line per day, and the day matching today is flagged. The finished list goes back to the
 * caller's listener once the background work completes. A fixed sequence of image, title, hours
 * and contact rows all share the same restaurant model.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.models

import android.os.AsyncTask

import com.galnolix.cocoontemplate.application.CocoonApplication
import com.galnolix.cocoontemplate.database.OpeningHoursModel
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.selvidor.mooveetapi.R
import com.selvidor.mooveetapi.extension.removeDoubleZeroAtTheEndOfTimes
import com.selvidor.mooveetapi.models.InnerOpenHoursModel

import java.util.Calendar

/**
 * One row of the details list. Which fields are filled depends on viewType: title rows carry a
 * title, the hours row carries openingHoursModel, and every row built here also carries the
 * restaurant.
 */
data class RestaurantDetailsModel(var title: String?,
                                  var restaurantModel: RestaurantModel?,
                                  var openingHoursModel: List<InnerOpenHoursModel>?,
                                  var viewType: ViewType) {

    /**
     * Row kinds an adapter can switch on. The builder below emits only TITLE,
     * IMAGE_PLUS_COUSIN_TYPE, OPENING_HOURS and the three CONTACT_DETAILS rows.
     */
    enum class ViewType {
        TITLE, IMAGE_PLUS_COUSIN_TYPE, OPENING_HOURS, CONTACT_DETAILS_ADDRESS, CONTACT_DETAILS_PHONE, CONTACT_DETAILS_EMAIL, SEE_MENU_BUTTON, BOTTOM_BUTTONS
    }

    companion object {

        /**
         * Returns nothing directly. The result arrives later through listener, so callers must not
         * expect the list to exist when this call returns.
         */
        fun createModelForEditRestaurantDetailsActivity(
                restaurantModel: RestaurantModel,
                openingHoursModel: List<OpeningHoursModel>?,
                listener: ((List<RestaurantDetailsModel>) -> Unit)) {

            // Runs on AsyncTask's shared thread pool, so it may run in parallel with other tasks
            // started the same way.
            object : AsyncTask<Void, Void, List<RestaurantDetailsModel>>() {

                override fun doInBackground(vararg params: Void?): List<RestaurantDetailsModel>? {

                    val list = mutableListOf<RestaurantDetailsModel>()
                    val openList = mutableListOf<InnerOpenHoursModel>()

                    // Produces the positions 0 through 7, which are matched against weekDay values
                    // position + 1, that is 1 through 8.
                    val daysArray = IntRange(0, 7).toList()

                    daysArray.forEach { position ->
                        val days = openingHoursModel?.filter { it.weekDay == position + 1 }?.toMutableList()

                        if (days != null) {
                            // Accumulates every interval of one weekday into a single string.
                            var inLineTime: String = ""

                            // Intervals are joined with ", " and the last one ends in a space, so
                            // intervals A–B and C–D give "A - B, C - D ".
                            days.forEachIndexed { index, openingHoursModel ->
                                inLineTime += if (days.size - 1 == index) """${removeDoubleZeroAtTheEndOfTimes(openingHoursModel.startTime)} - ${removeDoubleZeroAtTheEndOfTimes(openingHoursModel.endTime)} """ else """${removeDoubleZeroAtTheEndOfTimes(openingHoursModel.startTime)} - ${removeDoubleZeroAtTheEndOfTimes(openingHoursModel.endTime)}, """

                                // Adds one entry per day, only after the last interval has been
                                // appended, and stores that last record as the day's model.
                                // isToday compares its weekDay with getCurrentDate's Monday-first
                                // numbering.
                                if (index == days.size - 1) openList.add(InnerOpenHoursModel(
                                        openingHourModelPerDay = openingHoursModel,
                                        openHourPerDay = inLineTime,
                                        isToday = if (openingHoursModel.weekDay == getCurrentDate()) true else false))
                            }
                        }
                    }

                    // The insertion order is the display order: image, hours title, hours, details
                    // title, address, phone, email.
                    list.add(
                            RestaurantDetailsModel(
                                    title = null,
                                    restaurantModel = restaurantModel,
                                    openingHoursModel = null,
                                    viewType = ViewType.IMAGE_PLUS_COUSIN_TYPE)
                    )

                    list.add(
                            RestaurantDetailsModel(
                                    title = CocoonApplication.getInstance().getString(R.string.opening_hours),
                                    restaurantModel = restaurantModel,
                                    openingHoursModel = null,
                                    viewType = ViewType.TITLE)
                    )

                    // The only row whose openingHoursModel is set. It holds the whole per-day list
                    // built above.
                    list.add(
                            RestaurantDetailsModel(
                                    title = null,
                                    restaurantModel = restaurantModel,
                                    openingHoursModel = openList,
                                    viewType = ViewType.OPENING_HOURS)
                    )

                    list.add(
                            RestaurantDetailsModel(
                                    title = CocoonApplication.getInstance().getString(R.string.restaurant_details),
                                    restaurantModel = restaurantModel,
                                    openingHoursModel = null,
                                    viewType = ViewType.TITLE)
                    )

                    list.add(
                            RestaurantDetailsModel(
                                    title = null,
                                    restaurantModel = restaurantModel,
                                    openingHoursModel = null,
                                    viewType = ViewType.CONTACT_DETAILS_ADDRESS
                            )
                    )

                    list.add(
                            RestaurantDetailsModel(
                                    title = null,
                                    restaurantModel = restaurantModel,
                                    openingHoursModel = null,
                                    viewType = ViewType.CONTACT_DETAILS_PHONE
                            )
                    )

                    list.add(
                            RestaurantDetailsModel(
                                    title = null,
                                    restaurantModel = restaurantModel,
                                    openingHoursModel = null,
                                    viewType = ViewType.CONTACT_DETAILS_EMAIL
                            )
                    )

                    return list
                }

                /**
                 * Runs on the main thread after doInBackground, so the listener may touch views.
                 */
                override fun onPostExecute(result: List<RestaurantDetailsModel>?) {
                    super.onPostExecute(result)

                    // The listener is skipped when the result is null.
                    result?.let { listener.invoke(it) }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }

        /**
         * Converts Calendar's Sunday-first numbering (Sunday = 1 … Saturday = 7) to Monday = 1 …
         * Sunday = 7. For example, Wednesday gives DAY_OF_WEEK 4, which returns 3, and Sunday
         * returns 7.
         */
        fun getCurrentDate(): Int {
            return if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) != 1) Calendar.getInstance().get(Calendar.DAY_OF_WEEK) -1 else 7
        }
    }
}
