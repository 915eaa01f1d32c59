/*
 * A three-tab bottom bar built from one inflated layout holding three TextViews, each with its own
 * text and icon. The constructors only cache the tab views, so initCustomBottomTabBarForSkipLogin
 * must be called to set the texts and icons, highlight the third tab and attach click handling;
 * until then, taps do nothing. A tap clears all highlights, reports the tab index to the listener
 * registered with initListener, then highlights the tapped tab, so the listener runs while no tab
 * is shown as selected.
 */
package com.galnolix.cocoontemplate.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.galnolix.cocoontemplate.R
import com.galnolix.cocoontemplate.custom_view.custom_bottom_tab_bar.selectTabWithDrawable
import com.galnolix.cocoontemplate.custom_view.custom_bottom_tab_bar.setDrawable
import com.galnolix.cocoontemplate.custom_view.custom_bottom_tab_bar.unselectedTabWithDrawable

class CustomBottomTabForSkipLogin : FrameLayout, View.OnClickListener {
    /**
     * The indices 0, 1 and 2 are what the listener receives and what setSelection accepts.
     */
    private var firstTabIndex = 0
    private val secondTabIndex = 1
    private val thirdTabIndex = 2

    interface OnCustomBottomTabBarForSkipLoginListener {
        fun onBottomTabSelected(tabIndex: Int)
    }

    private var onCustomBottomTabBarForSkipLoginListener: OnCustomBottomTabBarForSkipLoginListener? =
        null

    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.custom_bottom_tab_for_skip_login_layout, null)
        addView(view)
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.custom_bottom_tab_for_skip_login_layout, null)
        addView(view)
        initViews()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.custom_bottom_tab_for_skip_login_layout, null)
        addView(view)
        initViews()
    }


    /**
     * Filled by initViews in every constructor, so they are set before any public method runs.
     */
    private lateinit var firstTabTextView: TextView

    private lateinit var secondTabTextView: TextView

    private lateinit var thirdTabTextView: TextView

    private fun initViews() {
        firstTabTextView = findViewById(R.id.firstTab)
        secondTabTextView = findViewById(R.id.secondTab)
        thirdTabTextView = findViewById(R.id.thirdTab)
    }

    fun initCustomBottomTabBarForSkipLogin(
        firstIcon: Int, firstText: String,
        secondIcon: Int, secondText: String,
        thirdIcon: Int, thirdText: String
    ) {
        firstTabTextView.text = firstText
        firstTabTextView.setDrawable(1, firstIcon)

        secondTabTextView.text = secondText
        secondTabTextView.setDrawable(1, secondIcon)

        thirdTabTextView.text = thirdText
        thirdTabTextView.setDrawable(1, thirdIcon)

        //default third tab
        unselectedAllTab()


            // The third tab starts selected, and the unselectedAllTab call just before this makes
            // it the only highlighted tab.
            setSelection(thirdTabIndex)

        initListeners()
    }

    /**
     * Can be called before or after initialisation; without it, taps still move the highlight but
     * notify no one.
     */
    fun initListener(onCustomBottomTabBarListener: OnCustomBottomTabBarForSkipLoginListener) {
        this.onCustomBottomTabBarForSkipLoginListener = onCustomBottomTabBarListener
    }

    private fun initListeners() {
        // Here this is the bar itself, which implements View.OnClickListener and routes all three
        // taps to onClick.
        with(this) {
            firstTabTextView.setOnClickListener(this)
            secondTabTextView.setOnClickListener(this)
            thirdTabTextView.setOnClickListener(this)
        }
    }

    /**
     * Looks the tabs up by id rather than through the cached fields; both refer to the same views.
     */
    fun unselectedAllTab() {
        findViewById<TextView>(R.id.firstTab).unselectedTabWithDrawable(1)
        findViewById<TextView>(R.id.secondTab).unselectedTabWithDrawable(1)
        findViewById<TextView>(R.id.thirdTab).unselectedTabWithDrawable(1)
    }

    /**
     * Only adds a highlight and never clears other tabs, so callers clear first; an index outside
     * 0 to 2 matches nothing and leaves every tab unchanged.
     */
    fun setSelection(lastSelectedTab: Int) {
        when (lastSelectedTab) {
            firstTabIndex -> findViewById<TextView>(R.id.firstTab).selectTabWithDrawable(1)

            secondTabIndex -> findViewById<TextView>(R.id.secondTab).selectTabWithDrawable(
                1)

            thirdTabIndex -> findViewById<TextView>(R.id.thirdTab).selectTabWithDrawable(1)
        }
    }

    override fun onClick(v: View?) {
        unselectedAllTab()
        // Example: tapping the second tab clears all three, sends 1 to the listener, then
        // highlights the second tab; a view that is none of the tabs leaves all three cleared.
        when (v) {
            firstTabTextView -> {
                onCustomBottomTabBarForSkipLoginListener?.onBottomTabSelected(firstTabIndex)
                setSelection(firstTabIndex)
            }

            secondTabTextView -> {
                onCustomBottomTabBarForSkipLoginListener?.onBottomTabSelected(secondTabIndex)
                setSelection(secondTabIndex)
            }

            thirdTabTextView -> {
                onCustomBottomTabBarForSkipLoginListener?.onBottomTabSelected(thirdTabIndex)
                setSelection(thirdTabIndex)
            }
        }
    }
}
