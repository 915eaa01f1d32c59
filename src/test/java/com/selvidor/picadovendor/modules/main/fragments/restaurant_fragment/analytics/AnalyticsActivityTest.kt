/*
 * Robolectric tests of the analytics screens against TestBackend. The summary activity loads the
 * figures, shows four rows and stores daily and monthly stats. Tapping a row starts the detail
 * activity with the analytics type and, for orders, the decision in its intent. The detail
 * activity hosts a daily and a monthly fragment, each drawing a line chart. The helpers open each
 * screen, wait for its data, and then lay the list out or find the chart.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galnolix.cocoontemplate.database.AnalyticsModel
import com.galnolix.cocoontemplate.database.AnalyticsModel.AnalyticsStats
import com.galnolix.cocoontemplate.database.AnalyticsModel.AnalyticsType
import com.galnolix.cocoontemplate.database.AnalyticsModel.OrderDecision
import com.github.mikephil.charting.charts.LineChart
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.TestBackend
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.specific_analytics.SpecificAnalyticsActivity
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.specific_analytics.fragments.daily_fragment.DailyFragment
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.specific_analytics.fragments.monthly_fragment.MonthlyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AnalyticsActivityTest {

    @Before
    fun setUp() {
        TestBackend.start()
        TestBackend.signIn()
    }

    /**
     * Waits for all four rows, then measures and lays out the list so each row's view holder
     * exists for row().
     */
    private fun openTheSummary(): AnalyticsActivity {
        val activity = Robolectric.buildActivity(AnalyticsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.analytics_adapter)
        TestBackend.waitFor { list.adapter!!.itemCount == 4 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 20000)
        return activity
    }

    /**
     * Returns null-safe only after openTheSummary has laid the list out; otherwise the holder
     * lookup fails.
     */
    private fun AnalyticsActivity.row(position: Int) =
        findViewById<RecyclerView>(R.id.analytics_adapter).findViewHolderForAdapterPosition(position)!!.itemView

    private fun openTheDetail(intent: Intent): SpecificAnalyticsActivity {
        val activity = Robolectric.buildActivity(SpecificAnalyticsActivity::class.java, intent).setup().get()
        // Runs the tasks posted to the main looper so the hosted fragments are created before
        // their charts are looked up.
        ShadowLooper.idleMainLooper()
        return activity
    }

    /**
     * Finds the fragment of the given class and waits until its chart has data; the lookup throws
     * if no such fragment is attached.
     */
    private fun SpecificAnalyticsActivity.chartOf(fragment: Class<out Fragment>): LineChart {
        val chart = supportFragmentManager.fragments.first { fragment.isInstance(it) }.requireView()
            .findViewById<LineChart>(R.id.chart)
        TestBackend.waitFor { chart.data != null }
        return chart
    }

    @Test
    fun theSummaryShowsTheLatestMonthAndSavesTheStats() {
        val activity = openTheSummary()

        // The figures come from TestBackend's data: the sales total with the euro sign, then views
        // and the two order counts.
        assertEquals("€ 2258.27", activity.row(0).findViewById<TextView>(R.id.total_value).text)
        assertEquals("915", activity.row(1).findViewById<TextView>(R.id.total_value).text)
        assertEquals("116", activity.row(2).findViewById<TextView>(R.id.total_value).text)
        assertEquals("17", activity.row(3).findViewById<TextView>(R.id.total_value).text)
        // The summary labels its figures with the latest month in the data.
        assertEquals("Mar", activity.row(0).findViewById<TextView>(R.id.month_text_analytics).text)
        // Opening the summary also saves the stats: 31 daily sales rows and 12 monthly order rows.
        assertEquals(31, AnalyticsModel.getTheAnalyticsByAnalyticsTypeAndAnalyticsStats(AnalyticsType.TOTAL_SALE, AnalyticsStats.DAILY_STATS).size)
        assertEquals(12, AnalyticsModel.getTheAnalyticsByAnalyticsTypeAndAnalyticsStats(AnalyticsType.ORDERS, AnalyticsStats.MONTHLY_STATS).size)
    }

    @Test
    fun aFigureOpensItsDailyAndMonthlyCharts() {
        val summary = openTheSummary()
        // Row 2 is the accepted-orders figure; clicking it records the detail activity as the next
        // one started.
        summary.row(2).findViewById<View>(R.id.click_view_analytics).performClick()
        val intent = shadowOf(summary).nextStartedActivity
        // The intent carries both the type and the decision, and the detail screen needs both.
        assertEquals(AnalyticsType.ORDERS, intent.getSerializableExtra(AnalyticsActivity.ANALYTICS_TYPE_KEY))
        assertEquals(OrderDecision.ACCEPTED, intent.getSerializableExtra(AnalyticsActivity.ANALYTICS_ORDER_DECISION_KEY))

        val detail = openTheDetail(intent)
        val daily = detail.chartOf(DailyFragment::class.java)
        val monthly = detail.chartOf(MonthlyFragment::class.java)

        // With stored stats the charts show one point per stored row: 31 days and 12 months.
        assertEquals(31, daily.data!!.dataSet.entries.size)
        assertEquals(12, monthly.data!!.dataSet.entries.size)
        // Both messages name accepted orders, which shows the decision from the intent reached the
        // fragments.
        assertEquals(detail.getString(R.string.total_accepted_orders_per_day),
            detail.supportFragmentManager.fragments.first { it is DailyFragment }.requireView()
                .findViewById<TextView>(R.id.message_analytics).text)
        assertEquals(detail.getString(R.string.total_accepted_orders_per_month),
            detail.supportFragmentManager.fragments.first { it is MonthlyFragment }.requireView()
                .findViewById<TextView>(R.id.message_analytics).text)
    }

    @Test
    fun withNoSavedStatsTheChartsShowAZeroWeekAndYear() {
        // Clears every stored stat so the detail screen has nothing to draw from.
        AnalyticsModel.removeAll()
        val detail = openTheDetail(Intent().putExtra(AnalyticsActivity.ANALYTICS_TYPE_KEY, AnalyticsType.TOTAL_SALE))
        val daily = detail.chartOf(DailyFragment::class.java)
        val monthly = detail.chartOf(MonthlyFragment::class.java)

        // With no data the daily chart falls back to seven points, one week, and the monthly chart
        // to twelve, all at zero.
        assertEquals(7, daily.data!!.dataSet.entries.size)
        assertEquals(12, monthly.data!!.dataSet.entries.size)
        assertTrue((daily.data!!.dataSet.entries + monthly.data!!.dataSet.entries).all { it.y == 0f })
        // With every value at zero, the left axis still tops out at 30.
        assertEquals(30f, daily.axisLeft.axisMaximum)
    }
}
