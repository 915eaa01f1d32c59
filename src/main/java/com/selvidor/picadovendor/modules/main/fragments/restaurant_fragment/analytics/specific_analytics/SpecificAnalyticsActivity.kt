/*
 * Shows a detail screen for one analytics category. It reads the category, the order decision and
 * a title from the launching intent, then builds a tabbed pager whose pages each receive the first
 * two values. The toolbar back arrow only triggers normal back handling.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.specific_analytics

import android.os.Bundle

import com.galnolix.cocoontemplate.base_mvp.BaseActivity
import com.galnolix.cocoontemplate.database.AnalyticsModel.AnalyticsType
import com.galnolix.cocoontemplate.database.AnalyticsModel.OrderDecision
import com.selvidor.mooveetapi.extension.setCustomStatusBarColor
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.specific_analytics.adapter.AnalyticsViewPagerAdapter
import kotlinx.android.synthetic.main.activity_specific_analytics.*

class SpecificAnalyticsActivity : BaseActivity<SpecificAnalyticsPresenter>(), SpecificAnalyticsView {

    // Both fields are filled from the intent before the pager is built. A field stays null when
    // its extra is absent, and that null is passed to the pages.
    private var analyticsType: AnalyticsType? = null
    private var orderDecision: OrderDecision? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_specific_analytics)
        setCustomStatusBarColor()
        initViewAndDate()
    }

    override fun initPresenter(): SpecificAnalyticsPresenter = SpecificAnalyticsPresenter(this, javaClass.simpleName)

    // The intent data must be read first. The pager adapter captures analyticsType and
    // orderDecision when it is constructed, so a later read would hand it nulls.
    private fun initViewAndDate() {
        getTheIntentData()
        initViewPager()
        initListeners()
    }

    private fun initListeners() {
        back_arrow.setOnClickListener { onBackPressed() }
    }

    private fun initViewPager() {
        view_pager_analytics.adapter = AnalyticsViewPagerAdapter(
            supportFragmentManager,
            view_pager_analytics.resources.getStringArray(R.array.analytics_tab).toMutableList(),
            analyticsType,
            orderDecision
        )
        // The number of tabs and their titles come from the analytics_tab string array. Linking
        // the tab layout after the adapter is set lets the tabs take their labels from
        // getPageTitle.
        tab_layout_analytics.setupWithViewPager(view_pager_analytics)
    }

    private fun getTheIntentData() {
        analyticsType = intent.getSerializableExtra("analytics_type_key") as AnalyticsType?
        orderDecision = intent.getSerializableExtra("analytics_stats_key") as OrderDecision?
        title_toolbar.text = intent.getStringExtra("analytics_title_key") ?: ""
    }
}
