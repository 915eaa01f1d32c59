/*
 * Stand-in for MPAndroidChart's Highlight (the library is not served by any registry):
 * the point of the entry the user selected, handed to the marker.
 */
package com.github.mikephil.charting.highlight

class Highlight(internal val x: Float, internal val y: Float)
