/*
 * Callbacks through which the presenter drives the order details screen: loaded rows and model,
 * Bluetooth connection and progress state, the verdict on a picked pickup time, and completion of
 * an approval or custom decline.
 */
package com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.OrdersDetailsModel
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details.models.OrderDetailsCreateDataModel

interface OrderDetailsView: BaseView {

    fun onOrderApproved()

    fun onProgressDialog(isShow: Boolean)

    fun onConnected(isConnected: Boolean)

    fun onSelectedTakeAwayTimeValidation(isValid: Boolean, selectedTime: String, hourOfDay: Int, minute: Int)

    fun getTheOrderDetailsObject(orderDetailsCreateDataModelList: List<OrderDetailsCreateDataModel>)

    fun onOrderDetailsModel(ordersDetailsModel: OrdersDetailsModel)

    fun onCustomDeclinedFinished()

}
