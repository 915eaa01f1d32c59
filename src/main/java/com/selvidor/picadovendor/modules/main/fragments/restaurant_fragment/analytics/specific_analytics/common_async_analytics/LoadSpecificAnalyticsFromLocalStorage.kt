/*
 * Loads stored analytics records for one type and period on a background thread and turns them
 * into chart points, x-axis labels and a y-axis ceiling. The records are sorted in place first,
 * and each one becomes a point whose x is its index in that order. When there are no records, a
 * week or a year of zero points is built instead. The result reaches the listener through
 * onPostExecute on the main thread.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.specific_analytics.common_async_analytics

import android.content.Context
import android.os.AsyncTask

import com.galnolix.cocoontemplate.database.AnalyticsModel
import com.galnolix.cocoontemplate.database.AnalyticsModel.AnalyticsStats
import com.galnolix.cocoontemplate.database.AnalyticsModel.AnalyticsStats.DAILY_STATS
import com.galnolix.cocoontemplate.database.AnalyticsModel.AnalyticsType
import com.galnolix.cocoontemplate.database.AnalyticsModel.AnalyticsType.ORDERS
import com.galnolix.cocoontemplate.database.AnalyticsModel.AnalyticsType.TOTAL_PAGE_VIEW
import com.galnolix.cocoontemplate.database.AnalyticsModel.AnalyticsType.TOTAL_SALE
import com.galnolix.cocoontemplate.database.AnalyticsModel.OrderDecision
import com.galnolix.cocoontemplate.utils.Converters
import com.github.mikephil.charting.data.Entry
import com.selvidor.picadovendor.MooveetVendorApplication
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.model.AnalyticsListModel
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.model.SpecificAnalyticsModel

import java.util.ArrayList
import java.util.Calendar

class LoadSpecificAnalyticsFromLocalStorage(
    private var analyticsType: AnalyticsType?,
    private var analyticsStats: AnalyticsStats?,
    private var orderDecision: OrderDecision?,
    var listener: (SpecificAnalyticsModel)->Unit
) : AsyncTask<Void, Void, SpecificAnalyticsModel>() {
    override fun doInBackground(vararg params: Void?): SpecificAnalyticsModel? {
        // The context is used only to look up the euro symbol for sales labels. It can be null if
        // the application instance is unavailable.
        val context = MooveetVendorApplication.getInstance()?.applicationContext
        val analyticsModelList = AnalyticsModel.getTheAnalyticsByAnalyticsTypeAndAnalyticsStats(analyticsType, analyticsStats)
        // Sorting must come before point creation, because each point's x value is the record's
        // index in the sorted list.
        sortByAnalyticsStats(analyticsModelList, analyticsStats)

        return if (analyticsModelList.size != 0) {
            notEmptyAnalyticsDataSetAsNoZero(analyticsModelList, context)
        } else {
            emptyAnalyticsDataSetAsZero()
        }
    }

    override fun onPostExecute(result: SpecificAnalyticsModel?) {
        super.onPostExecute(result)
        result?.let {
            listener.invoke(it)
        }
    }

    private fun notEmptyAnalyticsDataSetAsNoZero(analyticsModelList: List<AnalyticsModel>, context: Context?): SpecificAnalyticsModel {
        val entries = ArrayList<Entry>()
        val dateList = ArrayList<String>()
        val euroSymbolStringList = ArrayList<String>()

        // For example, three sorted TOTAL_SALE records with amounts 5, 12 and 7 give the points
        // (0,5), (1,12) and (2,7), plus three date labels and three euro-prefixed labels.
        analyticsModelList.toMutableList().forEachIndexed { index, analyticsModel ->
            when(analyticsType) {
                TOTAL_SALE -> {
                    entries.add(Entry(index.toFloat(), analyticsModel.amount.toFloat()))
                    dateList.add(getTheCorrectDateByAnalyticsStats(analyticsModel, analyticsStats))
                    euroSymbolStringList.add("${context?.getString(R.string.euro_symbol)}${analyticsModel.amount}")
                }
                // Page views and orders produce no value labels, so euroSymbolStringList stays
                // empty for them.
                TOTAL_PAGE_VIEW -> {
                    entries.add(Entry(index.toFloat(), analyticsModel.count.toFloat()))
                    dateList.add(getTheCorrectDateByAnalyticsStats(analyticsModel, analyticsStats))
                }
                ORDERS -> {
                    // Any decision other than ACCEPTED, including null, charts declined orders.
                    // Both branches sum the dine-in and take-away counts.
                    if ( orderDecision == OrderDecision.ACCEPTED ) {
                        entries.add(Entry(index.toFloat(), (analyticsModel.accepted_dine_in_orders + analyticsModel.accepted_take_away_orders).toFloat()))
                        dateList.add(getTheCorrectDateByAnalyticsStats(analyticsModel, analyticsStats))
                    } else {
                        entries.add(Entry(index.toFloat(), (analyticsModel.declined_dine_in_orders + analyticsModel.declined_take_away_orders).toFloat()))
                        dateList.add(getTheCorrectDateByAnalyticsStats(analyticsModel, analyticsStats))
                    }
                }
                else -> {}
            }
        }
        // A type outside the three handled ones adds nothing. The model can therefore come from
        // non-empty input yet hold empty entries.
        val maxAxisValueForY = AnalyticsListModel.getTheMaxValueForAnalyticsYAxis(entries)
        return SpecificAnalyticsModel(entries, dateList, euroSymbolStringList, maxAxisValueForY)
    }

    /**
     * With no records, the chart still gets a full axis. It gets seven zero points for daily
     * stats, or twelve for any other period including null, and the y ceiling is fixed at 30.
     */
    private fun emptyAnalyticsDataSetAsZero(): SpecificAnalyticsModel {
        val entries = ArrayList<Entry>()
        val dateList: List<String>
        val euroSymbolStringList = ArrayList<String>()

        if ( analyticsStats == DAILY_STATS ) {
            dateList = getTheDaysFromCurrentWeek()
            dateList.forEachIndexed { index, _ ->
                entries.add(Entry(index.toFloat(), 0.toFloat()))
            }
        } else {
            dateList = getTheMonthFromCurrentYear()
            dateList.forEachIndexed { index, _ ->
                entries.add(Entry(index.toFloat(), 0.toFloat()))
            }
        }
        return SpecificAnalyticsModel(entries, dateList, euroSymbolStringList, 30f)
    }

    // Dates of the current week, Monday to Sunday
    private fun getTheDaysFromCurrentWeek(): List<String> {
        // firstDayOfWeek is set before DAY_OF_WEEK so that Monday resolves within a
        // Monday-starting week. On a Sunday, the list therefore starts six days back rather than
        // on the next day.
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        val dateList = ArrayList<String>()
        for (i in 0..6) {
            dateList.add(Converters.parseDateFormatForNormalNine(calendar.timeInMillis))
            // The add rolls over month and year ends, so a week that starts on the 30th continues
            // into the 1st of the next month.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return dateList
    }

    // Labels for the twelve months of the current year
    private fun getTheMonthFromCurrentYear(): List<String> {
        val calendar = Calendar.getInstance()
        // Only the month is reset, and the current day of month is kept. If today is the 31st,
        // January 31 is valid, and each later add clamps the day to the month's length, for
        // example to February 28. Each step therefore still lands in its intended month of the
        // current year.
        calendar.set(Calendar.MONTH, Calendar.JANUARY)
        val dateList = ArrayList<String>()
        for (i in 0..11) {
            dateList.add(Converters.parseDateFormatForNormalEight(calendar.timeInMillis))
            calendar.add(Calendar.MONTH, 1)
        }
        return dateList
    }

    private fun getTheCorrectDateByAnalyticsStats(
        analyticsModel: AnalyticsModel,
        analyticsStats: AnalyticsStats?
    ): String {
        // Daily records are labelled by their date, using the same formatter as the empty-week
        // labels. Every other period, including null, uses the month word.
        when(analyticsStats) {
            DAILY_STATS -> return Converters.parseDateFormatForNormalNine(analyticsModel.date)
            else -> {}
        }
        return AnalyticsListModel.getTheMonthWord(analyticsModel.month)
    }

    private fun sortByAnalyticsStats(
        analyticsModelList: MutableList<AnalyticsModel>,
        analyticsStats: AnalyticsStats?
    ) {
        // Sorts the list in place: daily data by date, and any other period, including null, by
        // month. Lists of zero or one record are left untouched.
        when(analyticsStats) {
            DAILY_STATS -> {
                if (analyticsModelList.size > 1)
                    analyticsModelList.sortBy { it.date }
                return
            }
            else -> {}
        }
        if (analyticsModelList.size > 1)
            analyticsModelList.sortBy { it.month }
    }
}
