/*
 * Checks on a background thread whether a chosen time falls inside one of today's opening windows,
 * then passes the answer to a callback on the main thread. The task finds today's day name through
 * Converters and matches it against each OpeningHoursModel's weekDay. It then compares the parsed
 * chosen time with that entry's start and end times.
 */
package com.selvidor.picadovendor.util

import android.annotation.SuppressLint
import android.os.AsyncTask

import com.galnolix.cocoontemplate.database.OpeningHoursModel
import com.galnolix.cocoontemplate.utils.Converters
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.model.OpeningHoursDataClassModel

import java.util.Calendar
import java.util.Date

class HelperMethodsClass {
    companion object {
        // Checks in the background whether the selected time lies within today's opening hours
        fun isSelectedTimeValid(selectedTime: String, openingHourList: List<OpeningHoursModel>,listener: (Boolean) -> Unit) : AsyncTask<Void?, Void?, Boolean> {
            val task = object : AsyncTask<Void?, Void?, Boolean>() {
                @SuppressLint("WrongThread")
                override fun doInBackground(vararg params: Void?): Boolean {
                    // Starts as false, so an empty list or a list with no entry for today gives
                    // false. Once it is true, later entries are skipped.
                    var isValid = false
                    val c = Calendar.getInstance()
                    val currentDate: Date = c.time
                    val day = Converters.parseLongDateToDayName(currentDate)
                    openingHourList.forEach {
                        if (!isValid && it.weekDay == OpeningHoursDataClassModel.getIntDayFromString(day)) {
                            val selectedTimeLong = Converters.parseStringDateToLongWithFormat4(selectedTime)

                            // Both bounds are inclusive, so a chosen time equal to endTime still
                            // counts as open. When a day has several windows, they are checked
                            // until one matches.
                            if (selectedTimeLong >= Converters.parseStringDateToLongWithFormat4(it.startTime) &&
                                selectedTimeLong <= Converters.parseStringDateToLongWithFormat4(it.endTime)
                            )
                                isValid = true
                        }
                    }
                    return isValid
                }

                override fun onPostExecute(result: Boolean?) {
                    super.onPostExecute(result)
                    result?.let {
                        listener(result)
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            // executeOnExecutor returns the task itself, so the caller can keep it, for example to
            // cancel it.
            return task
        }
    }
}
