/*
 * Bundles the filter entries with a mutable list of orders.
 */
package com.selvidor.picadovendor.modules.main.fragments.orders_fragment.models

data class FilteredAndOrderDataModel(var filteredOrderDataModel: List<FilteredOrderDataModel>, var ordersDataModel: MutableList<OrdersDataModel>)
