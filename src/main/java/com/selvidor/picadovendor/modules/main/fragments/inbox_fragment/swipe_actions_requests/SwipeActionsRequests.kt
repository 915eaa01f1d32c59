/*
 * Posts the approve and decline forms with the stored token and handles every reply in execute. A
 * reply whose success flag is not true becomes an error with status 200 and the raw body as the
 * message. For table-request URLs, the table requests are read again and the new list goes to the
 * callback; other URLs get the order callbacks with no data.
 */
package com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.swipe_actions_requests

import android.os.Handler
import android.os.Looper

import com.galnolix.cocoontemplate.Interactor.BaseInteractor
import com.galnolix.cocoontemplate.application.CocoonApplication
import com.galnolix.cocoontemplate.database.OrdersModel
import com.galnolix.cocoontemplate.network.CallHeaders
import com.galnolix.cocoontemplate.network.OkHttpSingleton
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.mooveetapi.util.Urls

import okhttp3.FormBody
import okhttp3.Request

import org.json.JSONObject

/**
 * Approve and decline requests of table requests and orders to approve. The answered row takes the
 * status the server returns, and the listener is called on the main thread.
 */
class SwipeActionsRequests(private val listener: OnSwipeActionsRequestsListener, private val simpleName: String) : BaseInteractor() {

    /**
     * Every listener call is posted through this handler so that it runs on the main thread; the
     * handler is also registered with addHandler.
     */
    private val mainHandler = Handler(Looper.getMainLooper()).also { addHandler(it) }

    fun executeRequestToApproveTableRequest(url: String, pickUpTime: String, comment: String) {
        val body = FormBody.Builder().add("restaurant_comment", comment)
        // restaurant_comment is always sent, even when empty, but pickup_datetime is added only
        // for a non-empty pickUpTime.
        if (pickUpTime != "") body.add("pickup_datetime", pickUpTime)
        execute(url, body.build(), true)
    }

    /**
     * A decline form carries only the reason. Passing false as isApprove sends a success to the
     * decline callbacks.
     */
    fun executeRequestToDeclineTableRequest(url: String, declineReason: String) {
        execute(url, FormBody.Builder().add("rejection_reason", declineReason).build(), false)
    }

    private fun execute(url: String, body: FormBody, isApprove: Boolean) {
        OkHttpSingleton.instance()?.execute(Request.Builder().url(url).headers(CallHeaders.authorizedFormHeaders(SData.token.toString()))
            .tag(simpleName).post(body).build(), object : OkHttpSingleton.OkHttpResponse {
            override fun onResponse(data: String, url: String) {
                val json = JSONObject(data)
                // A missing or false success flag counts as a failure, and the local row is then
                // left unchanged.
                if (!json.optBoolean("success")) {
                    onError(200, data)
                    return
                }
                // If no local row has the returned id (optLong gives 0 when the id is absent), the
                // update is skipped but the listener is still called.
                CocoonApplication.getInstance().daoSession.ordersModelDao.load(json.optLong("id"))?.let {
                    it.status = json.optString("status")
                    it.update()
                }
                mainHandler.post {
                    // The url here is the one passed back with the response, and its table-request
                    // prefix decides which group of callbacks runs.
                    if (url.startsWith(Urls.GET_TABLE_REQUEST)) {
                        addParser(OrdersModel.getTableRequest {
                            if (isApprove) listener.onApprovedSuccessfully(it) else listener.onDeclineSuccessfully(it)
                        })
                    } else if (isApprove) listener.onOrderApprovedSuccessfully() else listener.onOrderDeclineSuccessfully()
                }
            }

            override fun onError(status: Int, message: String?) {
                mainHandler.post { listener.onCommonSwipeActionRequestError(status, message) }
            }
        })
    }

    /**
     * Every method except the error callback has an empty default, so a listener overrides only
     * the results it needs.
     */
    interface OnSwipeActionsRequestsListener {
        fun onApprovedSuccessfully(updatedListWithRequestedTable: MutableList<OrdersModel>) {}
        fun onDeclineSuccessfully(updatedListWithRequestedTable: MutableList<OrdersModel>) {}
        fun onOrderApprovedSuccessfully() {}
        fun onOrderDeclineSuccessfully() {}
        fun onOrderDeleted() {}
        fun onCommonSwipeActionRequestError(status: Int, message: String?)
    }
}
