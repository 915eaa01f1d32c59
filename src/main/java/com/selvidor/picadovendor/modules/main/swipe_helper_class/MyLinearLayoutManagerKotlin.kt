/*
 * A linear layout manager whose vertical scrolling can be switched off while a row is being swiped
 * sideways.
 */
package com.selvidor.picadovendor.modules.main.swipe_helper_class

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class MyLinearLayoutManagerKotlin(var context: Context) : LinearLayoutManager(context) {
    private var canScroll = true

    internal fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    override fun canScrollVertically(): Boolean {
        return if (canScroll) {
            super.canScrollVertically()
        } else {
            // canScroll is false here, so vertical scrolling is reported as unavailable.
            canScroll
        }
    }
}
