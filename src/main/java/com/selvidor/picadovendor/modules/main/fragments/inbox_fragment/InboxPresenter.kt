/*
 * Runs the inbox load as a chain. The table request list is parsed and its open entries counted,
 * and only then are the orders to approve fetched, parsed and counted. Because of this chain, both
 * counts are reported together. Both fetches go through get, which sends the stored token through
 * OkHttpSingleton and shows a dialog on error, ending the chain there. refreshReceiver answers
 * NOTIFY_THE_APP_TO_OPEN_THE_POPUP by asking the view to refresh. requestDeclineReasons is
 * separate and passes the reasons to CocoonAsyncParser with an empty listener.
 */
package com.selvidor.picadovendor.modules.main.fragments.inbox_fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser
import com.galnolix.cocoontemplate.base_mvp.BaseActivity
import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.DeclineReasonsModel
import com.galnolix.cocoontemplate.database.OrdersModel
import com.galnolix.cocoontemplate.network.CallHeaders
import com.galnolix.cocoontemplate.network.OkHttpSingleton
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.mooveetapi.util.Urls
import com.selvidor.picadovendor.MooveetVendorApplication
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.helper_classes.HandleUIChangesOfTableRequestRecyclerItems

import okhttp3.Request

import org.json.JSONArray
import org.json.JSONObject

/**
 * Fetches the table requests, then the orders to approve (the table-request save empties the orders
 * table first), and tells the view, Main's badges and both inbox pages how many wait for an answer.
 */
class InboxPresenter(private val inboxView: InboxView, private val simpleName: String) : BasePresenter<BaseView>(inboxView) {

    /**
     * Shared with MainPresenter's receiver, so the action and both extra keys must match on both
     * sides.
     */
    companion object {
        const val NOTIFY_INBOX_REQUESTS_COMPLETED = "notify_inbox_requests_completed"
        const val TABLE_REQUESTS_NUM_KEY = "table_requests_num_key"
        const val ORDERS_TO_APPROVE_NUM_KEY = "orders_to_approve_num_key"
    }

    /**
     * Any intent it gets starts a refresh. It is registered only for
     * NOTIFY_THE_APP_TO_OPEN_THE_POPUP.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            inboxView.onRefreshOrders()
        }
    }

    fun requestDeclineReasons() {
        addParser(MooveetVendorApplication.mooveetApiInstance.RequestReasonsToDecline(simpleName) { resource ->
            resource.data?.let {
                addParser(CocoonAsyncParser(DeclineReasonsModel::class.java, JSONArray(it), CocoonAsyncParser.ResultListener<DeclineReasonsModel> {}))
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
    }

    fun executeTableRequest() {
        get(Urls.GET_TABLE_REQUEST) { data ->
            addParser(CocoonAsyncParser(OrdersModel::class.java, JSONArray(data), CocoonAsyncParser.ResultListener<OrdersModel> { tables ->
                executeOrdersToApproveRequest(countWaiting(tables.orEmpty()))
            }))
        }
    }

    private fun executeOrdersToApproveRequest(numOfRequestedTables: Int) {
        get(Urls.GET_ORDERS_TO_APPROVED_URL) { data ->
            addParser(CocoonAsyncParser(OrdersModel::class.java, JSONObject(data), CocoonAsyncParser.ResultListener<OrdersModel> { orders ->
                val numOfOrdersToBeApproved = countWaiting(orders.orEmpty().filter { it.orderType != OrdersModel.OrdersType.TABLE_REQUEST.ordinal })
                inboxView.onBasicRequestCompleted(numOfRequestedTables, numOfOrdersToBeApproved)
                // A view without a context still gets the counts, but no broadcast is sent.
                inboxView.context?.let {
                    LocalBroadcastManager.getInstance(it).sendBroadcast(Intent(NOTIFY_INBOX_REQUESTS_COMPLETED)
                        .putExtra(TABLE_REQUESTS_NUM_KEY, numOfRequestedTables)
                        .putExtra(ORDERS_TO_APPROVE_NUM_KEY, numOfOrdersToBeApproved))
                }
            }))
        }
    }

    /**
     * An entry counts only when it has a status that is not yet declined or approved. A null
     * status is not counted. Example: one open, one approved and one with a null status give 1.
     */
    private fun countWaiting(list: List<OrdersModel>) =
        list.count { it.status?.let { status -> !HandleUIChangesOfTableRequestRecyclerItems.isRequestedTableAlreadyDeclineOrApproved(status) } ?: false }

    private fun get(url: String, listener: (String) -> Unit) {
        // With no stored token, authorizedHeaders sends only Accept. The ?. skips the call when
        // instance() returns null.
        OkHttpSingleton.instance()?.execute(Request.Builder().url(url).headers(CallHeaders.authorizedHeaders(SData.token)).tag(simpleName).get().build(),
            object : OkHttpSingleton.OkHttpResponse {
                override fun onResponse(data: String, url: String) {
                    listener(data)
                }

                override fun onError(status: Int, message: String?) {
                    // On error the listener is not called, so the chain stops and no counts are
                    // reported.
                    inboxView.onError(getErrorMessage(message, status), status, BaseView.ErrorMessageBehavior.DIALOG)
                }
            })
    }

    fun onResume() {
        // Registered only while the view has a context. The unregister in onPaused mirrors this.
        inboxView.context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(refreshReceiver,
                IntentFilter(BaseActivity.NOTIFY_THE_APP_TO_OPEN_THE_POPUP))
        }
    }

    fun onPaused() {
        cancelAllBackgroundActions()
        inboxView.context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(refreshReceiver) }
    }
}
