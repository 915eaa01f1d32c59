/*
 * Shows a five-tab bottom bar inflated from a layout and reports taps as indexes 0 to 4 to one
 * optional listener, with badge counters on the first two tabs. Setup goes through
 * initCustomBottomTabBar, which sets every label and icon, clears all tabs and marks tab 0, and
 * only then attaches click handling. initListener can be called at any time and replaces any
 * earlier listener. No selected index is stored; the selected look of each tab view is the only
 * state, rebuilt by clearing all tabs and then marking one. On a tap the listener is called before
 * the tapped tab is marked.
 */
package com.galnolix.cocoontemplate.custom_view.custom_bottom_tab_bar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.galnolix.cocoontemplate.R

class CustomBottomTabBar : FrameLayout, View.OnClickListener {
    /**
     * Tab indexes follow layout order from 0 to 4, so the fourth tab reports 3 here, while the
     * three-tab bar reports 1 for its fourth tab.
     */
    private var firstTabIndex = 0
    private val secondTabIndex = 1
    private val thirdTabIndex = 2
    private val fourthTabIndex = 3
    private val fifthTabIndex = 4
    /**
     * Null until initListener is called; until then taps still change the selection but report to
     * no one.
     */
    private var onCustomBottomTabBarListener: OnCustomBottomTabBarListener? = null

