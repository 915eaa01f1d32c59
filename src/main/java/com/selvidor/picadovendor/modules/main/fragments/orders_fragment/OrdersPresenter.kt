/*
 * Loads the confirmed orders from the server into the local database and builds the order list the
 * view shows, filtered by the chosen days and order types. requestForOrderList and
 * loadTheFilterData both end in getFilteredOrders, which reads the two filter fields. A reply that
 * arrives before any filter is set therefore uses the empty default filter. The tasks are tracked
 * with addParser and stopped by onPause.
 */
package com.selvidor.picadovendor.modules.main.fragments.orders_fragment

import android.os.AsyncTask

import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser
import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.OrdersModel
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.utils.Converters
import com.selvidor.mooveetapi.models.Resource
import com.selvidor.picadovendor.MooveetVendorApplication
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.models.FilteredAndOrderDataModel
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.models.FilteredOrderDataModel
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.models.FilteringListModel
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.models.OrdersDataModel

import org.json.JSONObject

class OrdersPresenter(private val ordersView: OrdersView, private val activityName: String) :
        BasePresenter<BaseView>(ordersView) {

    private val mooveetApiManager = MooveetVendorApplication.mooveetApiInstance
    /**
     * The last filter handed in by the view; the confirmed orders are shown through it when they
     * arrive.
     */
    private var filteringListModel: List<FilteringListModel> = ArrayList()
    /**
     * -1 means no date is picked; any other value is added to the day filter.
     */
    private var selectedDate = -1L

    fun loadRestaurantDataFromLocalDatabase() {
        RestaurantModel.getRestaurant(object : RestaurantModel.OnRestaurantModel {
            override fun onRestaurantModelReceived(restaurantModel: RestaurantModel?) {
                ordersView.onRestaurantReceived(restaurantModel)
            }
        })
    }

    /**
     * The stored orders are replaced by the confirmed ones, so the list holds no order of the
     * other order lists.
     */
    fun requestForOrderList() {
        // The parser's own result list is ignored; instead the view gets a filtered list read
        // again from the database once parsing has finished.
        addParser(mooveetApiManager.RequestConfirmedOrder(activityName) { resource ->
            when (resource.status) {
                // A success without data does nothing. Any other status is shown as a toast.
                Resource.Status.SUCCESS -> resource.data?.let { json ->
                    OrdersModel.deleteAllOrders()
                    addParser(CocoonAsyncParser(OrdersModel::class.java, JSONObject(json), CocoonAsyncParser.ResultListener<OrdersModel> {
                        ordersView.onOrderDataModel(OrdersDataModel.createTheOrderList(getFilteredOrders()))
                    }))
                }
                else -> ordersView.onError(getErrorMessage(resource.message, resource.statusCode), resource.statusCode, BaseView.ErrorMessageBehavior.TOAST)
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
    }

    /**
     * Selected days and the picked date (-1 for none) filter by day, selected order types by
     * type; the chips show the text of every selected entry.
     */
    fun loadTheFilterData(filteringListModel: List<FilteringListModel>, selectedDate: Long) {
        // Both fields are stored before the task starts, so the background read and any later
        // order reply both use this filter.
        this.filteringListModel = filteringListModel
        this.selectedDate = selectedDate
        addParser(object : AsyncTask<Void, Void, FilteredAndOrderDataModel>() {
            override fun doInBackground(vararg params: Void?): FilteredAndOrderDataModel {
                // The chips are the texts of the selected entries in list order, for days and
                // types alike.
                val chips = FilteredOrderDataModel.createTheFilterList(filteringListModel.filter { it.isSelected }.map { it.text })
                return FilteredAndOrderDataModel(chips, OrdersDataModel.createTheOrderList(getFilteredOrders()).toMutableList())
            }

            override fun onPostExecute(result: FilteredAndOrderDataModel) {
                ordersView.onFilteredData(result)
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
    }

    /**
     * Builds two query lists. The dates are the selected DAY entries that have a date, plus the
     * picked date unless it is -1, each turned into a year-month-day string. The order types come
     * from every selected entry that has one. Two selected days, a picked date and one selected
     * type give three date strings and one type.
     */
    private fun getFilteredOrders(): List<OrdersModel> {
        val selected = filteringListModel.filter { it.isSelected }
        val dates = selected.filter { it.filteredViewType == FilteringListModel.FilteredViewType.DAY }.mapNotNull { it.date }
                .plus(if (selectedDate != -1L) listOf(selectedDate) else emptyList())
                .map { Converters.parseLongDateToStringAsYearMonthDay(it) }
        return OrdersModel.getFilteringData(dates, selected.mapNotNull { it.orderType })
    }

    /**
     * Stops the tasks registered through addParser.
     */
    fun onPause() {
        cancelAllBackgroundActions()
    }
}
