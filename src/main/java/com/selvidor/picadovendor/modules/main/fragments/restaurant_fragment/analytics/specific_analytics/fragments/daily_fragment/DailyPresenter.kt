/*
 * Starts a background load of specific analytics from local storage and forwards the result to
 * DailyView. The started task is handed to addParser so that onPause can cancel it through
 * cancelAllBackgroundActions.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.specific_analytics.fragments.daily_fragment

import android.os.AsyncTask

import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.database.AnalyticsModel
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.specific_analytics.common_async_analytics.LoadSpecificAnalyticsFromLocalStorage

class DailyPresenter(private var dailyView: DailyView,
                     private val activityName: String)
    : BasePresenter<DailyView>(dailyView) {

    fun getTheGraphsDataFromLocalStorage(analyticsType: AnalyticsModel.AnalyticsType?,
                                         analyticsStats: AnalyticsModel.AnalyticsStats?,
                                         orderDecision: AnalyticsModel.OrderDecision?) {
        val asyncTask = LoadSpecificAnalyticsFromLocalStorage(analyticsType, analyticsStats, orderDecision) {
            // The view receives the model exactly as loaded and does its own switch to the UI
            // thread.
            dailyView.getTheGraphDataByCategory(it)
        }
        // The vararg is empty because the task took its inputs through the constructor.
        addParser(asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOfNulls<Void>(0)))
    }

    fun onPause() {
        cancelAllBackgroundActions()
    }
}
