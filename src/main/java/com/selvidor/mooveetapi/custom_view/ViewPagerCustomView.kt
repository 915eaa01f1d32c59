package com.selvidor.mooveetapi.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * View pager with disable swipe
 */
class ViewPagerCustomView : ViewPager {

    /**
     * Returning false from both touch handlers lets events pass to the parent, so pages can change
     * only when code sets the current item.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Never intercept touch events, so swipes are not handled by the pager
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Never allow swiping to switch between views
        return false
    }

}
