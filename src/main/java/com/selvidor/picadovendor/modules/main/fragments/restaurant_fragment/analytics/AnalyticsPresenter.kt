/*
 * Fetches a restaurant's analytics as a strict chain of four authorized GET requests (summary,
 * orders, page views, sales), each started only from the previous one's success callback. The
 * summary fields are copied into the shared totalStatsValuesModel. The other three responses go to
 * CocoonAsyncParser, tagged with an AnalyticsType ordinal. After the sales parse, a background
 * task combines the parsed rows with the stored totals and hands the list to the view. A failed
 * request ends the chain with a toast error.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics

import android.os.AsyncTask
import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser
import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.AnalyticsModel
import com.galnolix.cocoontemplate.network.CallHeaders
import com.galnolix.cocoontemplate.network.OkHttpSingleton
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.model.AnalyticsListModel
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.model.TotalStatsValuesModel
import okhttp3.Request
import org.json.JSONObject

class AnalyticsPresenter(private var analyticsView: AnalyticsView, private val activityName: String) : BasePresenter<AnalyticsView>(analyticsView) {

    /**
     * loadTheAnalyticsData reads these totals. The field stays an empty model until a summary
     * response replaces it with the caller's instance.
     */
    private var totalStatsValuesModel = TotalStatsValuesModel()

    // Loads the summary first, then chains the orders, page views and sales stats requests.
    fun requestForSummaryStats(totalStatsValuesModel: TotalStatsValuesModel) {
        // Runs before the summary request, so the new chain starts from an emptied AnalyticsModel
        // store.
        AnalyticsModel.removeAll()
        // If instance() returns null, the safe call skips the request and no callback or error
        // reaches the view. Every request in the chain is tagged with activityName.
        OkHttpSingleton.instance()?.execute(Request.Builder()
                .headers(CallHeaders.authorizedHeaders(SData.token)).url("https://app.vendorhub.example/api/vendors/restaurant/my/summary_stats/").get().tag(activityName).build(), object : OkHttpSingleton.OkHttpResponse {

            override fun onResponse(data: String, url: String) {
                // A malformed body makes the JSONObject constructor throw. The opt getters fall
                // back to defaults instead, so an absent total_page_views becomes 0.
                val jsonObj = JSONObject(data)
                totalStatsValuesModel.month = jsonObj.optString("month")
                totalStatsValuesModel.year = jsonObj.optString("year")
                totalStatsValuesModel.totalSales = jsonObj.optString("total_sales")
                totalStatsValuesModel.totalPageViews = jsonObj.optInt("total_page_views")
                totalStatsValuesModel.totalAcceptedOrders = jsonObj.optInt("total_accepted_orders")
                totalStatsValuesModel.totalDeclinedOrders = jsonObj.optInt("total_declined_orders")
                // The parameter shadows the field, so the qualified this is needed to store the
                // filled model where loadTheAnalyticsData will later read it.
                this@AnalyticsPresenter.totalStatsValuesModel = totalStatsValuesModel
                this@AnalyticsPresenter.requestForOrdersStats()
            }

            override fun onError(status: Int, message: String?) {
                // Reporting the error ends the chain, because later requests are only started from
                // onResponse.
                analyticsView.onError(getErrorMessage(message, status), status, BaseView.ErrorMessageBehavior.TOAST)
            }
        })
    }

    private fun requestForOrdersStats() {
        OkHttpSingleton.instance()?.execute(Request.Builder()
                .headers(CallHeaders.authorizedHeaders(SData.token)).url("https://app.vendorhub.example/api/vendors/restaurant/my/orders_stats/").get().tag(activityName).build(), object : OkHttpSingleton.OkHttpResponse {
            override fun onResponse(data: String, url: String) {
                // The ORDERS ordinal, as a string, is the parser's type tag. The parsed list
                // itself is ignored here; finishing the parse only triggers the page-views
                // request.
                addParser(CocoonAsyncParser(AnalyticsModel::class.java, JSONObject(data), object : CocoonAsyncParser.ResultListener<AnalyticsModel> {
                    override fun onParse(dataList: List<AnalyticsModel>?) {
                        requestForPageViewsStats()
                    }
                }, AnalyticsModel.AnalyticsType.ORDERS.ordinal.toString()))
            }

            override fun onError(status: Int, message: String?) {
                analyticsView.onError(getErrorMessage(message, status), status, BaseView.ErrorMessageBehavior.TOAST)
            }
        })
    }

    internal fun requestForPageViewsStats() {
        OkHttpSingleton.instance()?.execute(Request.Builder()
                .headers(CallHeaders.authorizedHeaders(SData.token)).url("https://app.vendorhub.example/api/vendors/restaurant/my/pageviews_stats/").tag(activityName).get().build(), object : OkHttpSingleton.OkHttpResponse {

            override fun onResponse(data: String, url: String) {
                // Same pattern as the orders step, tagged TOTAL_PAGE_VIEW, and it moves on to the
                // sales request.
                addParser(CocoonAsyncParser(AnalyticsModel::class.java, JSONObject(data), object : CocoonAsyncParser.ResultListener<AnalyticsModel> {
                    override fun onParse(dataList: List<AnalyticsModel>?) {
                        requestForSalesStats()
                    }
                }, AnalyticsModel.AnalyticsType.TOTAL_PAGE_VIEW.ordinal.toString()))
            }

            override fun onError(status: Int, message: String?) {
                analyticsView.onError(getErrorMessage(message, status), status, BaseView.ErrorMessageBehavior.TOAST)
            }
        })
    }

    internal fun requestForSalesStats() {
        OkHttpSingleton.instance()?.execute(Request.Builder()
                .headers(CallHeaders.authorizedHeaders(SData.token)).url("https://app.vendorhub.example/api/vendors/restaurant/my/sales_stats/").get().tag(activityName).build(), object : OkHttpSingleton.OkHttpResponse {

            override fun onResponse(data: String, url: String) {
                addParser(CocoonAsyncParser(AnalyticsModel::class.java, JSONObject(data), object : CocoonAsyncParser.ResultListener<AnalyticsModel> {
                    override fun onParse(dataList: List<AnalyticsModel>?) {
                        // Only the sales parse result feeds the final list. If it is null, the
                        // chain ends silently and the view never receives data.
                        if (dataList != null) {
                            loadTheAnalyticsData(dataList) {
                                analyticsView.getTheFinalAnalyticsData(it)
                            }
                        }
                    }
                }, AnalyticsModel.AnalyticsType.TOTAL_SALE.ordinal.toString()))
            }

            override fun onError(status: Int, message: String?) {
                analyticsView.onError(getErrorMessage(message, status), status, BaseView.ErrorMessageBehavior.TOAST)
            }
        })
    }

    /**
     * Builds the list on the thread pool so the main thread stays free. onPostExecute then
     * delivers the result to the listener on the main thread.
     */
    internal fun loadTheAnalyticsData(analyticsModel: List<AnalyticsModel>, listener: ((list: List<AnalyticsListModel>) -> Unit)) {
        addParser(object : AsyncTask<Void, Void, List<AnalyticsListModel>>() {

            override fun doInBackground(vararg voids: Void): List<AnalyticsListModel> {
                // Reads the field when the task runs, so it uses the totals stored by this chain's
                // summary step.
                return AnalyticsListModel.createTheAnalyticsList(analyticsModel, totalStatsValuesModel)
            }

            override fun onPostExecute(analyticsModelList: List<AnalyticsListModel>?) {
                super.onPostExecute(analyticsModelList)
                if (analyticsModelList != null) {
                    listener.invoke(analyticsModelList)
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
    }
}
