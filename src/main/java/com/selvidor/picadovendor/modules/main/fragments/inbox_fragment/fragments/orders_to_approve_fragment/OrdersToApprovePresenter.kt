/*
 * Runs the orders-to-approve screen. It refreshes the list when the inbox says its requests are
 * done, checks a picked take-away time against the opening hours, and sends approvals through
 * SwipeActionsRequests, which reports back to this presenter. Inbox broadcasts are only received
 * between onResume and onPaused. After each approval the list is read again for the adapter, and a
 * local broadcast asks the app to open its popup.
 */
package com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.fragments.orders_to_approve_fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.galnolix.cocoontemplate.base_mvp.BaseActivity
import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.OpeningHoursModel
import com.galnolix.cocoontemplate.database.OrdersModel
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.selvidor.mooveetapi.util.Urls
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.InboxPresenter
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.swipe_actions_requests.SwipeActionsRequests
import com.selvidor.picadovendor.util.HelperMethodsClass

/**
 * The list is read from the local database each time the inbox requests complete. A take-away
 * order is approved with its pickup time, a dine-in order without one.
 */
class OrdersToApprovePresenter(private val ordersToApproveView: OrdersToApproveView, private val simpleName: String) :
    BasePresenter<BaseView>(ordersToApproveView), SwipeActionsRequests.OnSwipeActionsRequestsListener {

    /**
     * This presenter is passed in as the listener, so its onOrderApprovedSuccessfully and
     * onCommonSwipeActionRequestError handle the replies, and simpleName becomes the request tag.
     */
    private val swipeActionsRequests = SwipeActionsRequests(this, simpleName)

    /**
     * Each broadcast starts a new database read, and its result replaces the list the view shows.
     */
    private val inboxRequestsCompletedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            addParser(OrdersModel.getOrdersToApproved { ordersToApproveView.onOrdersToApprovedRecieved(it) })
        }
    }

    /**
     * The take-away opening hours are read only after the restaurant has arrived, so the view gets
     * both in a single call, using the restaurant captured from the outer callback.
     */
    fun loadRestaurantDataFromLocalDatabase() {
        addParser(RestaurantModel.getRestaurant { restaurantModel ->
            addParser(OpeningHoursModel.getTakeAwayOpeningHours(object : OpeningHoursModel.OnOpeningHoursModel {
                override fun onDineInAndTakeAwayOpeningHours(result: List<OpeningHoursModel>) {
                    ordersToApproveView.onRestaurantReceived(restaurantModel, result)
                }
            }))
        })
    }

    /**
     * hourOfDay and minute are not checked here; they are passed back with the result so the view
     * can keep the picked time.
     */
    fun checkIfSelectedTimeIsValid(selectedTime: String, hourOfDay: Int, minute: Int, openingHourList: List<OpeningHoursModel>) {
        addParser(HelperMethodsClass.isSelectedTimeValid(selectedTime, openingHourList) { isValid ->
            ordersToApproveView.onSelectedTakeAwayTimeValidation(isValid, selectedTime, hourOfDay, minute)
        })
    }

    /**
     * An orderType equal to the TAKE_AWAY_ORDER ordinal picks the take-away approve URL, and any
     * other value picks the dine-in one. SwipeActionsRequests adds pickup_datetime only when
     * pickUpTime is not empty, so an empty string approves without a time.
     */
    fun executeRequestToApproveOrder(orderModel: OrdersModel, pickUpTime: String, comment: String) {
        val url = if (orderModel.orderType == OrdersModel.OrdersType.TAKE_AWAY_ORDER.ordinal)
            Urls.getUrlToApproveTakeAwayOrder(orderModel.id.toString())
        else Urls.getUrlToApproveDineInOrder(orderModel.id.toString())
        swipeActionsRequests.executeRequestToApproveTableRequest(url, pickUpTime, comment)
    }

    /**
     * By the time this runs, SwipeActionsRequests has already written the server's status to the
     * local row, so reading the list again shows that status.
     */
    override fun onOrderApprovedSuccessfully() {
        addParser(OrdersModel.getOrdersToApproved { ordersToApproveView.onUpdatedAdapterListAfterSwipeAction(it) })
        ordersToApproveView.context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(Intent(BaseActivity.NOTIFY_THE_APP_TO_OPEN_THE_POPUP))
        }
    }

    /**
     * This error path also covers replies whose success flag is false; those arrive with status
     * 200 and the raw body as the message.
     */
    override fun onCommonSwipeActionRequestError(status: Int, message: String?) {
        ordersToApproveView.onError(getErrorMessage(message, status), status, BaseView.ErrorMessageBehavior.DIALOG)
    }

    /**
     * Pairs with onPaused, which unregisters the same receiver object.
     */
    fun onResume() {
        ordersToApproveView.context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(inboxRequestsCompletedReceiver, IntentFilter(InboxPresenter.NOTIFY_INBOX_REQUESTS_COMPLETED))
        }
    }

    /**
     * Cancels the tracked background work and stops inbox refreshes until the next onResume.
     */
    fun onPaused() {
        cancelAllBackgroundActions()
        ordersToApproveView.context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(inboxRequestsCompletedReceiver) }
    }
}
