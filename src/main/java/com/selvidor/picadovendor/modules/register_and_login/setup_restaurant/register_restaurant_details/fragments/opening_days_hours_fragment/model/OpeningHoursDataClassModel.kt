/*
 * Turns stored opening-hours entries into a flat list of rows for an opening-hours screen, using
 * one data class for every kind of row. Each row holds a day name, an optional opening-hours
 * entry, and a ViewType that says how the row is shown. The inner AsyncTask groups the entries by
 * weekDay 1 to 7 in doInBackground. It then passes the finished list to the listener in
 * onPostExecute, which AsyncTask runs on the main thread. getDayFromInt and getIntDayFromString
 * convert between day numbers and English day names, and both treat any unmatched input as Sunday,
 * or 7.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.model

import android.os.AsyncTask

import com.galnolix.cocoontemplate.database.OpeningHoursModel

import java.io.Serializable

data class OpeningHoursDataClassModel(
    var day: String,
    var restaurantOpeningHoursModel: OpeningHoursModel?,
    var viewType: ViewType?
) : Serializable {

    /**
     * The no-argument form gives an empty day, a null entry and a null view type.
     */
    constructor() : this("", null, null)

    companion object {
        const val TAKE_AWAY = "take_away"
        const val DINE_IN = "dine_in"
        const val SPECIAL_DATES = "special_dates"

        // Matching is exact and case-sensitive, so "Sunday", "monday" or an empty string all
        // return 7.
        fun getIntDayFromString(stringDay: String): Int {
            return when (stringDay) {

                "Monday" -> 1
                "Tuesday" -> 2
                "Wednesday" -> 3
                "Thursday" -> 4
                "Friday" -> 5
                "Saturday" -> 6
                else -> 7
            }
        }
    }

    enum class ViewType {
        TITLE, SIMPLE_TEXT, OPENING_HOURS
    }

    /**
     * This is the reverse of getIntDayFromString, and any number outside 1 to 6, such as 0, 8 or a
     * negative value, returns "Sunday".
     */
    private fun getDayFromInt(intDay: Int): String {
        return when (intDay) {

            1 -> "Monday"
            2 -> "Tuesday"
            3 -> "Wednesday"
            4 -> "Thursday"
            5 -> "Friday"
            6 -> "Saturday"
            else -> "Sunday"
        }
    }

    /**
     * Because this is an inner class, it can only be created from an existing
     * OpeningHoursDataClassModel instance, whose getDayFromInt it calls.
     */
    inner class CreateOpeningHoursModel
        (
        var restaurantOpeningHoursModelList: List<OpeningHoursModel>,
        var listener: (MutableList<OpeningHoursDataClassModel>) -> Unit

    ) :
        AsyncTask<Void, Void, MutableList<OpeningHoursDataClassModel>>() {
        override fun doInBackground(vararg params: Void?): MutableList<OpeningHoursDataClassModel> {

            // The list always begins with one SIMPLE_TEXT row that has an empty day and no entry.
            val openingHoursModelList = mutableListOf<OpeningHoursDataClassModel>()

            // Add generic message
            openingHoursModelList.add(
                OpeningHoursDataClassModel(
                    "",
                    null,
                    ViewType.SIMPLE_TEXT
                )
            )

            // Add a title for every date
            for (day in 1..7) {

                // Each pass filters the whole input again, so an entry whose weekDay is outside 1
                // to 7 never produces a row.
                val listedOpeningHoursForAWeekDay =
                    restaurantOpeningHoursModelList.filter { model -> model.weekDay == day }

                if (listedOpeningHoursForAWeekDay.isNotEmpty()) {
                    // This counter makes sure only one TITLE row is added, just before the first
                    // entry of the day.
                    var addTitle = 0
                    listedOpeningHoursForAWeekDay.forEach {
                        if (addTitle == 0) {
                            openingHoursModelList.add(
                                OpeningHoursDataClassModel(
                                    getDayFromInt(it.weekDay),
                                    null,
                                    ViewType.TITLE
                                )
                            )
                            addTitle++
                        }

                        openingHoursModelList.add(
                            OpeningHoursDataClassModel(
                                getDayFromInt(day),
                                it,
                                ViewType.OPENING_HOURS
                            )
                        )

                    }

                    // After a day's entries comes one more OPENING_HOURS row with a null entry;
                    // for example, Monday with two entries gives TITLE, two rows holding entries,
                    // then this empty row.
                    openingHoursModelList.add(
                        OpeningHoursDataClassModel(
                            getDayFromInt(day),
                            null,
                            ViewType.OPENING_HOURS
                        )
                    )

                } else {
                    // A day with no entries still gets a TITLE row and one empty OPENING_HOURS
                    // row, so every day adds at least two rows.
                    openingHoursModelList.add(
                        OpeningHoursDataClassModel(
                            getDayFromInt(day),
                            null,
                            ViewType.TITLE
                        )
                    )
                    openingHoursModelList.add(
                        OpeningHoursDataClassModel(
                            getDayFromInt(day),
                            null,
                            ViewType.OPENING_HOURS
                        )
                    )
                }

            }

            return openingHoursModelList
        }

        override fun onPostExecute(result: MutableList<OpeningHoursDataClassModel>?) {
            super.onPostExecute(result)

            // If the result is null, the listener is never called.
            result?.let {
                listener.invoke(it)
            }

        }
    }


}
