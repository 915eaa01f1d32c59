/*
 * Starts a background load of monthly analytics from local storage and passes the resulting model
 * to MonthlyView. The running task is registered with addParser so that onPause can cancel it
 * through cancelAllBackgroundActions.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.specific_analytics.fragments.monthly_fragment

import android.os.AsyncTask

import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.database.AnalyticsModel
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.specific_analytics.common_async_analytics.LoadSpecificAnalyticsFromLocalStorage

class MonthlyPresenter(private var monthlyView: MonthlyView,
                       private val activityName: String)
    : BasePresenter<MonthlyView>(monthlyView) {

    fun getTheGraphsDataFromLocalStorage(analyticsType: AnalyticsModel.AnalyticsType?,
                                         analyticsStats: AnalyticsModel.AnalyticsStats?,
                                         orderDecision: AnalyticsModel.OrderDecision?) {
        // The lambda is the task's completion callback, and the view handles switching to the UI
        // thread.
        val asyncTask = LoadSpecificAnalyticsFromLocalStorage(analyticsType, analyticsStats, orderDecision) {
            monthlyView.getTheGraphDataByCategory(it)
        }
        // No execute arguments are needed because the task received its inputs in the constructor.
        // The thread pool executor lets it run alongside other tasks.
        addParser(asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOfNulls<Void>(0)))
    }

    fun onPause() {
        cancelAllBackgroundActions()
    }

    fun getTheEmptyDayOrMonth(){

    }
}
