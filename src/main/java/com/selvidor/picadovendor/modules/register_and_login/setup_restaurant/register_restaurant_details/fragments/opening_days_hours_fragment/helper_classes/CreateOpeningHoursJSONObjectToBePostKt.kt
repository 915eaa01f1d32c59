/*
 * Top-level builders, each turning one list of OpeningHoursModelToSubmit into a JSONArray for the
 * opening-hours request body. Weekly hours are copied field by field and filtered by service type.
 * Special days and closed days have their long date and time values formatted through Converters.
 * The JvmName annotation fixes the Java class name under which these functions are reached.
 */
@file:JvmName("CreateOpeningHoursJSONObjectToBePostKt")

package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes

import com.galnolix.cocoontemplate.utils.Converters
import com.selvidor.mooveetapi.util.Constants
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.model.OpeningHoursModelToSubmit
import org.json.JSONArray
import org.json.JSONObject

/**
 * The flags choose which entries are kept. If both are set, every entry is kept. If only dine-in
 * is set, only entries of type DINE_IN_CODE are kept. If only take-away is set, only entries of
 * type TAKE_AWAY_CODE are kept. If neither is set, no branch runs and the array comes back empty.
 */
fun createOpeningHoursJSONObject(openingHoursModelList: OpeningHoursModelToSubmit, hasDineIn: Boolean, hasTakeAway: Boolean): JSONArray {
    val openingHoursArray = JSONArray()
    openingHoursModelList.openingHours.forEach {
        var openingHoursItem = JSONObject()
        if(hasDineIn && hasTakeAway){
            openingHoursItem.put("week_day", it.weekDay)
            openingHoursItem.put("start_time", it.startTime)
            openingHoursItem.put("end_time", it.endTime)
            openingHoursItem.put("type", it.type)
        }
        else if(hasDineIn && !hasTakeAway){
            if(it.type == Constants.DINE_IN_CODE.`val`) {
                openingHoursItem.put("week_day", it.weekDay)
                openingHoursItem.put("start_time", it.startTime)
                openingHoursItem.put("end_time", it.endTime)
                openingHoursItem.put("type", it.type)
            }
        }
        else if(!hasDineIn && hasTakeAway){
            if(it.type == Constants.TAKE_AWAY_CODE.`val`) {
                openingHoursItem.put("week_day", it.weekDay)
                openingHoursItem.put("start_time", it.startTime)
                openingHoursItem.put("end_time", it.endTime)
                openingHoursItem.put("type", it.type)
            }
        }

        // Entries rejected by the filter leave an empty object behind, and those objects are
        // dropped here. For example, with one dine-in and one take-away entry and only hasDineIn
        // set, the array holds one object.
        if(openingHoursItem.length() != 0)
            openingHoursArray.put(openingHoursItem)
    }
    return openingHoursArray
}

/**
 * Each special day becomes an object holding a year-month-day date string and start and end times,
 * all formatted by Converters from long values.
 */
fun createSpecialDaysOpeningHoursJSONArray(openingHoursModelList: OpeningHoursModelToSubmit): JSONArray {
    val openingHoursArray = JSONArray()
    openingHoursModelList.specialDaysOpeningHoursModel.forEach {
        var openingHoursItem = JSONObject()
        openingHoursItem.put("special_day",
            Converters.parseLongDateToStringAsYearMonthDay(it.specialDay))
        openingHoursItem.put("start_time",
            Converters.parseLongTimeToString(it.startTime))
        openingHoursItem.put("end_time",
            Converters.parseLongTimeToString(it.endTime))
        openingHoursArray.put(openingHoursItem)
    }
    return openingHoursArray
}

fun createCloseDaysJSONArray(openingHoursModelList: OpeningHoursModelToSubmit): JSONArray {
    val closeDaysArray = JSONArray()
    openingHoursModelList.closeDaysModel.forEach {
        var openingHoursItem = JSONObject()
        // Closed days use the same special_day key and format as special opening days, but carry
        // no times.
        openingHoursItem.put("special_day",
            Converters.parseLongDateToStringAsYearMonthDay(it.specialDay))
        closeDaysArray.put(openingHoursItem)
    }
    return closeDaysArray
}
