/*
 * ViewPager that ignores all touch input, because both the intercept and touch handlers return
 * false, so swiping never changes the page and only code can switch pages.
 */
package com.selvidor.picadovendor.custom_view.view_pager_custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class ViewPagerCustomView : ViewPager {
    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return false
    }
}
