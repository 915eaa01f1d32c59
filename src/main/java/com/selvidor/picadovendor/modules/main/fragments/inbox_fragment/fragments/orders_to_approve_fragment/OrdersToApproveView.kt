/*
 * Callbacks through which the orders-to-approve screen receives restaurant data, order lists,
 * single order details and take-away time checks.
 */
package com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.fragments.orders_to_approve_fragment

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.OpeningHoursModel
import com.galnolix.cocoontemplate.database.OrdersDetailsModel
import com.galnolix.cocoontemplate.database.OrdersModel
import com.galnolix.cocoontemplate.database.RestaurantModel

interface OrdersToApproveView: BaseView {
    fun onRestaurantReceived(restaurantModel: RestaurantModel?, openingHoursModelList: List<OpeningHoursModel>)
    fun onOrdersToApprovedRecieved(ordersToApprovedList: List<OrdersModel>)
    /**
     * Delivers the updated order list after a swipe action, separately from the initial delivery
     * above.
     */
    fun onUpdatedAdapterListAfterSwipeAction(ordersToApprovedList: List<OrdersModel>)
    fun onSpecificOrderDetailsReceived(orderDetails: OrdersDetailsModel)
    /**
     * Reports whether the picked time is valid, and passes that time both as text and as hour and
     * minute values.
     */
    fun onSelectedTakeAwayTimeValidation(isValid: Boolean, selectedTime: String, hourOfDay: Int, minute: Int)
}
