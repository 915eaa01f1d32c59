package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.model

import androidx.core.content.ContextCompat
import com.galnolix.cocoontemplate.application.CocoonApplication
import com.galnolix.cocoontemplate.database.AnalyticsModel
import com.galnolix.cocoontemplate.utils.Converters
import com.github.mikephil.charting.data.Entry
import com.selvidor.picadovendor.R
import java.io.Serializable
import java.util.Calendar
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.PointValue

data class AnalyticsListModel(
        var points: List<PointValue>,
        var colorBackground: Int,
        var currentMonth: String,
        var monthListX: MutableList<AxisValue>,
        var valueY: MutableList<AxisValue>?,
        var total: String,
        var text: String,
        var maxValueForViewPort: Float,
        var analyticsType: AnalyticsModel.AnalyticsType,
        var orderDecision: AnalyticsModel.OrderDecision?
) : Serializable {

    companion object {

        // One year of month count.
        private const val MONTH_SIZE = 12

        // This function is to create the analytics list for overviews
        fun createTheAnalyticsList(analyticsModelList: List<AnalyticsModel>,
                                   totalStatsValuesModel: TotalStatsValuesModel): MutableList<AnalyticsListModel> {

            // Each of the four entries built below is added in a fixed order: sales, page views,
            // accepted orders, declined orders. Callers can rely on that order.
            val analyticsListModelList = mutableListOf<AnalyticsListModel>()
            val application = CocoonApplication.getInstance().applicationContext

            // X axis values
            var xAxisValues = mutableListOf<AxisValue>()

            // Y axis values
            var yAxisValues = mutableListOf<AxisValue>()

            // Total Sales
            val totalSalesPointValue = mutableListOf<PointValue>()

            // Total Page Views
            val totalPageViewsPointValue = mutableListOf<PointValue>()

            // Total Accepted Orders
            val totalAcceptedPointValue = mutableListOf<PointValue>()

            // Total Declined Orders
            val totalDeclinedPointValue = mutableListOf<PointValue>()

            // This part is for the Total Sales
            // we make sure the array list is sorted by month
            // then we make the data for each section
            val totalSalesMonthlyStats = analyticsModelList.sortedBy { it.month }
                    .filter { it.analyticsType == AnalyticsModel.AnalyticsType.TOTAL_SALE.ordinal && it.analyticsStats == AnalyticsModel.AnalyticsStats.MONTHLY_STATS.ordinal }
                    .toMutableList()

            // The x position is the index in the sorted list, not the month number. Missing months
            // leave no gap, so stats for months 1, 3 and 4 are drawn at x = 0, 1 and 2.
            totalSalesMonthlyStats.forEachIndexed { index, analyticsModel ->
                // X
                totalSalesPointValue.add(PointValue(index.toFloat(), analyticsModel.amount.toFloat()))
                xAxisValues.add(AxisValue(index.toFloat()).setLabel(getTheMonthWord(analyticsModel.month)))
                // The y label is the euro symbol followed by the amount as a float. An amount of
                // 12 becomes "€12.0".
                yAxisValues.add(AxisValue(index.toFloat()).setLabel(application.getString(R.string.euro_symbol) + analyticsModel.amount.toFloat()))
            }

            // If there is no data, we need to use the sample data instead.
            if (totalSalesMonthlyStats.size == 0) {
                for (index in 0 until MONTH_SIZE) {
                    totalSalesPointValue.add(PointValue(index.toFloat(), 0f))
                    xAxisValues.add(AxisValue(index.toFloat()).setLabel(getTheMonthForEmptyData(index)))
                    yAxisValues.add(AxisValue(index.toFloat()).setLabel(0.toString()))
                }
            }


            // The header month comes from totalStatsValuesModel, not from the plotted rows.
            analyticsListModelList.add(
                    AnalyticsListModel(
                            totalSalesPointValue,
                            ContextCompat.getColor(application, R.color.orange),
                            getTheMonthWord(totalStatsValuesModel),
                            xAxisValues, yAxisValues,
                            totalStatsValuesModel.totalSales,
                            application.getString(R.string.total_sales),
                            getTheMaxValueForAnalyticsViewPort(totalSalesPointValue), AnalyticsModel.AnalyticsType.TOTAL_SALE,
                            null
                    ))

            // This part is for the Total Page Views
            // we make sure the array list is sorted by month
            // then we make the data for each section
            val totalPageViewsMonthlyStats = analyticsModelList.sortedBy { it.month }
                    .filter { it.analyticsType == AnalyticsModel.AnalyticsType.TOTAL_PAGE_VIEW.ordinal && it.analyticsStats == AnalyticsModel.AnalyticsStats.MONTHLY_STATS.ordinal }
                    .toMutableList()

            xAxisValues = mutableListOf()
            yAxisValues = mutableListOf()
            totalPageViewsMonthlyStats.forEachIndexed { index, analyticsModel ->
                // X
                totalPageViewsPointValue.add(PointValue(index.toFloat(), analyticsModel.count.toFloat()))
                xAxisValues.add(AxisValue(index.toFloat()).setLabel(getTheMonthWord(analyticsModel.month)))
                yAxisValues.add(AxisValue(index.toFloat()).setLabel(analyticsModel.count.toString()))
            }

            // If there is no data, we need to use the sample data instead.
            if (totalPageViewsMonthlyStats.size == 0) {
                for (index in 0 until MONTH_SIZE) {
                    totalPageViewsPointValue.add(PointValue(index.toFloat(), 0f))
                    xAxisValues.add(AxisValue(index.toFloat()).setLabel(getTheMonthForEmptyData(index)))
                    yAxisValues.add(AxisValue(index.toFloat()).setLabel(0.toString()))
                }
            }

            analyticsListModelList.add(
                    AnalyticsListModel(
                            totalPageViewsPointValue,
                            ContextCompat.getColor(application, R.color.light_blue_6C),
                            getTheMonthWord(totalStatsValuesModel),
                            xAxisValues, yAxisValues,
                            totalStatsValuesModel.totalPageViews.toString(),
                            application.getString(R.string.total_page_views),
                            getTheMaxValueForAnalyticsViewPort(totalPageViewsPointValue), AnalyticsModel.AnalyticsType.TOTAL_PAGE_VIEW,
                            null
                    ))

            // This part is for the Total Accepted Orders
            // we make sure the array list is sorted by month
            // then we make the data for each section
            val totalAcceptedOrdersMonthlyStats = analyticsModelList.sortedBy { it.month }
                    .filter { it.analyticsType == AnalyticsModel.AnalyticsType.ORDERS.ordinal && it.analyticsStats == AnalyticsModel.AnalyticsStats.MONTHLY_STATS.ordinal }
                    .toMutableList()

            // Accepted and declined orders both come from the same ORDERS rows. Only the summed
            // fields differ: dine-in plus take-away, accepted or declined.
            xAxisValues = mutableListOf()
            yAxisValues = mutableListOf()
            totalAcceptedOrdersMonthlyStats.forEachIndexed { index, analyticsModel ->
                // X
                totalAcceptedPointValue.add(PointValue(index.toFloat(), (analyticsModel.accepted_dine_in_orders.toFloat() + analyticsModel.accepted_take_away_orders.toFloat())))
                xAxisValues.add(AxisValue(index.toFloat()).setLabel(getTheMonthWord(analyticsModel.month)))
                yAxisValues.add(AxisValue(index.toFloat()).setLabel(analyticsModel.count.toString()))
            }

            // If there is no data, we need to use the sample data instead.
            if (totalAcceptedOrdersMonthlyStats.size == 0) {
                for (index in 0 until MONTH_SIZE) {
                    totalAcceptedPointValue.add(PointValue(index.toFloat(), 0f))
                    xAxisValues.add(AxisValue(index.toFloat()).setLabel(getTheMonthForEmptyData(index)))
                    yAxisValues.add(AxisValue(index.toFloat()).setLabel(0.toString()))
                }
            }

            analyticsListModelList.add(
                    AnalyticsListModel(
                            totalAcceptedPointValue,
                            ContextCompat.getColor(application, R.color.turquoise),
                            getTheMonthWord(totalStatsValuesModel),
                            xAxisValues, yAxisValues,
                            totalStatsValuesModel.totalAcceptedOrders.toString(),
                            application.getString(R.string.total_accepted_orders),
                            getTheMaxValueForAnalyticsViewPort(totalAcceptedPointValue), AnalyticsModel.AnalyticsType.ORDERS,
                            AnalyticsModel.OrderDecision.ACCEPTED
                    ))

            // This part is for the Total Declined Orders
            // we make sure the array list is sorted by month
            // then we make the data for each section
            val totalDeclinedOrdersMonthlyStats = analyticsModelList.sortedBy { it.month }
                    .filter { it.analyticsType == AnalyticsModel.AnalyticsType.ORDERS.ordinal && it.analyticsStats == AnalyticsModel.AnalyticsStats.MONTHLY_STATS.ordinal }
                    .toMutableList()

            xAxisValues = mutableListOf()
            yAxisValues = mutableListOf()
            totalDeclinedOrdersMonthlyStats.forEachIndexed { index, analyticsModel ->
                // X
                totalDeclinedPointValue.add(PointValue(index.toFloat(), (analyticsModel.declined_dine_in_orders.toFloat() + analyticsModel.declined_take_away_orders.toFloat())))
                xAxisValues.add(AxisValue(index.toFloat()).setLabel(getTheMonthWord(analyticsModel.month)))
                yAxisValues.add(AxisValue(index.toFloat()).setLabel(analyticsModel.count.toString()))
            }

            // If there is no data, we need to use the sample data instead.
            if (totalDeclinedOrdersMonthlyStats.size == 0) {
                for (index in 0 until MONTH_SIZE) {
                    totalDeclinedPointValue.add(PointValue(index.toFloat(), 0f))
                    xAxisValues.add(AxisValue(index.toFloat()).setLabel(getTheMonthForEmptyData(index)))
                    yAxisValues.add(AxisValue(index.toFloat()).setLabel(0.toString()))
                }
            }

            analyticsListModelList.add(
                    AnalyticsListModel(
                            totalDeclinedPointValue,
                            ContextCompat.getColor(application, R.color.FF_orange),
                            getTheMonthWord(totalStatsValuesModel),
                            xAxisValues, yAxisValues,
                            totalStatsValuesModel.totalDeclinedOrders.toString(),
                            application.getString(R.string.total_decline_orders),
                            getTheMaxValueForAnalyticsViewPort(totalDeclinedPointValue), AnalyticsModel.AnalyticsType.ORDERS,
                            AnalyticsModel.OrderDecision.DECLINED
                    ))

            return analyticsListModelList
        }

        /**
         * The month field is 1-based text, while Calendar.MONTH is 0-based, hence the minus one.
         * The month must parse as an Int, or toInt throws. Year and time stay at the current
         * values; the day is set to the first.
         */
        private fun getTheMonthWord(totalStatsValuesModel: TotalStatsValuesModel): String {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.MONTH, (totalStatsValuesModel.month.toInt() - 1))
            return Converters.parseDateFormatForNormalEight(calendar.timeInMillis)
        }

        /**
         * This takes a 1-based month, so 1 selects January (Calendar.MONTH 0).
         */
        fun getTheMonthWord(month: Int): String {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.MONTH, (month - 1))
            return Converters.parseDateFormatForNormalEight(calendar.timeInMillis)
        }

        // this is to change the value to "month" for month without data.
        private fun getTheMonthForEmptyData(month: Int): String {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.MONTH, 0)
            calendar.add(Calendar.MONTH, month)
            return Converters.parseDateFormatForNormalEight(calendar.timeInMillis)
        }

        // To prevent the chart view is blow up, we need to have the max value for view port
        private fun getTheMaxValueForAnalyticsViewPort(pointValueList: MutableList<PointValue>): Float {
            // Double.MIN_VALUE is the smallest positive double, not the most negative one. Only y
            // values above zero are taken; zero and negative values leave value at 0.
            val maxValue = Double.MIN_VALUE
            var value = 0f
            // The points are sorted ascending, so the last qualifying point is the largest. With y
            // values 3, 120 and 40, value ends as 120 and 220 is returned.
            pointValueList.sortedBy { it.y }.forEach { pointValue ->
                if (pointValue.y > maxValue) {
                    value = pointValue.y
                }
            }

            // An all-zero or empty series, including the twelve-month fallback, gets a fixed
            // height of 50 so the viewport is never flat.
            return if (value == 0f) {
                50f
            } else {
                value + 100f
            }
        }

        // To prevent the chart view is blow up, we need to have the max value for view port
        fun getTheMaxValueForAnalyticsYAxis(entryList: MutableList<Entry>): Float {
            val maxValue = Double.MIN_VALUE
            var value = 0f
            entryList.sortedBy { it.y }.forEach { entry ->
                if (entry.y > maxValue) {
                    value = entry.y
                }
            }

            return if (value == 0f) {
                50f
            } else {
                value + 50f
            }
        }
    }

}
