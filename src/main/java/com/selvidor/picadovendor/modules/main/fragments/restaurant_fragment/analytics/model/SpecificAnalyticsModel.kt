/*
 * Holds one chart's data: the entries, the date labels, the amount labels and the Y-axis maximum.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.model

import com.github.mikephil.charting.data.Entry

data class SpecificAnalyticsModel (
    var entriesList:  List<Entry>,
    var monthAndDayList: List<String>,
    var amountValueList:  List<String>,
    var maxValueForYMaxAxis: Float
)
