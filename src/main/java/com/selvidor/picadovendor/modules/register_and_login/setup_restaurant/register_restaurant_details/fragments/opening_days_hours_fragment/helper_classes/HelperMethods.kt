/*
 * Decides whether a start time comes before an end time, given hours on a 24-hour clock and
 * minutes, with no stored state.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes

class HelperMethods {
    companion object {
        fun areStartTimeAndEndTimeValid(
            startHourOfDay: Int,
            startMinute: Int,
            endHourOfDay: Int,
            endMinute: Int
        ): Boolean {
            when {
                // For different hours, false only when both hours are on the same side of noon and
                // the start hour is later. Start 10, end 8 gives false, while start 20, end 2
                // gives true because they cross noon.
                startHourOfDay != endHourOfDay -> {
                    return if (startHourOfDay < 12 && endHourOfDay < 12) {
                        startHourOfDay <= endHourOfDay
                    } else if (startHourOfDay >= 12 && endHourOfDay >= 12) {
                        when {
                            startHourOfDay <= endHourOfDay -> {
                                true
                            }
                            else -> {
                                false
                            }
                        }
                    } else {
                        true
                    }
                }
                // Equal hours fall back to a strict minute comparison, so 9:30 to 9:30 is false
                // and 9:15 to 9:45 is true.
                startHourOfDay == endHourOfDay -> {
                    return when {
                        startMinute < endMinute -> {
                            true
                        }
                        else -> {
                            false
                        }
                    }
                }
                else -> return false
            }
        }
    }
}
