/*
 * Stand-in for MPAndroidChart's LineChart (the library is not served by any registry): a plain
 * view that keeps the data it is given and draws it scaled to the view, with the axis labels,
 * and shows the marker at the entry nearest to a tap. It never zooms or pans.
 */
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import java.text.DecimalFormat
import kotlin.math.abs

/**
 * Draws one data set scaled to the view, with the axes, the legend, the description and a marker
 * at the tapped entry; it never zooms, pans or animates, unlike the library's LineChart.
 */
class LineChart(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    val axisLeft = YAxis()
    val axisRight = YAxis()
    val xAxis = XAxis()
    val description = Description()
    var marker: MarkerView? = null

    // Kept for the callers; with no zoom or pan the whole data range is always in view.
    var isDragEnabled = true
    var isDoubleTapToZoomEnabled = true
    var isAutoScaleMinMaxEnabled = false

    var data: LineData? = null
        set(value) {
            field = value
            highlighted = null
            notifyDataSetChanged()
        }

    private var noDataText = "No chart data available."
    private var noDataTextColor = Color.BLACK
    private var highlighted: Entry? = null
    private var xMin = 0f
    private var xMax = 1f
    private var yMin = 0f
    private var yMax = 1f
    private val plot = RectF()
    private val dp = resources.displayMetrics.density
    private val text = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shape = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Ignores its argument, unlike the library, where this turns pinch zooming on and off.
     */
    fun setPinchZoom(enabled: Boolean) {}

    /**
     * Ignores its argument, unlike the library, where this turns scaling by gesture on and off.
     */
    fun setScaleEnabled(enabled: Boolean) {}

    fun setNoDataText(text: String) { noDataText = text }

    fun setNoDataTextColor(color: Int) { noDataTextColor = color }

    fun clear() {
        data = null
    }

    // The axis ranges: a fixed axis minimum/maximum wins, else the data's own bounds.
    fun notifyDataSetChanged() {
        val entries = data?.dataSet?.entries.orEmpty()
        xMin = xAxis.axisMinimum.orElse(entries.minOfOrNull { it.x } ?: 0f)
        xMax = xAxis.axisMaximum.orElse(entries.maxOfOrNull { it.x } ?: 0f)
        // The y range is the data's bare minimum and maximum, unlike the library, whose YAxis adds
        // 10 percent spacing at the top and bottom by default.
        yMin = axisLeft.axisMinimum.orElse(entries.minOfOrNull { it.y } ?: 0f)
        yMax = axisLeft.axisMaximum.orElse(entries.maxOfOrNull { it.y } ?: 0f)
        if (xMax <= xMin) xMax = xMin + 1f
        if (yMax <= yMin) yMax = yMin + 1f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val set = data?.dataSet
        if (set == null) {
            text.color = noDataTextColor
            text.textSize = 12 * dp
            text.textAlign = Paint.Align.CENTER
            canvas.drawText(noDataText, width / 2f, height / 2f, text)
            return
        }
        layoutPlot()
        drawXAxis(canvas)
        drawYAxis(canvas, axisLeft, true)
        drawYAxis(canvas, axisRight, false)
        canvas.save()
        canvas.clipRect(plot)
        drawData(canvas, set)
        canvas.restore()
        drawLegendAndDescription(canvas, set)
        highlighted?.let { marker?.drawAt(canvas, px(it.x), py(it.y)) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val set = data?.dataSet ?: return false
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            val nearest = set.entries.minByOrNull { abs(px(it.x) - event.x) }
            highlighted = if (nearest === highlighted) null else nearest
            highlighted?.let { marker?.refreshContent(it, Highlight(it.x, it.y)) }
            invalidate()
        }
        return true
    }

    private fun Float.orElse(fallback: Float) = if (isNaN()) fallback else this

    private fun px(x: Float) = plot.left + (x - xMin) / (xMax - xMin) * plot.width()

    private fun py(y: Float) = plot.bottom - (y - yMin) / (yMax - yMin) * plot.height()

    private fun textPaint(axis: AxisBase, align: Paint.Align): Paint = text.apply {
        textSize = axis.textSize * dp
        color = axis.textColor
        typeface = axis.typeface
        textAlign = align
    }

    private fun linePaint(color: Int, width: Float): Paint = shape.apply {
        style = Paint.Style.STROKE
        this.color = color
        strokeWidth = width
    }

    private fun labelWidth(axis: YAxis): Float {
        if (!axis.isEnabled || axis.labelPosition != YAxis.YAxisLabelPosition.OUTSIDE_CHART) return 0f
        val paint = textPaint(axis, Paint.Align.LEFT)
        return (axis.ticks(yMin, yMax).maxOfOrNull { paint.measureText(axis.label(it.first)) } ?: 0f) + 4 * dp
    }

    private fun layoutPlot() {
        val pad = 10 * dp
        val xLabels = if (xAxis.isEnabled) xAxis.textSize * dp + 4 * dp else 0f
        val bottom = xAxis.position == XAxis.XAxisPosition.BOTTOM
        plot.set(
            pad + labelWidth(axisLeft),
            pad + if (bottom) 0f else xLabels,
            width - pad - labelWidth(axisRight),
            height - pad - if (bottom) xLabels else 0f
        )
    }

    private fun drawXAxis(canvas: Canvas) {
        if (!xAxis.isEnabled) return
        val bottom = xAxis.position == XAxis.XAxisPosition.BOTTOM
        val edge = if (bottom) plot.bottom else plot.top
        val paint = textPaint(xAxis, Paint.Align.CENTER)
        val baseline = if (bottom) edge + 4 * dp + paint.textSize else edge - 4 * dp
        for ((value, at) in xAxis.ticks(xMin, xMax)) {
            canvas.drawText(xAxis.label(value), px(at), baseline, paint)
            if (xAxis.gridLines) canvas.drawLine(px(value), plot.top, px(value), plot.bottom, linePaint(Color.LTGRAY, 1f))
        }
        if (xAxis.axisLine) canvas.drawLine(plot.left, edge, plot.right, edge, linePaint(Color.GRAY, dp))
    }

    private fun drawYAxis(canvas: Canvas, axis: YAxis, left: Boolean) {
        if (!axis.isEnabled) return
        val outside = axis.labelPosition == YAxis.YAxisLabelPosition.OUTSIDE_CHART
        val edge = if (left) plot.left else plot.right
        val x = if (left == outside) edge - 4 * dp else edge + 4 * dp
        val align = if (left == outside) Paint.Align.RIGHT else Paint.Align.LEFT
        for ((value, at) in axis.ticks(yMin, yMax)) {
            val paint = textPaint(axis, align)
            canvas.drawText(axis.label(value), x, py(at) + paint.textSize / 3, paint)
            if (axis.gridLines) canvas.drawLine(plot.left, py(value), plot.right, py(value), linePaint(Color.LTGRAY, 1f))
        }
        if (axis.axisLine) canvas.drawLine(edge, plot.top, edge, plot.bottom, linePaint(Color.GRAY, dp))
    }

    private fun drawData(canvas: Canvas, set: LineDataSet) {
        val points = set.entries.sortedBy { it.x }.map { PointF(px(it.x), py(it.y)) }
        if (points.isEmpty()) return
        val line = Path()
        line.moveTo(points[0].x, points[0].y)
        for (i in 1 until points.size) {
            val p = points[i - 1]
            val q = points[i]
            // Both control points sit at the horizontal midpoint of each segment, unlike the
            // library, whose curve is shaped by the data set's cubic intensity.
            if (set.mode == LineDataSet.Mode.CUBIC_BEZIER) {
                val midX = (p.x + q.x) / 2
                line.cubicTo(midX, p.y, midX, q.y, q.x, q.y)
            } else {
                line.lineTo(q.x, q.y)
            }
        }
        if (set.filled) {
            val area = Path(line)
            area.lineTo(points.last().x, plot.bottom)
            area.lineTo(points[0].x, plot.bottom)
            area.close()
            shape.style = Paint.Style.FILL
            shape.color = set.fillColor
            shape.alpha = set.fillAlpha
            canvas.drawPath(area, shape)
        }
        canvas.drawPath(line, linePaint(set.lineColor, set.lineWidth * dp))
        val radius = set.circleRadius * dp
        shape.style = Paint.Style.FILL
        if (radius > 0) for (p in points) {
            shape.color = set.circleFill
            canvas.drawCircle(p.x, p.y, radius, shape)
            shape.color = set.holeColor
            canvas.drawCircle(p.x, p.y, radius / 2, shape)
        }
        if (set.valuesShown) {
            text.textSize = 9 * dp
            text.color = set.lineColor
            text.textAlign = Paint.Align.CENTER
            set.entries.forEach { canvas.drawText(DecimalFormat("#.#").format(it.y), px(it.x), py(it.y) - radius - 3 * dp, text) }
        }
        highlighted?.takeIf { it in set.entries }?.let {
            val paint = linePaint(set.highLightColor, set.highlightLineWidth * dp)
            canvas.drawLine(px(it.x), plot.top, px(it.x), plot.bottom, paint)
            if (set.horizontalHighlight) canvas.drawLine(plot.left, py(it.y), plot.right, py(it.y), paint)
        }
    }

    private fun drawLegendAndDescription(canvas: Canvas, set: LineDataSet) {
        text.textSize = 10 * dp
        text.color = Color.BLACK
        // The legend is drawn inside the top left of the plot, unlike the library, which places it
        // below the chart by default.
        if (set.label.isNotEmpty() && set.formSize > 0) {
            val size = set.formSize * dp
            shape.style = Paint.Style.FILL
            shape.color = set.lineColor
            canvas.drawRect(plot.left + 4 * dp, plot.top + 4 * dp, plot.left + 4 * dp + size, plot.top + 4 * dp + size, shape)
            text.textAlign = Paint.Align.LEFT
            canvas.drawText(set.label, plot.left + 8 * dp + size, plot.top + 4 * dp + size, text)
        }
        if (description.text.isNotEmpty()) {
            text.textAlign = Paint.Align.RIGHT
            canvas.drawText(description.text, plot.right - 4 * dp, plot.bottom - 4 * dp, text)
        }
    }
}
