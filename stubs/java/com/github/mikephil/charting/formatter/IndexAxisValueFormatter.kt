/*
 * Stand-in for MPAndroidChart's IndexAxisValueFormatter (the library is not served by any
 * registry): an axis value is read as an index into the label list.
 */
package com.github.mikephil.charting.formatter

import kotlin.math.roundToInt

class IndexAxisValueFormatter(private val labels: List<String>) {
    internal fun getFormattedValue(value: Float): String {
        val index = value.roundToInt()
        return if (index.toFloat() == value) labels.getOrNull(index) ?: "" else ""
    }
}
