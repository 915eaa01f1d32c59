/*
 * Stand-in for MPAndroidChart's data classes (Entry, LineDataSet, LineData; the library is not
 * served by any registry). Plain holders of the points and the styling the stand-in LineChart draws.
 */
package com.github.mikephil.charting.data

import android.graphics.Color

class Entry(internal val x: Float, val y: Float)

class LineDataSet(internal val entries: List<Entry>, internal val label: String) {
    enum class Mode { LINEAR, CUBIC_BEZIER }

    var formSize = 8f
    var circleRadius = 4f
    var lineWidth = 1f
    var mode = Mode.LINEAR
    var fillAlpha = 85
    var fillColor = Color.rgb(140, 234, 255)
    var highLightColor = Color.rgb(255, 187, 115)
    var highlightLineWidth = 0.5f

    internal var lineColor = Color.rgb(140, 234, 255)
    internal var circleFill = Color.rgb(140, 234, 255)
    internal var holeColor = Color.WHITE
    internal var filled = false
    internal var valuesShown = true
    internal var horizontalHighlight = true

    fun setDrawFilled(enabled: Boolean) { filled = enabled }
    fun setDrawValues(enabled: Boolean) { valuesShown = enabled }
    fun setDrawHorizontalHighlightIndicator(enabled: Boolean) { horizontalHighlight = enabled }
    fun setColors(color: Int) { lineColor = color }
    fun setCircleColor(color: Int) { circleFill = color }
    fun setCircleColorHole(color: Int) { holeColor = color }
}

/**
 * Holds one data set; the library's LineData takes any number.
 */
class LineData(internal val dataSet: LineDataSet)
