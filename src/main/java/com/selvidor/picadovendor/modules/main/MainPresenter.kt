/*
 * Links the main screen to the inbox through local broadcasts. The receiver is registered in
 * onResume and removed in onPaused. It takes the counts from InboxPresenter and the selected table
 * request from TableRequestPresenter. The approve and decline calls put selectedRequestedTableId
 * into their URLs, so one of the two bottom-UI broadcasts must come first. SwipeActionsRequests
 * calls back here; either success updates the view and broadcasts
 * NOTIFY_THE_APP_TO_OPEN_THE_POPUP, which InboxPresenter listens for to refresh.
 */
package com.selvidor.picadovendor.modules.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.galnolix.cocoontemplate.base_mvp.BaseActivity
import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.DeclineReasonsModel
import com.galnolix.cocoontemplate.database.OrdersModel
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.selvidor.mooveetapi.util.Constants
import com.selvidor.mooveetapi.util.Urls
import com.selvidor.picadovendor.MooveetVendorApplication
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.InboxPresenter
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.fragments.table_request_fragment.TableRequestPresenter
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.swipe_actions_requests.SwipeActionsRequests

/**
 * Keeps the table request picked in the inbox for the bottom dialog and the reason wheel, and
 * shows the inbox counts on the bottom bar.
 */
class MainPresenter(private val mainView: MainView, private val simpleName: String) :
    BasePresenter<MainView>(mainView), SwipeActionsRequests.OnSwipeActionsRequestsListener {

    private val swipeActionsRequests = SwipeActionsRequests(this, simpleName)
    /**
     * -1 means no request has been picked. The broadcasts also give -1 when their extra is
     * missing.
     */
    private var selectedRequestedTableId = -1L

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                InboxPresenter.NOTIFY_INBOX_REQUESTS_COMPLETED -> {
                    val numOfOrdersToBeApproved = intent.getIntExtra(InboxPresenter.ORDERS_TO_APPROVE_NUM_KEY, 0)
                    // Example: 3 table requests and 2 orders to approve show 5 on the inbox badge
                    // and 2 on the orders badge. Missing extras count as 0.
                    mainView.onShowTotalInboxNumber(intent.getIntExtra(InboxPresenter.TABLE_REQUESTS_NUM_KEY, 0) + numOfOrdersToBeApproved)
                    mainView.onShowTotalOrdersNumber(numOfOrdersToBeApproved)
                }
                TableRequestPresenter.NOTIFY_MAIN_BOTTOM_DIALOG_WITH_TWO_BUTTONS -> {
                    // Stored before the dialog is shown or hidden, so a button tap acts on this
                    // request.
                    selectedRequestedTableId = intent.getLongExtra(TableRequestPresenter.REQUESTED_TABLE_ID_KEY, -1L)
                    mainView.onShowAndHideBottomDialogWithTwoButtons(intent.getBooleanExtra(TableRequestPresenter.SHOULD_SHOW_KEY, false))
                }
                TableRequestPresenter.NOTIFY_MAIN_BOTTOM_WHEEL_SPINNER -> {
                    selectedRequestedTableId = intent.getLongExtra(TableRequestPresenter.REQUESTED_TABLE_ID_KEY, -1L)
                    // The wheel lists the decline reasons stored on the device for the table
                    // request type.
                    getDeclineReasonsFromLocalDataBase()
                }
            }
        }
    }

    /**
     * Firebase hands out the token only when the app was set up with Firebase; the token is then
     * registered with the backend.
     */
    fun makeRequestForPushNotificationToken() {
        // Checked first because FirebaseInstanceId.getInstance needs an initialised default app.
        // Without one, no token is requested.
        if (FirebaseApp.getApps(mainView.context!!).isNotEmpty()) {
            FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener { requestForPushNotificationToken(it.token) }
        }
    }

    internal fun requestForPushNotificationToken(token: String) {
        // The result callback is empty, so the outcome of the registration never reaches the view.
        addParser(MooveetVendorApplication.mooveetApiInstance.RequestForPushNotificationToken(token, simpleName) {}
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
    }

    fun getDeclineReasonsFromLocalDataBase() {
        addParser(DeclineReasonsModel.getListWithDeclineReasonsByTypeKey(Constants.TABLE_REQUEST_TYPE_KEY_FOR_DECLINE_REASONS,
            object : DeclineReasonsModel.OnDeclineReasonsListener {
                override fun onListWithDeclineReasonsRetrieved(list: List<DeclineReasonsModel>) {
                    mainView.onShowBottomWheelSpinner(list)
                }
            }))
    }

    fun executeApproveRequest() {
        // The id goes into the URL as text, for example 42 becomes "42". With no request picked it
        // becomes "-1".
        swipeActionsRequests.executeRequestToApproveTableRequest(Urls.getUrlToApproveTableRequest(selectedRequestedTableId.toString()), "", "")
    }

    fun executeDeclineTableRequest(declineReason: String) {
        swipeActionsRequests.executeRequestToDeclineTableRequest(Urls.getUrlToDeclineTableRequest(selectedRequestedTableId.toString()), declineReason)
    }

    /**
     * Approve and decline are handled the same way. The updated list from SwipeActionsRequests is
     * not used here.
     */
    override fun onApprovedSuccessfully(updatedListWithRequestedTable: MutableList<OrdersModel>) {
        onTableRequestAnswered()
    }

    override fun onDeclineSuccessfully(updatedListWithRequestedTable: MutableList<OrdersModel>) {
        onTableRequestAnswered()
    }

    private fun onTableRequestAnswered() {
        mainView.onRejectOrApprovedTableSuccessfully()
        // InboxPresenter's receiver refreshes the orders on this broadcast while it is registered.
        LocalBroadcastManager.getInstance(mainView.context!!).sendBroadcast(Intent(BaseActivity.NOTIFY_THE_APP_TO_OPEN_THE_POPUP))
    }

    override fun onCommonSwipeActionRequestError(status: Int, message: String?) {
        mainView.onError(getErrorMessage(message, status), status, BaseView.ErrorMessageBehavior.DIALOG)
    }

    fun onResume() {
        val filter = IntentFilter(InboxPresenter.NOTIFY_INBOX_REQUESTS_COMPLETED)
        filter.addAction(TableRequestPresenter.NOTIFY_MAIN_BOTTOM_DIALOG_WITH_TWO_BUTTONS)
        filter.addAction(TableRequestPresenter.NOTIFY_MAIN_BOTTOM_WHEEL_SPINNER)
        // Paired with the unregister in onPaused, so broadcasts sent while the screen is paused
        // are not received.
        LocalBroadcastManager.getInstance(mainView.context!!).registerReceiver(receiver, filter)
    }

    fun onPaused() {
        cancelAllBackgroundActions()
        LocalBroadcastManager.getInstance(mainView.context!!).unregisterReceiver(receiver)
    }
}
