/*
 * Stand-in for MPAndroidChart's MarkerView (the library is not served by any registry): a view
 * built from a layout, refreshed with the selected entry and drawn by the chart at that point,
 * moved by the offset.
 */
package com.github.mikephil.charting.components

import android.content.Context
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

open class MarkerView(context: Context, layoutResource: Int) : RelativeLayout(context) {
    private var offsetX = 0
    private var offsetY = 0

    init {
        LayoutInflater.from(context).inflate(layoutResource, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        measureAndLayout()
    }

    open fun refreshContent(e: Entry, highlight: Highlight) {
        measureAndLayout()
    }

    /**
     * Takes whole pixels; the library's setOffset takes floats.
     */
    fun setOffset(x: Int, y: Int) {
        offsetX = x
        offsetY = y
    }

    internal fun drawAt(canvas: Canvas, x: Float, y: Float) {
        canvas.save()
        canvas.translate(x + offsetX, y + offsetY)
        draw(canvas)
        canvas.restore()
    }

    private fun measureAndLayout() {
        val unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        measure(unspecified, unspecified)
        layout(0, 0, measuredWidth, measuredHeight)
    }
}
