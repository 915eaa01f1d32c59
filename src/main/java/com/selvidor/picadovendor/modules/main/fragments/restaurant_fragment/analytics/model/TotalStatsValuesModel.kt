/*
 * Holds one month's sales, page-view and order totals; the no-argument constructor uses empty
 * strings and -1 counts.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.model

class TotalStatsValuesModel(
    var month: String,
    var year: String,
    var totalSales: String,
    var totalPageViews: Int,
    var totalAcceptedOrders: Int,
    var totalDeclinedOrders: Int
) {
    constructor() : this("", "", "", -1, -1, -1)
}
