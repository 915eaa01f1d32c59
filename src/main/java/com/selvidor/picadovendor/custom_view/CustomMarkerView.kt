/*
 * Chart popup that shows the highlighted entry's y value, shifted so it sits above the touched
 * point and centred on it.
 */
package com.selvidor.picadovendor.custom_view

import android.content.Context
import android.widget.TextView

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.selvidor.picadovendor.R

class CustomMarkerView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {

    private val tvContent: TextView = findViewById(R.id.tvContent)

    override fun refreshContent(e: Entry, highlight: Highlight) {
        // With the fixed 150 and 100 this gives offsets of -75 and -100, moving the marker left by
        // 75 and up by 100 pixels.
        val xOffSet = getXOffset(150F)
        val yOffSet = getYOffset(100F)
        setOffset(xOffSet,yOffSet)

        tvContent.text = "" + e.y
        // Called last so MarkerView measures and lays out the content with the new text.
        super.refreshContent(e, highlight)
    }

    fun getXOffset(xpos : Float  ):Int {
        val retVal=  -(xpos / 2)
        return retVal.toInt()
    }

    fun getYOffset(ypos : Float  ):Int {
        val retVal=  -(ypos )
        return retVal.toInt()
    }
}
