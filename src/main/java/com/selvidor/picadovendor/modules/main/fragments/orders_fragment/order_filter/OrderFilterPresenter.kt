/*
 * Does the filter-list work off the main thread with AsyncTask on the shared thread pool and
 * passes the results to OrderFilterView from onPostExecute, which runs on the main thread. Each
 * task is registered through addParser, so onPause can cancel it with cancelAllBackgroundActions.
 * A cancelled AsyncTask skips onPostExecute, so the view is not called after a pause.
 */
package com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_filter

import android.os.AsyncTask

import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.models.FilteringListModel

class OrderFilterPresenter(private var orderFilterView: OrderFilterView,
                           private var activityName: String) : BasePresenter<BaseView>(orderFilterView) {


    fun createTheFilterList() {
        loadTheData()
    }

    private fun loadTheData() {
        val task = object : AsyncTask<Void, Void, List<FilteringListModel>>() {

            override fun doInBackground(vararg voids: Void): List<FilteringListModel>? {
                // Builds a fresh default list, discarding any earlier selections.
                return FilteringListModel.createTheFilterList()
            }

            override fun onPostExecute(filteringListModelList: List<FilteringListModel>?) {
                super.onPostExecute(filteringListModelList)
                // A null result skips the view callback.
                if (filteringListModelList != null)
                    orderFilterView.onShowTheFilteringData(filteringListModelList)
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        addParser(task)
    }


    fun multipleSelection(filteringListModel: List<FilteringListModel>, adapterPosition: Int) {
        val task = object : AsyncTask<Void, Void, List<FilteringListModel>>() {

            override fun doInBackground(vararg voids: Void): List<FilteringListModel>? {
                // Flips the flag in place on the list it was given, so the caller's own list
                // object changes, e.g. false becomes true; a position outside the list throws on
                // the worker thread.
                filteringListModel[adapterPosition].isSelected = !filteringListModel[adapterPosition].isSelected
                return filteringListModel
            }

            override fun onPostExecute(filteringListModelList: List<FilteringListModel>?) {
                super.onPostExecute(filteringListModelList)
                if (filteringListModelList != null)
                    orderFilterView.onNotifyTheSelectionFiltering(filteringListModelList)
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        addParser(task)
    }

    fun onPause() {
        // Called from the activity's onPause.
        cancelAllBackgroundActions()
    }

}
