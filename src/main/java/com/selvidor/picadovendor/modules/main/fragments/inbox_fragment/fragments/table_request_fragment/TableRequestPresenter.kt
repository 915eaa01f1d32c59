/*
 * Runs the table-request screen. It refreshes the list when the inbox reports finished requests,
 * approves a request through SwipeActionsRequests, and keeps the row selection on the adapter's
 * models. The constants below name the broadcasts and extras that carry each request id and show
 * or hide flag. Broadcasts are only received between onResume and onPaused. Both refresh paths
 * give the view the same list, first to onSwipeActionCompleted and then to onTablesReceived.
 */
package com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.fragments.table_request_fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.galnolix.cocoontemplate.base_mvp.BaseActivity
import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.OrdersModel
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.selvidor.mooveetapi.util.Urls
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.InboxPresenter
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.swipe_actions_requests.SwipeActionsRequests

/**
 * The list is read from the local database each time the inbox requests complete. The bottom
 * dialog and the reason wheel belong to MainActivity, so they are asked for by local broadcast.
 */
class TableRequestPresenter(private val tableRequestView: TableRequestView, private val simpleName: String) :
    BasePresenter<BaseView>(tableRequestView), SwipeActionsRequests.OnSwipeActionsRequestsListener {

    /**
     * These action names and extra keys are shared with whatever receives the broadcasts, so the
     * sender and the receiver must use the same constants.
     */
    companion object {
        const val NOTIFY_MAIN_BOTTOM_DIALOG_WITH_TWO_BUTTONS = "notify_main_bottom_dialog_with_two_buttons"
        const val NOTIFY_MAIN_BOTTOM_WHEEL_SPINNER = "notify_main_bottom_wheel_spinner"
        const val REQUESTED_TABLE_ID_KEY = "requested_table_id_key"
        const val SHOULD_SHOW_KEY = "should_show_key"
    }

    private val swipeActionsRequests = SwipeActionsRequests(this, simpleName)

    /**
     * Calls the view in the same order as onApprovedSuccessfully, so the view cannot tell an inbox
     * refresh from a refresh after a swipe.
     */
    private val inboxRequestsCompletedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            addParser(OrdersModel.getTableRequest {
                tableRequestView.onSwipeActionCompleted(it)
                tableRequestView.onTablesReceived(it)
            })
        }
    }

    fun loadRestaurantDataFromLocalDatabase() {
        addParser(RestaurantModel.getRestaurant { tableRequestView.onRestaurantReceived(it) })
    }

    /**
     * Table requests have no pickup time and no comment, so both arguments are empty. The form
     * then holds an empty restaurant_comment and no pickup_datetime.
     */
    fun executeRequestToApproveTableRequest(requestedTableId: String) {
        swipeActionsRequests.executeRequestToApproveTableRequest(Urls.getUrlToApproveTableRequest(requestedTableId), "", "")
    }

    /**
     * Selects only the row at adapterPosition and clears every other row, changing the models in
     * place. For three rows and position 1 the flags become false, true, false, and a position
     * outside the list clears all of them.
     */
    fun enableTheSelectedMode(adapterList: List<OrdersModel>, adapterPosition: Int) {
        adapterList.forEachIndexed { position, requestedTable -> requestedTable.isSelected = position == adapterPosition }
        tableRequestView.onDataReadyToEnableSelectedMode(adapterList)
    }

    fun disableTheSelectedMode(adapterList: List<OrdersModel>) {
        adapterList.forEach { it.isSelected = false }
        tableRequestView.onDataReadyToDisableSelectedMode(adapterList)
    }

    /**
     * The id tells the receiver which request the dialog acts on; SHOULD_SHOW_KEY set to true
     * shows the dialog.
     */
    fun notifyMainActivityToEnableBottomDialogWithTwoButtons(requestedTableId: Long) {
        sendBroadcast(Intent(NOTIFY_MAIN_BOTTOM_DIALOG_WITH_TWO_BUTTONS).putExtra(REQUESTED_TABLE_ID_KEY, requestedTableId).putExtra(SHOULD_SHOW_KEY, true))
    }

    /**
     * No id is sent here; SHOULD_SHOW_KEY set to false only hides the dialog.
     */
    fun notifyMainActivityToDisableBottomDialogWithTwoButtons() {
        sendBroadcast(Intent(NOTIFY_MAIN_BOTTOM_DIALOG_WITH_TWO_BUTTONS).putExtra(SHOULD_SHOW_KEY, false))
    }

    fun notifyMainActivityToShowBottomWheelSpinner(requestedTableId: Long) {
        sendBroadcast(Intent(NOTIFY_MAIN_BOTTOM_WHEEL_SPINNER).putExtra(REQUESTED_TABLE_ID_KEY, requestedTableId))
    }

    /**
     * If the view has no context, the broadcast is not sent.
     */
    private fun sendBroadcast(intent: Intent) {
        tableRequestView.context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
    }

    /**
     * The list comes from SwipeActionsRequests after it has written the server's status to the
     * local row and read the table requests again.
     */
    override fun onApprovedSuccessfully(updatedListWithRequestedTable: MutableList<OrdersModel>) {
        tableRequestView.onSwipeActionCompleted(updatedListWithRequestedTable)
        tableRequestView.onTablesReceived(updatedListWithRequestedTable)
        sendBroadcast(Intent(BaseActivity.NOTIFY_THE_APP_TO_OPEN_THE_POPUP))
    }

    override fun onCommonSwipeActionRequestError(status: Int, message: String?) {
        tableRequestView.onError(getErrorMessage(message, status), status, BaseView.ErrorMessageBehavior.DIALOG)
    }

    fun onResume() {
        tableRequestView.context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(inboxRequestsCompletedReceiver, IntentFilter(InboxPresenter.NOTIFY_INBOX_REQUESTS_COMPLETED))
        }
    }

    /**
     * Cancels the tracked background work and stops inbox refreshes until the next onResume.
     */
    fun onPaused() {
        cancelAllBackgroundActions()
        tableRequestView.context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(inboxRequestsCompletedReceiver) }
    }
}
