/*
 * Callbacks from the orders presenter to the fragment: a restaurant that may be null, the filtered
 * orders together with the filter strip, and the full order list.
 */
package com.selvidor.picadovendor.modules.main.fragments.orders_fragment

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.models.FilteredAndOrderDataModel
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.models.OrdersDataModel

interface OrdersView: BaseView {

    fun onRestaurantReceived(restaurantModel: RestaurantModel?)
    fun onFilteredData(filteredOrderDataModel: FilteredAndOrderDataModel)
    fun onOrderDataModel(ordersDataModelList: List<OrdersDataModel>)

}
