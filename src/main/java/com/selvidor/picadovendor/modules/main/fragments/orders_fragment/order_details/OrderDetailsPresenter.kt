/*
 * Drives the order-details screen: it fetches one order from the backend, parses it off the main
 * thread into view-ready rows, approves orders, and prints the bill on a Bluetooth printer. For
 * details, the dine-in or take-away request feeds its raw response to loadTheData. That step
 * builds an OrdersDetailsModel and the list of OrderDetailsCreateDataModel the view shows. For
 * printing, loadTheBillText composes plain text in the background, then printBill writes printer
 * command arrays and GBK-encoded text through BluetoothService. Connection state comes back
 * through mHandler, and the printer address is kept in preferences under "address_key".
 * initBluetoothService must run before printing or onResume can reach the printer, and onDestroy
 * stops the service and drops pending messages.
 */
package com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.AsyncTask
import android.os.Handler
import android.os.Message
import android.widget.Toast

import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser
import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.base_mvp.BaseView.ErrorMessageBehavior
import com.galnolix.cocoontemplate.database.OpeningHoursModel
import com.galnolix.cocoontemplate.database.OrdersDetailsModel
import com.galnolix.cocoontemplate.database.OrdersModel
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.network.CallHeaders
import com.galnolix.cocoontemplate.network.OkHttpSingleton
import com.galnolix.cocoontemplate.preferences.PrefsUtils
import com.galnolix.cocoontemplate.sml.SData
import com.galnolix.cocoontemplate.utils.Converters
import com.selvidor.mooveetapi.extension.isNotEmptyOrNullOrNullString
import com.selvidor.mooveetapi.models.Resource
import com.selvidor.mooveetapi.network.MooveetApiManager
import com.selvidor.mooveetapi.util.Urls
import com.selvidor.picadovendor.MooveetVendorApplication
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.swipe_actions_requests.SwipeActionsRequests
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details.models.BillInfoModel
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details.models.OrderDetailsCreateDataModel
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details.printer.BluetoothService
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details.printer.Command
import com.selvidor.picadovendor.util.HelperMethodsClass

import java.io.UnsupportedEncodingException

import okhttp3.FormBody
import okhttp3.Request

import org.json.JSONObject

/**
 * The view arrives both as the base presenter's BaseView and as the typed field below;
 * activityName is passed on to both order-detail requests.
 */
