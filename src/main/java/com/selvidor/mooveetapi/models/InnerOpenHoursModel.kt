/*
 * Holds one day's opening-hours record, its displayed hours text, and whether that day is today.
 */
package com.selvidor.mooveetapi.models

import com.galnolix.cocoontemplate.database.OpeningHoursModel

data class InnerOpenHoursModel(
    var openingHourModelPerDay: OpeningHoursModel,
    var openHourPerDay: String,
    var isToday: Boolean
)
