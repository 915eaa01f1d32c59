/*
 * Analytics line chart. initGraphs takes a SpecificAnalyticsModel and turns its entries, x labels,
 * y labels and y maximum into one orange, filled, cubic line on the view's LineChart. It styles
 * the left y axis and the x axis first and assigns the data last, where the chart is told to
 * recompute and redraw. Every helper finds the chart by id each time rather than caching it.
 * setTheInfoMessage fills the message text on its own, and noData clears the chart so its orange
 * placeholder text shows instead.
 */
package com.selvidor.picadovendor.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.model.SpecificAnalyticsModel

class GraphCustomView : FrameLayout {

    constructor(context: Context) : super(context) {
        addView(
            LayoutInflater.from(context).inflate(R.layout.graph_monthly_daily_custom_view, null)
        )
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(
            LayoutInflater.from(context).inflate(R.layout.graph_monthly_daily_custom_view, null)
        )
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        addView(
            LayoutInflater.from(context).inflate(R.layout.graph_monthly_daily_custom_view, null)
        )
    }

    fun initGraphs(specificAnalyticsModel : SpecificAnalyticsModel) {
        val entriesList = specificAnalyticsModel.entriesList
        val monthAndDayList = specificAnalyticsModel.monthAndDayList
        val amountValueList = specificAnalyticsModel.amountValueList
        val theLineDataSet = getTheLineDataSet(entriesList)

        setUpyAxisLeft(amountValueList, specificAnalyticsModel.maxValueForYMaxAxis)
        setUpxAxis(monthAndDayList)
        setUpChart(LineData(theLineDataSet), specificAnalyticsModel.maxValueForYMaxAxis)
    }

    private fun getTheLineDataSet(entries: List<Entry>): LineDataSet {
        // The label is empty, and formSize 0 below keeps the legend from drawing a colour box for
        // this set.
        val lineDataSet = LineDataSet(entries, "")
        lineDataSet.apply {
            formSize = 0F
            circleRadius = 5F
            lineWidth = 3F
            mode = LineDataSet.Mode.CUBIC_BEZIER
            // Fill opacity is on a 0 to 255 scale, so 50 is roughly one fifth opaque.
            fillAlpha = 50
            setDrawFilled(true)
            setDrawValues(false)
            highLightColor = ContextCompat.getColor(context, R.color.orange)
            highlightLineWidth = 3.5F
            // Leaves only the vertical highlight line at the touched point.
            setDrawHorizontalHighlightIndicator(false)
            fillColor = ContextCompat.getColor(context, R.color.orange)
            setColors(ContextCompat.getColor(context, R.color.orange))
            setCircleColor(ContextCompat.getColor(context, R.color.orange))
            setCircleColorHole(ContextCompat.getColor(context, R.color.orange))
        }
        return lineDataSet
    }

    private fun setUpyAxisLeft(amountValueForY: List<String>, maxValue: Float) {
        findViewById<LineChart>(R.id.chart).axisLeft.apply {
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
            setDrawAxisLine(false)
            textSize = 11F
            // Fixes the axis from 0 to the model's maximum instead of letting the chart fit it to
            // the data.
            axisMinimum = 0F
            axisMaximum = maxValue
            labelCount = amountValueForY.size
            // IndexAxisValueFormatter turns an axis value into the label at that integer index;
            // with an empty list the default numeric labels stay.
            if(amountValueForY.size != 0) {
                this.valueFormatter = IndexAxisValueFormatter(amountValueForY)
            }
            setCenterAxisLabels(true)
            // Asks for one label per supplied string; false lets the chart choose the spacing
            // rather than forcing exact even steps.
            setLabelCount(amountValueForY.size, false)
            textColor = ContextCompat.getColor(context, R.color.orange)
            typeface = ResourcesCompat.getFont(context, R.font.open_sans_semi_bold)
        }
    }

    private fun setUpxAxis(customXAxisValue: List<String>) {
        findViewById<LineChart>(R.id.chart).xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            textSize = 11F
            axisMinimum = 0F
            // True forces exactly that many labels, spread evenly from minimum to maximum. With 7
            // labels and entries at x 0 to 6, each label lands on one index and shows that day or
            // month string.
            setLabelCount(customXAxisValue.size, true)
            textColor = ContextCompat.getColor(context, R.color.black)
            typeface = ResourcesCompat.getFont(context, R.font.open_sans_extra_bold)
            valueFormatter = IndexAxisValueFormatter(customXAxisValue)
        }
    }

    private fun setUpChart(lineData: LineData, maxValue: Float) {
        findViewById<LineChart>(R.id.chart).apply {
            // Assigned only after both axes are configured; notifyDataSetChanged then recomputes
            // the ranges from the new data before invalidate redraws.
            data = lineData
            isDragEnabled = false
            isDoubleTapToZoomEnabled = false
            setPinchZoom(false)
            setScaleEnabled(false)
            axisRight.isEnabled = false
            description.text = ""
            isAutoScaleMinMaxEnabled = true
            // A new marker is created on each initGraphs call, replacing any earlier one.
            this.marker = CustomMarkerView(this.context, R.layout.custom_marker_view_layout)
            notifyDataSetChanged()
            invalidate()
        }

    }

    fun setTheInfoMessage(infoMessage: String) {
        findViewById<TextView>(R.id.message_analytics).text = infoMessage
    }

    fun noData() {
        findViewById<LineChart>(R.id.chart).apply {
            setNoDataTextColor(ContextCompat.getColor(context, R.color.orange))
            setNoDataText("No data created yet")
            // clear drops the current data, so the chart draws the no-data text set above.
            clear()
        }        
    }
}
