/*
 * Shows a list of basic restaurant information models in a RecyclerView inside a FrameLayout. Each
 * constructor inflates the same layout and adds it as the only child. Nothing is listed until
 * initMainRestaurantPreviewCustomViewWithListener is called. That call stores the caller's
 * listener and builds a fresh adapter over the given list. The view passes itself to the adapter
 * as the adapter's listener.
 */
package com.selvidor.mooveetapi.custom_view.main_restaurant_preview_custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.selvidor.mooveetapi.R
import com.selvidor.mooveetapi.custom_view.main_restaurant_preview_custom_view.adapter.MainRestaurantPreviewRecyclerViewAdapter
import com.selvidor.mooveetapi.models.BasicRestaurantInformationModel

class MainRestaurantPreviewCustomView: FrameLayout,
    MainRestaurantPreviewRecyclerViewAdapter.OnMainRestaurantPreviewRecyclerViewAdapterListener {

    /**
     * Stays null until the init method runs; the view keeps only the most recently passed
     * listener.
     */
    private var onMainRestaurantPreviewCustomViewListener: OnMainRestaurantPreviewCustomViewListener ?= null

    constructor(context: Context) : super(context) {
        // With a null root, any layout params on the XML root are not applied, so addView gives
        // the child FrameLayout's default params.
        val view = LayoutInflater.from(context).inflate(R.layout.main_restaurant_preview_custom_view_layout, null)
        addView(view)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.main_restaurant_preview_custom_view_layout, null)
        addView(view)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.main_restaurant_preview_custom_view_layout, null)
        addView(view)
    }

    /**
     * Call this after construction; every call replaces the listener and installs a new adapter,
     * dropping the previous one.
     */
    fun initMainRestaurantPreviewCustomViewWithListener(basicRestaurantInformationModel: List<BasicRestaurantInformationModel>, isComingFromVendorSide: Boolean,
                                                        onMainRestaurantPreviewCustomViewListener: OnMainRestaurantPreviewCustomViewListener) {
        this.onMainRestaurantPreviewCustomViewListener = onMainRestaurantPreviewCustomViewListener

        initDataAndView(basicRestaurantInformationModel, isComingFromVendorSide)
    }

    private fun initDataAndView(basicRestaurantInformationModel: List<BasicRestaurantInformationModel>, isComingFromVendorSide: Boolean) {
        // This view is passed as the adapter's callback because it implements that adapter's
        // listener interface.
        val recyclerViewAdapter = MainRestaurantPreviewRecyclerViewAdapter(this)
        // The lookup searches the inflated child; if the layout lacked this id, setting the
        // adapter below would throw.
        val restaurantPreviewRecyclerView = findViewById<RecyclerView>(R.id.restaurantPreviewRecyclerView)
        restaurantPreviewRecyclerView.adapter = recyclerViewAdapter

        recyclerViewAdapter.showData(basicRestaurantInformationModel, isComingFromVendorSide)
    }

    interface OnMainRestaurantPreviewCustomViewListener {

    }
}