class OrderDetailsPresenter(orderDetailsView: OrderDetailsView, private val activityName: String) :
        BasePresenter<BaseView>(orderDetailsView), SwipeActionsRequests.OnSwipeActionsRequestsListener {
    /**
     * Kept with its concrete type so the screen-specific callbacks (onConnected, onProgressDialog,
     * onOrderApproved) can be called without casting the base view.
     */
    private var orderDetailsView: OrderDetailsView = orderDetailsView
    private val mooveetApiManager: MooveetApiManager = MooveetVendorApplication.mooveetApiInstance
    /**
     * The presenter passes itself as the listener, so the swipe-action callbacks overridden below
     * are where its dine-in approval results are handled in this class.
     */
    private val swipeActionsRequest = SwipeActionsRequests(this, "orders_to_approve_fragment")
    /**
     * Null until initBluetoothService; checkIfPrinterConnected only asks it for a device when it
     * is set.
     */
    private var mBluetoothAdapter: BluetoothAdapter? = null
    /**
     * Null until initBluetoothService; every use goes through a null check or a safe call.
     */
    private var mService: BluetoothService? = null
    /**
     * Created with Handler(), so it binds to the looper of the thread that builds the presenter,
     * and its callbacks touch the view on that thread.
     */
    private val mHandler: Handler = object : Handler() {

        // Of the message types in the companion object, only MESSAGE_STATE_CHANGE is acted on
        // here, with the new state in arg1; any other what or state is ignored.
        override fun handleMessage(msg: Message?) {
            if (msg != null) {
                when (msg.what) {
                    MESSAGE_STATE_CHANGE -> when (msg.arg1) {
                        // A completed connection hides the progress dialog and tells the view it
                        // may print.
                        BluetoothService.STATE_CONNECTED -> {
                            this@OrderDetailsPresenter.orderDetailsView.onProgressDialog(false)
                            this@OrderDetailsPresenter.orderDetailsView.onConnected(true)

                        }
                        // Connecting only shows the progress dialog; the outcome arrives as a
                        // later message.
                        BluetoothService.STATE_CONNECTING ->
                            this@OrderDetailsPresenter.orderDetailsView.onProgressDialog(true)
                        // STATE_LISTEN is treated as a lost or failed connection: the dialog is
                        // hidden, the view is marked disconnected and a toast is shown.
                        BluetoothService.STATE_LISTEN -> {
                            this@OrderDetailsPresenter.orderDetailsView.onProgressDialog(false)
                            this@OrderDetailsPresenter.orderDetailsView.onConnected(false)
                            Toast.makeText(this@OrderDetailsPresenter.orderDetailsView.context, this@OrderDetailsPresenter.orderDetailsView.context?.getString(R.string.printer_not_connected), Toast.LENGTH_SHORT).show()

                        }
                    }
                }
            }
        }

    }

    /**
     * Dine-in approval through SwipeActionsRequests ends in the same view call as the direct
     * take-away approval, so the screen reacts the same way to both.
     */
    override fun onOrderApprovedSuccessfully() {
        orderDetailsView.onOrderApproved()
    }

    /**
     * Only forwards to the listener's default; no list update reaches this screen.
     */
    override fun onApprovedSuccessfully(updatedListWithRequestedTable: MutableList<OrdersModel>) {
        super.onApprovedSuccessfully(updatedListWithRequestedTable)
    }

    override fun onDeclineSuccessfully(updatedListWithRequestedTable: MutableList<OrdersModel>) {
        super.onDeclineSuccessfully(updatedListWithRequestedTable)
    }

    /**
     * Errors from the swipe requests use the same message builder and dialog style as the REST
     * errors below.
     */
    override fun onCommonSwipeActionRequestError(status: Int, message: String?) {
        orderDetailsView.onError(getErrorMessage(message, status), status ,ErrorMessageBehavior.DIALOG)

    }

    /**
     * Forwards to the default; the view is not told of a decline from here.
     */
    override fun onOrderDeclineSuccessfully() {
        super.onOrderDeclineSuccessfully()
    }

    /**
     * Forwards to the default; nothing on this screen reacts to a deletion.
     */
    override fun onOrderDeleted() {
        super.onOrderDeleted()
    }


    /**
     * REQUEST_CONNECT_DEVICE and MESSAGE_STATE_CHANGE share the value 1, but one is compared with
     * activity request codes and the other with msg.what, so they never meet.
     */
    companion object {
        const val REQUEST_CONNECT_DEVICE = 1
        // Message types sent from the BluetoothService Handler
        const val MESSAGE_STATE_CHANGE = 1
        const val MESSAGE_READ = 2
        const val MESSAGE_WRITE = 3
        const val MESSAGE_DEVICE_NAME = 4
        const val MESSAGE_TOAST = 5
        const val MESSAGE_CONNECTION_LOST = 6
        const val MESSAGE_UNABLE_CONNECT = 7
        const val DEVICE_NAME = "device_name"
        const val TOASTS = "toast"
    }


    /**
     * Stopping the service ends the printer link, and removeCallbacksAndMessages(null) drops every
     * queued message, so no state change reaches a destroyed view.
     */
    fun onDestroy() {
        mService?.stop()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Does nothing before initBluetoothService has created the service.
     */
    fun onResume() {
        if (mService != null) {
            // Only if the state is STATE_NONE, do we know that we haven't started already
            if (mService!!.state == BluetoothService.STATE_NONE) {
                // Start the Bluetooth services
                mService?.start()
            }
        }
    }

    /**
     * Only cancels background work; the Bluetooth service keeps running until onDestroy.
     */
    fun onPause() {
        cancelAllBackgroundActions()
    }

    /**
     * Throws if the view has no context yet, because of the !! on context. After the service and
     * adapter are set it immediately tries the saved printer address, so a known printer
     * reconnects without a new pick.
     */
    fun initBluetoothService() {
        mService = BluetoothService(orderDetailsView.context!!, mHandler)
        // Get the local Bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        checkIfPrinterConnected()
    }

    /*//START  REST APIS*/

    fun requestForOrderDetails(id: Long, orderType: Int, comeFromOrderFragment: Boolean) {


        // Any orderType other than the dine-in ordinal, including unknown values, takes the
        // take-away request. Both branches send the response through loadTheData with the same
        // view callback.
        if (orderType == OrdersModel.OrdersType.DINE_IN_ORDER.ordinal) {

            addParser(mooveetApiManager.RequestDineInDetailsOrder(id, activityName, comeFromOrderFragment) { resource ->
                loadTheData(resource, orderType, comeFromOrderFragment) { orderDetailsView.getTheOrderDetailsObject(it) }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
        } else {

            addParser(mooveetApiManager.RequestTakeAwayDetailsOrder(id, activityName, comeFromOrderFragment) { resource ->
                loadTheData(resource, orderType, comeFromOrderFragment) { orderDetailsView.getTheOrderDetailsObject(it) }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
        }
    }
    /*//END  REST APIS*/

    /*//START PRINTING*/
    fun printBillOrder(ordersDetailsModel: OrdersDetailsModel) {
        // Two steps: the text is built off the main thread, and printBill runs from onPostExecute
        // with the finished BillInfoModel.
        loadTheBillText(ordersDetailsModel) { printBill(it) }

    }

    /**
     * doInBackground always returns a model unless it throws, so the null check in onPostExecute
     * only skips printing when no result was produced.
     */
    private fun loadTheBillText(ordersDetailsModel: OrdersDetailsModel, listener: (billModel: BillInfoModel) -> Unit) {
        addParser(object : AsyncTask<Void, Void, BillInfoModel>() {

            override fun doInBackground(vararg params: Void?): BillInfoModel? {
                // The DAO session is attached first so that the menuItemsList and myProfile
                // lookups below can load from the database.
                ordersDetailsModel.__setDaoSession(MooveetVendorApplication.getInstance()?.daoSession)
                var mBill = ""
                val menuItemsList = ordersDetailsModel.menuItemsList
                // The order number is kept apart from the body because printBill sends it first
                // with different command settings.
                var title = "${orderDetailsView.context?.getString(R.string.order_num)}:${ordersDetailsModel.order_number}\n"

                mBill += RestaurantModel.getTheRestaurant().name + "\n"
                // A datetime of -1 means no dine-in time, so the pickup time is printed instead;
                // for example datetime -1 with a set pickup_datetime prints the pickup time.
                mBill += "${orderDetailsView.context?.getString(R.string.date)}: ${Converters.parseDateFormatForNormalOne(if (ordersDetailsModel.datetime != -1L) ordersDetailsModel.datetime else ordersDetailsModel.pickup_datetime)}" + "\n" + "---------------------------------" + "\n"

                val myProfile = ordersDetailsModel.myProfile
                var clientInfo =
                        "${orderDetailsView.context?.getString(R.string.client_name)}: ${myProfile.first_name} ${myProfile.last_name}\n"
                // Phone and customer comment lines are added only when the value is not empty and
                // not a "null" string, while name and guest count are always printed.
                if (isNotEmptyOrNullOrNullString(myProfile.phone_number))
                    clientInfo += "${orderDetailsView.context?.getString(R.string.client_number)}: ${myProfile.phone_number}\n"
                if (isNotEmptyOrNullOrNullString(ordersDetailsModel.customer_comment))
                    clientInfo += "${orderDetailsView.context?.getString(R.string.customer_instructions)}: ${ordersDetailsModel.customer_comment}\n"
                clientInfo += "${orderDetailsView.context?.getString(R.string.num_of_guest)}: ${ordersDetailsModel.no_of_guest}\n"
                mBill += clientInfo + "---------------------------------\n"
                mBill += "${orderDetailsView.context?.getString(R.string.item_details)}:\n"

                /*Fill the data */

                for (item in menuItemsList) {
                    // An item with a blank name loses only its own line; its extras, serving
                    // options and notes are still printed below.
                    if (isNotEmptyOrNullOrNullString(item.name)) {
                        mBill += item.name + " (QTY" + ":" + item.quantity + ")" + "         " + item.priceCurrency + " " + item.price + "\n"
                    }

                    // The "Extras" heading depends only on the list being non-empty, so it can
                    // appear with no lines under it when every extra name is blank.
                    if (!item.extrasModelList.isEmpty())
                        mBill += "${orderDetailsView.context?.getString(R.string.extras)}:" + "\n"
                    for (extra in item.extrasModelList) {
                        if (isNotEmptyOrNullOrNullString(extra.name)) {
                            mBill += extra.name + "                " + extra.priceCurrency + " " + extra.price + "\n"
                        }
                    }

                    // Same rule as extras: the heading follows the list size, the lines follow the
                    // names.
                    if (!item.servingOptionModelList.isEmpty()) {
                        mBill += "${orderDetailsView.context?.getString(R.string.serving_options)}:" + "\n"
                    }
                    for (serving in item.servingOptionModelList) {
                        if (isNotEmptyOrNullOrNullString(serving.name)) {
                            mBill += serving.name + "                " + serving.priceCurrency + " " + serving.price + "\n"
                        }
                    }
                    // Notes go on their own line under a heading, after the item's options.
                    if (isNotEmptyOrNullOrNullString(item.special_instructions)) {
                        mBill += "${orderDetailsView.context?.getString(R.string.notes)}:" + "\n" +
                                item.special_instructions + "\n"
                    }


                }

                /*End the data */

                /*Fill the total price */

                mBill += "---------------------------------" + "\n"
                // No trailing newline here; printBill appends one before sending the body.
                mBill += "TOTAL" + " " + "AMOUNT" + "         " + ordersDetailsModel.ttl_price_currency + " " + ordersDetailsModel.ttl_price

                return BillInfoModel(mBill, title)
            }


            // Runs on the main thread, so printBill and its toasts happen there.
            override fun onPostExecute(result: BillInfoModel?) {
                super.onPostExecute(result)
                if (result != null) {
                    listener(result)
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
    }


    /**
     * Sends four blocks in a fixed order: the order number, then the bill body, then two empty
     * lines, then a last setting before GS_V_m_n. Index 2 of the shared Command arrays is
     * overwritten before each block, so the values written last stay in those arrays for any later
     * user.
     */
    private fun printBill(billModel: BillInfoModel) {
        try {
            Command.ESC_Align[2] = 0x01.toByte()
            sendDataByte(Command.ESC_Align)
            sendDataByte(Command.ESC_Align)
            Command.GS_ExclamationMark[2] = 0x11.toByte()
            sendDataByte(Command.GS_ExclamationMark)
            val order = billModel.orderNumber + "\n"
            // Text is sent as GBK bytes, the same charset used for the body and the blank lines.
            sendDataByte(order.toByteArray(charset("GBK")))

            Command.ESC_Align[2] = 0x00.toByte()
            sendDataByte(Command.ESC_Align)
            Command.GS_ExclamationMark[2] = 0x00.toByte()
            sendDataByte(Command.GS_ExclamationMark)
            val bill = billModel.bill + "\n"
            sendDataByte(bill.toByteArray(charset("GBK")))

            Command.ESC_Align[2] = 0x01.toByte()
            sendDataByte(Command.ESC_Align)
            Command.GS_ExclamationMark[2] = 0x11.toByte()
            sendDataByte(Command.GS_ExclamationMark)
            // Two newlines sent with the settings of the title block.
            sendDataByte(("\n" + "\n").toByteArray(charset("GBK")))

            Command.ESC_Align[2] = 0x00.toByte()
            sendDataByte(Command.ESC_Align)
            Command.GS_ExclamationMark[2] = 0x00.toByte()
            sendDataByte(Command.GS_ExclamationMark)
            Command.ESC_Align[2] = 0x02.toByte()
            sendDataByte(Command.ESC_Align)
            // Sent last, after every text block has been written.
            sendDataByte(Command.GS_V_m_n)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

    }

    // Sends an array of bytes to the printer
    private fun sendDataByte(data: ByteArray?) {
        // Check that we're actually connected before trying printing
        if (mService != null && mService!!.state == BluetoothService.STATE_CONNECTED) {
            // Get the message bytes and tell the BluetoothService to write
            mService?.write(data)
            return
        }
        // Reached for each call while disconnected, so one printBill call on a disconnected
        // printer shows the toast and marks the view disconnected once per send.
        Toast.makeText(orderDetailsView.context, orderDetailsView.context?.getString(R.string.printer_not_connected), Toast.LENGTH_SHORT).show()
        orderDetailsView.onConnected(false)
    }

    /**
     * The device address is read from the "device_address" extra only when the pick returned
     * RESULT_OK; any other request code is ignored.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {

            // The custom decline screen's result code is not checked.
            OrderDetailsActivity.DECLINE_CUSTOM_ORDER_KEY -> {
                // Runs for any result code of the custom decline screen, including cancel.
                orderDetailsView.onCustomDeclinedFinished();
            }

            // A missing extra saves an empty address, which then fails the address check in
            // checkIfPrinterConnected, so nothing connects.
            REQUEST_CONNECT_DEVICE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Get the device MAC address
                    val address = data?.extras?.getString(
                            "device_address") ?: ""
                    // Save the device address
                    PrefsUtils.instance()?.saveStringToPrefs("address_key" , address)

                    // Connects at once to the just-saved address; success or failure comes back
                    // through mHandler.
                    checkIfPrinterConnected()
                }
            }


        }


    }


    /**
     * Reads the address from preferences, so it works for both a fresh pick and a restart.
     */
    private fun checkIfPrinterConnected()
    {
        val address = PrefsUtils.instance()?.getStringFromPrefs("address_key");
        // BluetoothAdapter.checkBluetoothAddress returns false for null or badly formed strings,
        // and in that case no connect is tried and the view is not told.
        if (BluetoothAdapter.checkBluetoothAddress(address)) {
            val device = mBluetoothAdapter?.getRemoteDevice(address)
            // Attempt to connect to the device
            if (device != null) {
                mService?.connect(device)
            } else {
                // Reached when no adapter was found, since getRemoteDevice is then never called.
                orderDetailsView.onConnected(false)

            }
        }
    }


    /*//END PRINTING*/

    fun executeRequestToApproveOrder(orderModel: OrdersDetailsModel, pickUpTime: String, comment: String) {
        // An empty pickup time stops here with a local dialog and status -1, and nothing is sent.
        if (pickUpTime != "") {
            // Posts the comment and pickup time as form fields with the authorized headers;
            // SData.token must be set, or the !! throws before the request is built.
            OkHttpSingleton.instance()?.execute(Request.Builder().url(Urls.getUrlToApproveTakeAwayOrder(orderModel.id.toString())).headers(CallHeaders.authorizedFormHeaders(token = SData.token!!)).post(FormBody.Builder().add("restaurant_comment", comment).add("pickup_datetime", pickUpTime).build()).build(), object : OkHttpSingleton.OkHttpResponse {
                override fun onDataResponse(response: ByteArray?, url: String, status: Int) {
                    super.onDataResponse(response, url, status)
                }

                override fun onExpired(initialRequest: Request, listener: OkHttpSingleton.OkHttpResponse, activity: Activity) {
                    super.onExpired(initialRequest, listener, activity)
                }

                override fun onResponse(response: String, url: String) {
                    // The view hears of approval only when the JSON has success true; a false or
                    // missing flag on a normal response shows nothing.
                    if (JSONObject(response).optBoolean("success")) {
                        orderDetailsView.onOrderApproved()
                    }
                }

                override fun onError(status: Int, response: String?) {
                    orderDetailsView.onError(getErrorMessage(response, status), status ,ErrorMessageBehavior.DIALOG)
                }


            })

        } else {
            orderDetailsView.onError("You should set pick up time",-1 ,ErrorMessageBehavior.DIALOG)
        }


    }
    /**
     * Dine-in approval needs no pickup time and passes an empty string in its place; the outcome
     * arrives through the swipe-action overrides above.
     */
    fun executeRequestToApproveDineInOrder(orderModel: OrdersDetailsModel,  comment: String) {

            swipeActionsRequest.executeRequestToApproveTableRequest(Urls.getUrlToApproveDineInOrder(orderModel.id.toString()),"",comment)



    }

    /**
     * hourOfDay and minute are not checked here; they are passed back to the view with the result
     * so it can apply the chosen time.
     */
    fun checkIfSelectedTimeIsValid(selectedTime: String, hourOfDay: Int, minute: Int, openingHourList: MutableList<OpeningHoursModel>) {

        addParser(HelperMethodsClass.isSelectedTimeValid(selectedTime, openingHourList, { isValid ->
            orderDetailsView.onSelectedTakeAwayTimeValidation(isValid, selectedTime, hourOfDay, minute)
        }))


    }




    /**
     * On an ERROR resource the dialog is shown and no parsing starts. Otherwise the view first
     * gets the first row's OrdersDetailsModel, and then the listener gets the whole list.
     */
    private fun loadTheData(resource: Resource<String>, orderType: Int, comeFromOrderFragment: Boolean, listener: (List<OrderDetailsCreateDataModel>) -> Unit) {
        if (resource.status == Resource.Status.ERROR)
            return orderDetailsView.onError(getErrorMessage(resource.message, resource.statusCode), resource.statusCode, ErrorMessageBehavior.DIALOG)

        addParser(object : AsyncTask<Void, Void, List<OrderDetailsCreateDataModel>>() {
            override fun onPostExecute(result: List<OrderDetailsCreateDataModel>?) {
                super.onPostExecute(result)
                if ((result != null)) {
                    orderDetailsView.onOrderDetailsModel(result.first().ordersDetailsModel)
                    listener(result)
                }
            }

            // JSONObject throws on a body that is not JSON, which ends the task without a result.
            override fun doInBackground(vararg params: Void?): List<OrderDetailsCreateDataModel>? {
                // The constructor parses the response and saves the order with its items
                val ordersDetailsModel = OrdersDetailsModel(JSONObject(resource.data))
                //set the daoSession for this accessor
                ordersDetailsModel.__setDaoSession(MooveetVendorApplication.getInstance()?.daoSession)
                // Confirmed orders are shown read-only; orders to approve get the comment box,
                // the pickup time and the buttons.
                return if (comeFromOrderFragment) OrderDetailsCreateDataModel.createTheOrderDetailModel(ordersDetailsModel, orderType)
                else OrderDetailsCreateDataModel.createTheOrderDetailModelFromOrdersToApproved(ordersDetailsModel, orderType)
            }


        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))

    }

    /**
     * Every stored OrdersModel row is deleted before the request is sent. The response is then
     * parsed with an empty listener, so only what the parser stores remains.
     */
    private fun executeTableRequestFromRemote() {
        OrdersModel.deleteAllDataFromDatabase();
        OkHttpSingleton.instance()?.execute(Request.Builder().url("https://backend.example/api/vendors/orders/table_requests/").headers(CallHeaders.authorizedFormHeaders(token = SData.token!!)).get().build(), object : OkHttpSingleton.OkHttpResponse {
            override fun onResponse(response: String, url: String) {
                // The JSON is parsed and saved in the background; nothing is shown from it.
                addParser(CocoonAsyncParser(OrdersModel::class.java, JSONObject(response), CocoonAsyncParser.ResultListener<OrdersModel> { }) as AsyncTask<*, *, *>)

            }

            override fun onError(status: Int, response: String?) {
                orderDetailsView.onError(getErrorMessage(response, status),status ,ErrorMessageBehavior.DIALOG)
            }
        })
    }

    internal fun executeOrdersToApprovedRequest() {

        // Like the table request but without clearing OrdersModel first; the parsed result is not
        // passed to the view.
        OkHttpSingleton.instance()?.execute(Request.Builder().url("https://backend.example/api/vendors/orders/orders_to_approve/").headers(CallHeaders.authorizedFormHeaders(token = SData.token!!)).get().build(), object : OkHttpSingleton.OkHttpResponse {
            override fun onResponse(response: String, url: String) {
                addParser(CocoonAsyncParser<OrdersModel>(OrdersModel::class.java, JSONObject(response), CocoonAsyncParser.ResultListener { }))


            }

            override fun onExpired(initialRequest: Request, listener: OkHttpSingleton.OkHttpResponse, activity: Activity) {
                super.onExpired(initialRequest, listener, activity)
            }

            // Errors use the same message builder and dialog behavior as every other request in
            // this presenter.
            override fun onError(status: Int, response: String?) {
                orderDetailsView.onError(getErrorMessage(response, status),status ,ErrorMessageBehavior.DIALOG);
            }


        })

    }


}
