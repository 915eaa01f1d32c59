/*
 * A three-light availability selector. Tapping the red, orange or gray touch area selects not
 * available, limited or available. Each tap reports the status to the registered listener, shows
 * only the matching light image and pops a short toast. The host sets the listener with
 * initAvailabilityTrafficLightsCustomView and redraws a saved status with restoreTheSelection,
 * which changes the images but never calls the listener or shows a toast. All three constructors
 * inflate the same layout and attach the click handlers, so the view works whether it is created
 * in code or from XML.
 */
package com.selvidor.picadovendor.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import com.selvidor.picadovendor.R

class AvailabilityTrafficLightsCustomView : FrameLayout, View.OnClickListener {

    constructor(context: Context) : super(context) {
        // Inflated with no parent, so the layout root's own layout_ attributes are dropped and
        // addView gives it FrameLayout's default parameters.
        addView(
            LayoutInflater.from(context)
                .inflate(R.layout.availability_traffic_lights_custom_view, null)
        )
        initListeners()
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(
            LayoutInflater.from(context)
                .inflate(R.layout.availability_traffic_lights_custom_view, null)
        )
        initListeners()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        addView(
            LayoutInflater.from(context)
                .inflate(R.layout.availability_traffic_lights_custom_view, null)
        )
        initListeners()
    }

    /**
     * Declared below the constructors but initialized before any constructor body runs. It stays
     * null until initAvailabilityTrafficLightsCustomView, and taps before then still update the
     * lights but notify nobody.
     */
    private var availabilityTrafficLightsListeners: AvailabilityTrafficLightsListeners? = null
    private var availabilityStatuses: AvailabilityStatuses = AvailabilityStatuses.NOT_AVAILABILITY

    enum class AvailabilityStatuses(var value: String) {
        AVAILABLE("A"),
        LIMITED_AVAILABLE("LA"),
        NOT_AVAILABILITY("NA")
    }

    private fun initListeners() {
        findViewById<View>(R.id.red_view_click).setOnClickListener(this)
        findViewById<View>(R.id.orange_view_click).setOnClickListener(this)
        findViewById<View>(R.id.gray_view_click).setOnClickListener(this)
    }

    fun initAvailabilityTrafficLightsCustomView(
        availabilityTrafficLightsListeners: AvailabilityTrafficLightsListeners,
        availabilityStatuses: AvailabilityStatuses
    ) {
        // Only stores the values; the lights keep their current look until restoreTheSelection or
        // a tap.
        this.availabilityTrafficLightsListeners = availabilityTrafficLightsListeners
        this.availabilityStatuses = availabilityStatuses
    }

    override fun onClick(v: View?) {
        // Matches by identity against the three touch views, which are looked up again on each
        // click; any other view falls through and does nothing.
        if (v == findViewById<View>(R.id.red_view_click)) {
            availabilityTrafficLightsListeners?.onAvailabilityTrafficLights(AvailabilityStatuses.NOT_AVAILABILITY)
            changeTheUI(View.VISIBLE, View.INVISIBLE, View.INVISIBLE)
            showToast(R.string.not_availability)
        } else if (v == findViewById<View>(R.id.orange_view_click)) {
            availabilityTrafficLightsListeners?.onAvailabilityTrafficLights(AvailabilityStatuses.LIMITED_AVAILABLE)
            changeTheUI(View.INVISIBLE, View.VISIBLE, View.INVISIBLE)
            showToast(R.string.low_availability)
        } else if (v == findViewById<View>(R.id.gray_view_click)) {
            availabilityTrafficLightsListeners?.onAvailabilityTrafficLights(AvailabilityStatuses.AVAILABLE)
            changeTheUI(View.INVISIBLE, View.INVISIBLE, View.VISIBLE)
            showToast(R.string.available)
        }
    }

    private fun showToast(message: Int) {
        Toast.makeText(context, context.getString(message), Toast.LENGTH_SHORT).show()
    }

    /**
     * The else branch covers AVAILABLE, lighting the gray image.
     */
    fun restoreTheSelection(availabilityStatuses: AvailabilityStatuses) {
        when (availabilityStatuses) {
            AvailabilityStatuses.NOT_AVAILABILITY -> {
                changeTheUI(View.VISIBLE, View.INVISIBLE, View.INVISIBLE)
            }
            AvailabilityStatuses.LIMITED_AVAILABLE -> {
                changeTheUI(View.INVISIBLE, View.VISIBLE, View.INVISIBLE)
            }
            else -> {
                changeTheUI(View.INVISIBLE, View.INVISIBLE, View.VISIBLE)
            }
        }

    }

    /**
     * Sets the red, orange and gray image visibilities in that order; each caller passes VISIBLE
     * for exactly one of them.
     */
    private fun changeTheUI(
        imageViewOneVisibility: Int,
        imageViewTwoVisibility: Int,
        imageViewThreeVisibility: Int
    ) {
        findViewById<ImageView>(R.id.red).visibility = imageViewOneVisibility
        findViewById<ImageView>(R.id.orange).visibility = imageViewTwoVisibility
        findViewById<ImageView>(R.id.gray).visibility = imageViewThreeVisibility
    }

    interface AvailabilityTrafficLightsListeners {
        fun onAvailabilityTrafficLights(availabilityStatuses: AvailabilityStatuses)
    }
}