    constructor(context: Context) : super(
        context
    ) {
        // Inflating with a null parent drops the layout attributes of the layout's root element.
        // The inflated tree is added as a child, and every findViewById lookup below searches it.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.custom_bottom_tab_bar_layout, null))
    }

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.custom_bottom_tab_bar_layout, null))
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(
        context, attrs, defStyleAttr
    ) {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.custom_bottom_tab_bar_layout, null))
    }

    fun initCustomBottomTabBar(
        firstIcon: Int,
        firstText: String,
        secondIcon: Int,
        secondText: String,
        thirdIcon: Int,
        thirdText: String,
        fourthIcon: Int,
        fourthText: String,
        fifthIcon: Int,
        fifthText: String
    ) {
        findViewById<TextView>(R.id.firstTab).text = firstText
        findViewById<TextView>(R.id.firstTab).setDrawable(1, firstIcon)
        findViewById<TextView>(R.id.secondTab).text = secondText
        findViewById<TextView>(R.id.secondTab).setDrawable(1, secondIcon)
        findViewById<TextView>(R.id.thirdTab).text = thirdText
        findViewById<TextView>(R.id.thirdTab).setDrawable(1, thirdIcon)
        findViewById<TextView>(R.id.fourthTab).text = fourthText
        findViewById<TextView>(R.id.fourthTab).setDrawable(1, fourthIcon)
        findViewById<TextView>(R.id.fifthTab).text = fifthText
        findViewById<TextView>(R.id.fifthTab).setDrawable(1, fifthIcon)
        // The tabs are cleared before one is marked because setSelection never clears other tabs.
        // The listener is not told about the initial tab 0.
        unselectedAllTab()
        setSelection(0)
        initListeners()
    }

    fun initListener(onCustomBottomTabBarListener: OnCustomBottomTabBarListener) {
        this.onCustomBottomTabBarListener = onCustomBottomTabBarListener
    }

    /**
     * Drives only the first tab's badge. A count of 0 or less hides it as INVISIBLE, keeping its
     * space and its last text.
     */
    fun setNumberOfInbox(numOfInbox: Int) {
        if (numOfInbox > 0) {
            findViewById<TextView>(R.id.firstTabCounter).visibility = VISIBLE
            findViewById<TextView>(R.id.firstTabCounter).text = numOfInbox.toString()
        } else {
            findViewById<TextView>(R.id.firstTabCounter).visibility = INVISIBLE
        }
    }

    /**
     * Same rule for the second tab's badge: 12 shows "12", while 0 or -1 hides it.
     */
    fun setNumberOfOrders(numOfOrders: Int) {
        if (numOfOrders > 0) {
            findViewById<TextView>(R.id.secondTabCounter).visibility = VISIBLE
            findViewById<TextView>(R.id.secondTabCounter).text = numOfOrders.toString()
        } else {
            findViewById<TextView>(R.id.secondTabCounter).visibility = INVISIBLE
        }
    }

    /**
     * Called only at the end of initCustomBottomTabBar, so taps do nothing until that has run.
     */
    private fun initListeners() {
        findViewById<TextView>(R.id.firstTab).setOnClickListener(this)
        findViewById<TextView>(R.id.secondTab).setOnClickListener(this)
        findViewById<TextView>(R.id.thirdTab).setOnClickListener(this)
        findViewById<TextView>(R.id.fourthTab).setOnClickListener(this)
        findViewById<TextView>(R.id.fifthTab).setOnClickListener(this)
    }

    fun unselectedAllTab() {
        unselectedTabWithDrawable(findViewById<TextView>(R.id.firstTab), 1)
        unselectedTabWithDrawable(findViewById<TextView>(R.id.secondTab), 1)
        unselectedTabWithDrawable(findViewById<TextView>(R.id.thirdTab), 1)
        unselectedTabWithDrawable(findViewById<TextView>(R.id.fourthTab), 1)
        unselectedTabWithDrawable(findViewById<TextView>(R.id.fifthTab), 1)
    }

    /**
     * Marks at most one tab and leaves the others as they are. A value outside 0 to 4, such as 5,
     * marks none.
     */
    fun setSelection(lastSelectedTab: Int) {
        if (lastSelectedTab == firstTabIndex) {
            selectTabWithDrawable(findViewById<TextView>(R.id.firstTab), 1)
        } else if (lastSelectedTab == secondTabIndex) {
            selectTabWithDrawable(findViewById<TextView>(R.id.secondTab), 1)
        } else if (lastSelectedTab == thirdTabIndex) {
            selectTabWithDrawable(findViewById<TextView>(R.id.thirdTab), 1)
        } else if (lastSelectedTab == fourthTabIndex) {
            selectTabWithDrawable(findViewById<TextView>(R.id.fourthTab), 1)
        } else if (lastSelectedTab == fifthTabIndex) {
            selectTabWithDrawable(findViewById<TextView>(R.id.fifthTab), 1)
        }
    }

    /**
     * Every tap clears all five tabs first, so a null view or any view other than the tabs leaves
     * nothing selected. The listener is called before setSelection, so no tab looks selected
     * during the callback.
     */
    override fun onClick(v: View?) {
        unselectedAllTab()
        if (v == findViewById<TextView>(R.id.firstTab)) {
            if (onCustomBottomTabBarListener != null) {
                onCustomBottomTabBarListener!!.onBottomTabSelected(firstTabIndex)
            }
            setSelection(firstTabIndex)
        } else if (v == findViewById<TextView>(R.id.secondTab)) {
            if (onCustomBottomTabBarListener != null) {
                onCustomBottomTabBarListener!!.onBottomTabSelected(secondTabIndex)
            }
            setSelection(secondTabIndex)
        } else if (v == findViewById<TextView>(R.id.thirdTab)) {
            if (onCustomBottomTabBarListener != null) {
                onCustomBottomTabBarListener!!.onBottomTabSelected(thirdTabIndex)
            }
            setSelection(thirdTabIndex)
        } else if (v == findViewById<TextView>(R.id.fourthTab)) {
            if (onCustomBottomTabBarListener != null) {
                onCustomBottomTabBarListener!!.onBottomTabSelected(fourthTabIndex)
            }
            setSelection(fourthTabIndex)
        } else if (v == findViewById<TextView>(R.id.fifthTab)) {
            if (onCustomBottomTabBarListener != null) {
                onCustomBottomTabBarListener!!.onBottomTabSelected(fifthTabIndex)
            }
            setSelection(fifthTabIndex)
        }
    }

    interface OnCustomBottomTabBarListener {
        fun onBottomTabSelected(tabIndex: Int)
    }
}
