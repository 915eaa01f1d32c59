package com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details.models

/**
 * The bill text and the order number header printed above it.
 */
data class BillInfoModel(var bill: String, var orderNumber: String)
