/*
 * These are the callbacks TableRequestPresenter uses to give its screen the table-request list,
 * after inbox refreshes and after approvals, along with the restaurant and the two selection-mode
 * changes.
 */
package com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.fragments.table_request_fragment

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.OrdersModel
import com.galnolix.cocoontemplate.database.RestaurantModel

interface TableRequestView : BaseView {
    fun onTablesReceived(requestedTableList: List<OrdersModel>)
    fun onRestaurantReceived(restaurantModel: RestaurantModel?)
    fun onSwipeActionCompleted(updatedListWithRequestedTable: List<OrdersModel>)
    fun onDataReadyToEnableSelectedMode(updatedAdapterListList: List<OrdersModel>)
    fun onDataReadyToDisableSelectedMode(updatedAdapterListList: List<OrdersModel>)
}
