/*
 * Stand-in for MPAndroidChart's axis and description components (AxisBase, XAxis, YAxis,
 * Description; the library is not served by any registry). They hold the settings the stand-in
 * LineChart reads and work out where the axis labels go.
 */
package com.github.mikephil.charting.components

import android.graphics.Color
import android.graphics.Typeface
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import java.text.DecimalFormat
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

open class AxisBase {
    var isEnabled = true
    var textSize = 10f
    var axisMinimum = Float.NaN
    var axisMaximum = Float.NaN
    var labelCount = 6
    var valueFormatter: IndexAxisValueFormatter? = null
    var textColor = Color.BLACK
    var typeface: Typeface? = null

    internal var gridLines = true
    internal var axisLine = true
    internal var centered = false
    private var forced = false

    fun setLabelCount(count: Int, force: Boolean) {
        labelCount = count
        forced = force
    }

    internal fun label(value: Float): String =
        valueFormatter?.getFormattedValue(value) ?: DecimalFormat("#.#").format(value)

    // Label values between min and max, each paired with the axis value it is drawn at: forced
    // labels are spread evenly, others fall on a round step; centred ones sit half a step further.
    internal fun ticks(min: Float, max: Float): List<Pair<Float, Float>> {
        val count = labelCount.coerceIn(2, 25)
        val range = max - min
        val step: Float
        val values: List<Float>
        if (forced) {
            step = range / (count - 1)
            values = List(count) { min + it * step }
        } else {
            val raw = range / count
            val magnitude = 10f.pow(floor(log10(raw)))
            step = listOf(1f, 2f, 5f, 10f).map { it * magnitude }.first { it >= raw }
            val first = ceil(min / step) * step
            values = List(floor((max - first) / step + 1e-3f).toInt() + 1) { first + it * step }
        }
        val shift = if (centered) step / 2 else 0f
        return values.map { it to it + shift }.filter { it.second <= max + step * 1e-3f }
    }
}

class YAxis : AxisBase() {
    enum class YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    internal var labelPosition = YAxisLabelPosition.OUTSIDE_CHART

    fun setPosition(position: YAxisLabelPosition) { labelPosition = position }
    fun setDrawAxisLine(enabled: Boolean) { axisLine = enabled }
    fun setCenterAxisLabels(enabled: Boolean) { centered = enabled }
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM }

    var position = XAxisPosition.TOP

    /**
     * Here only XAxis can turn grid lines off and only YAxis the axis line; the library offers
     * both on every axis.
     */
    fun setDrawGridLines(enabled: Boolean) { gridLines = enabled }
}

class Description {
    var text = ""
}
