/*
 * Shows a three-tab bottom bar inflated from a layout and reports taps as indexes 0, 1 and 2 to
 * one optional listener. A caller builds the view, then calls initCustomBottomTabBar to fill
 * labels and icons, mark the first tab and wire clicks. initListener may be called before or after
 * that. No selected index is stored; the look of each tab view is the only state. A tap clears
 * every tab, notifies the listener, then marks the tapped tab. setNumberOfInbox drives only the
 * badge on the first tab.
 */
package com.galnolix.cocoontemplate.custom_view.custom_bottom_tab_bar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.galnolix.cocoontemplate.R

class CustomBottomBarForNotAdmin : FrameLayout, View.OnClickListener {
    /**
     * Indexes are positions in this bar, not in the five-tab bar: the fourth tab reports 1 and the
     * fifth reports 2.
     */
    private var firstTabIndex = 0
    private val fourthTabIndex = 1
    private val fifthTabIndex = 2
    private var onCustomBottomTabBarListenerNotAdmin: OnCustomBottomTabBarListenerNotAdmin? = null

    constructor(context: Context) : super(context) {
        // The layout is inflated with no parent, so layout attributes on its root element are not
        // applied; addView then gives it this FrameLayout's default parameters.
        addView(
            LayoutInflater.from(getContext()).inflate(
                R.layout.custom_bottom_tab_bar_layout_not_admin,
                null
            )
        )
    }

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        addView(
            LayoutInflater.from(getContext()).inflate(
                R.layout.custom_bottom_tab_bar_layout_not_admin,
                null
            )
        )
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        addView(
            LayoutInflater.from(getContext()).inflate(
                R.layout.custom_bottom_tab_bar_layout_not_admin,
                null
            )
        )
    }

    fun initCustomBottomTabBar(
        firstIcon: Int, firstText: String,
        fourthIcon: Int, fourthText: String,
        fifthIcon: Int, fifthText: String
    ) {
        // Labels and icons are set before the selection calls below. Clicks are wired only by
        // initListeners at the end, so a bar that was never initialised ignores taps.
        findViewById<TextView>(R.id.firstTabNotAdmin).text = firstText
        findViewById<TextView>(R.id.firstTabNotAdmin).setDrawable(1, firstIcon)
        findViewById<TextView>(R.id.fourthTabNotAdmin).text = fourthText
        findViewById<TextView>(R.id.fourthTabNotAdmin).setDrawable(1, fourthIcon)
        findViewById<TextView>(R.id.fifthTab).text = fifthText
        findViewById<TextView>(R.id.fifthTab).setDrawable(1, fifthIcon)
        unselectedAllTab()
        // Selecting index 0 here is visual only; the listener is not told about this initial
        // selection.
        setSelection(0)
        initListeners()
    }

    fun initListener(onCustomBottomTabBarListener: OnCustomBottomTabBarListenerNotAdmin) {
        onCustomBottomTabBarListenerNotAdmin = onCustomBottomTabBarListener
    }

    /**
     * A count of zero or less hides the badge with INVISIBLE, which keeps its space, and leaves
     * its old text in place: 3 shows "3", then 0 hides it while it still holds "3".
     */
    fun setNumberOfInbox(numOfInbox: Int) {
        if (numOfInbox > 0) {
            findViewById<TextView>(R.id.firstTabCounterNotAdmin).visibility = VISIBLE
            findViewById<TextView>(R.id.firstTabCounterNotAdmin).text = numOfInbox.toString()
        } else {
            findViewById<TextView>(R.id.firstTabCounterNotAdmin).visibility = INVISIBLE
        }
    }

    private fun initListeners() {
        findViewById<TextView>(R.id.firstTabNotAdmin).setOnClickListener(this)
        findViewById<TextView>(R.id.fourthTabNotAdmin).setOnClickListener(this)
        findViewById<TextView>(R.id.fifthTab).setOnClickListener(this)
    }

    fun unselectedAllTab() {
        unselectedTabWithDrawable(findViewById<TextView>(R.id.firstTabNotAdmin), 1)
        unselectedTabWithDrawable(findViewById<TextView>(R.id.fourthTabNotAdmin), 1)
        unselectedTabWithDrawable(findViewById<TextView>(R.id.fifthTab), 1)
    }

    /**
     * Marks one tab but never clears the others, so callers clear them first with
     * unselectedAllTab, as onClick does. Any value other than 0, 1 or 2 marks nothing.
     */
    fun setSelection(lastSelectedTab: Int) {
        if (lastSelectedTab == firstTabIndex) {
            selectTabWithDrawable(findViewById<TextView>(R.id.firstTabNotAdmin), 1)
        } else if (lastSelectedTab == fourthTabIndex) {
            selectTabWithDrawable(findViewById<TextView>(R.id.fourthTabNotAdmin), 1)
        } else if (lastSelectedTab == fifthTabIndex) {
            selectTabWithDrawable(findViewById<TextView>(R.id.fifthTab), 1)
        }
    }

    /**
     * A null view, or any view that is none of the three tabs, still clears all tabs and leaves
     * none selected.
     */
    override fun onClick(v: View?) {
        unselectedAllTab()
        if (v == findViewById<TextView>(R.id.firstTabNotAdmin)) {
            if (onCustomBottomTabBarListenerNotAdmin != null) {
                onCustomBottomTabBarListenerNotAdmin!!.onBottomTabSelectedNotAdmin(
                    firstTabIndex
                )
            }
            setSelection(firstTabIndex)
        } else if (v == findViewById<TextView>(R.id.fourthTabNotAdmin)) {
            if (onCustomBottomTabBarListenerNotAdmin != null) {
                onCustomBottomTabBarListenerNotAdmin!!.onBottomTabSelectedNotAdmin(
                    fourthTabIndex
                )
            }
            setSelection(fourthTabIndex)
        } else if (v == findViewById<TextView>(R.id.fifthTab)) {
            if (onCustomBottomTabBarListenerNotAdmin != null) {
                onCustomBottomTabBarListenerNotAdmin!!.onBottomTabSelectedNotAdmin(
                    fifthTabIndex
                )
            }
            setSelection(fifthTabIndex)
        }
    }

    interface OnCustomBottomTabBarListenerNotAdmin {
        fun onBottomTabSelectedNotAdmin(tabIndex: Int)
    }
}
