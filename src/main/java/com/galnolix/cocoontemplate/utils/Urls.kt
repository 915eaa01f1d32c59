/*
 * Holds backend API URL strings and builds single-order URLs by appending an order id to the order
 * list URLs.
 */
package com.galnolix.cocoontemplate.utils

object Urls {
    private const val MAIN_URL = "https://backend.example/api/"
    const val COMMON = "common/"
    private const val ORDERS = "orders/"
    private const val RESTAURANTS = "restaurants/"
    private const val USERS = "users/"

    const val GET_USER_TAKE_AWAY_ORDERS_URL =
        "https://backend.example/api/users/orders/take_away"
    const val GET_USER_DINE_IN_ORDERS_URL =
        "https://backend.example/api/users/orders/dine_in"

    /**
     * Order 42 gives ".../take_away/42"; the separating slash is added here, not in the constant.
     */
    fun getUrlForSpecificTakeAwayOrder(orderId: Long): String {
        return "$GET_USER_TAKE_AWAY_ORDERS_URL/$orderId"
    }

    fun getUrlForSpecificDineInOrder(orderId: Long): String {
        return "$GET_USER_DINE_IN_ORDERS_URL/$orderId"
    }

}
