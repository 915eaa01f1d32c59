/*
 * Shows one order's details as a list and lets the vendor approve it, decline it, set or change a
 * pickup time, dial the customer and print the bill over Bluetooth. The order id, type, origin
 * flag and opening hours arrive as intent extras. They drive the first details request to the
 * presenter, which answers through the OrderDetailsView callbacks that fill the adapter and store
 * the current model. A picked time goes to the presenter for checking against opening hours, and
 * the reply sets vendorRequestedPickupTime, which the approve click then prefers. Lifecycle events
 * are forwarded to the presenter, and its connection callback decides whether printing is
 * possible.
 */
package com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.galnolix.cocoontemplate.base_mvp.BaseActivity
import com.galnolix.cocoontemplate.database.OpeningHoursModel
import com.galnolix.cocoontemplate.database.OrdersDetailsModel
import com.galnolix.cocoontemplate.database.OrdersModel
import com.galnolix.cocoontemplate.utils.Converters.parseDateFormatForNormalEleven
import com.galnolix.cocoontemplate.utils.Converters.parseDateFormatForNormalTen
import com.galnolix.cocoontemplate.utils.Converters.parseLongTimeToStringT
import com.galnolix.cocoontemplate.utils.Converters.parseStringDateToLongWithFormat4
import com.selvidor.mooveetapi.extension.loadImageToImageView
import com.selvidor.mooveetapi.extension.setCustomStatusBarColor
import com.selvidor.picadovendor.MooveetVendorApplication
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.activity.ReasonsToDeclineOrderActivity
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details.adapters.OrderDetailsAdapter
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details.models.OrderDetailsCreateDataModel
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details.printer.DeviceListActivity
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes.TimePickerFragment

import kotlinx.android.synthetic.main.activity_order_details.*

import java.util.Calendar

class OrderDetailsActivity : BaseActivity<OrderDetailsPresenter>(),
    OrderDetailsView,
    View.OnClickListener,
    OrderDetailsAdapter.OrderDetailsListener,
    TimePickerFragment.OnTimePickerFragmentListener {

    /**
     * Read from the "from_order_fragment" extra (default false) and passed both to the adapter and
     * to the details request.
     */
    private var comeFromOrderFragment: Boolean = false

    /**
     * Changed only by onConnected; while false, the print button offers the device list instead of
     * printing.
     */
    private var isConnected = false

    private var orderDetailsAdapter: OrderDetailsAdapter? = null

    /**
     * Stays -1 when the extra is missing, and then no toolbar background is loaded.
     */
    private var orderType: Int = -1

    private var id: Long = -1

    /**
     * Empty means no vendor-chosen time; on approval a non-empty value wins over the customer's
     * requested time.
     */
    private var vendorRequestedPickupTime: String = ""

    /**
     * Set only after a valid picker selection; appended to comment when approving.
     */
    private var changedPickupTimeComment: String = ""

    private var comment: String = ""

    /**
     * Replaced by the presenter callback and by pickup-row clicks; this is the model that is
     * printed and approved with a vendor time.
     */
    private var orderDetailModel = OrdersDetailsModel()

    /**
     * Stays empty when the extra is absent; it is handed to the presenter to validate picked
     * times.
     */
    private var openingHoursList: MutableList<OpeningHoursModel> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_details)
        setCustomStatusBarColor()
        initViewAndData()
    }

    override fun onStart() {
        presenter.initBluetoothService()
        super.onStart()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        presenter.onResume()
        super.onResume()
    }

    override fun onPause() {
        presenter.onPause()
        super.onPause()
    }

    /**
     * Intent data must be read first, because the adapter needs comeFromOrderFragment and the
     * request needs id and orderType.
     */
    private fun initViewAndData() {
        getIntentData()
        initAdapter()
        initListeners()
        setTheNavigationBarBackground()
        makeRequestForOrderDetails()
    }

    private fun setTheNavigationBarBackground() {
        if (orderType != -1) toolbar_bg.loadImageToImageView(getTheCorrectBackgroundNavigationBar(orderType))
    }

    private fun makeRequestForOrderDetails() {
        presenter.requestForOrderDetails(id, orderType, comeFromOrderFragment)
    }

    private fun initListeners() {
        back_button.setOnClickListener(this)
        print_button.setOnClickListener(this)
    }

    private fun initAdapter() {
        orderDetailsAdapter = OrderDetailsAdapter(mutableListOf(), comeFromOrderFragment, this)
        order_details_recycler_view.adapter = orderDetailsAdapter
    }

    private fun getIntentData() {
        intent.apply {
            id = getLongExtra("id_order_key", -1)
            orderType = getIntExtra("order_type_key", -1)
            comeFromOrderFragment = getBooleanExtra("from_order_fragment", false)
            // The cast is unchecked; the null check keeps the empty default list when the extra is
            // missing.
            if (getSerializableExtra("opening_hours_model_list") != null)
                openingHoursList = getSerializableExtra("opening_hours_model_list") as MutableList<OpeningHoursModel>
        }
    }

    /**
     * When the order already has a requested time, the picker carries a warning title and message;
     * otherwise it only gets a title. Registering this activity routes onTimeSelected and
     * onCancelTimeSelection back here.
     */
    private fun enableTimePicker(hasRequestedPickUpTime: Boolean) {
        val timePickerFragment = TimePickerFragment()
        if (hasRequestedPickUpTime) {
            timePickerFragment.apply {
                setTitle(this@OrderDetailsActivity.getString(R.string.new_picker_time))
                setMessage("${this@OrderDetailsActivity.getString(R.string.you_are_changing_the_requested_pickup_time_so_please_make_sure_you_inform_the_client_about_the_new_pickup_time)}\n")
            }
        }
        else timePickerFragment.setTitle(getString(R.string.set_pick_up_time))
        timePickerFragment.initOnTimePickerFragmentListener(this)
        timePickerFragment.show(supportFragmentManager, "time_picker")
    }

    /**
     * The progress dialog stays up until the presenter replies through
     * onSelectedTakeAwayTimeValidation, which hides it in both branches.
     */
    override fun onTimeSelected(selectedTime: String, hourOfDay: Int, minute: Int) {
        showProgressDialog()
        presenter.checkIfSelectedTimeIsValid(selectedTime, hourOfDay, minute, openingHoursList)
    }

    override fun onCancelTimeSelection() {}

    override fun onSelectedTakeAwayTimeValidation(isValid: Boolean, selectedTime: String, hourOfDay: Int, minute: Int) {
        // A rejected time clears both the vendor time and the model's requested time (-1), and the
        // list is refreshed so the row shows no time.
        if (!isValid) {
            hideProgressDialog()
            vendorRequestedPickupTime = ""
            orderDetailModel.requested_pickup_datetime = -1
            showToast(getString(R.string.restaurant_is_closed_at_this_time))
            orderDetailsAdapter?.notifyDataSetChanged()
        } else
        {
            hideProgressDialog()
            changedPickupTimeComment = " ${getString(R.string.the_restaurant_changed_pickup_time_to)}${selectedTime}"
            // Rebuilds the picked hour and minute on today's date, keeping the current seconds. If
            // that moment is already past, it moves to the next day. Example: at 22:30, picking
            // 01:15 gives today 01:15, which is earlier than now, so it becomes tomorrow 01:15.
            val calendar = Calendar.getInstance()
            val todayCalendar = Calendar.getInstance()
            todayCalendar.timeInMillis = System.currentTimeMillis()
            calendar.timeInMillis = System.currentTimeMillis()
            orderDetailModel.requested_pickup_datetime = parseStringDateToLongWithFormat4(selectedTime)
            calendar.set(Calendar.HOUR_OF_DAY, parseDateFormatForNormalTen(orderDetailModel.requested_pickup_datetime).toInt())
            calendar.set(Calendar.MINUTE, parseDateFormatForNormalEleven(orderDetailModel.requested_pickup_datetime).toInt())
            orderDetailsAdapter?.notifyDataSetChanged()

            if (calendar.timeInMillis < todayCalendar.timeInMillis) {
                // 24 hours later
                calendar.add(Calendar.HOUR, 24)
            }
            // This formatted string is what executeRequestToApproveOrder receives on approval.
            vendorRequestedPickupTime = parseLongTimeToStringT(calendar.timeInMillis)
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            back_button -> {
                onBackPressed()
            }
            print_button -> {
                // Without a connection, the dialog button opens DeviceListActivity for a result;
                // that result reaches the presenter through onActivityResult.
                if (!isConnected) {
                    val title = ""
                    val text = getString(R.string.please_make_sure_that_bluetooth_is_already_open)
                    val buttonText = getString(R.string.ok)
                    showAlertDialogWithButton(
                        title,
                        text,
                        buttonText,
                        DialogInterface.OnClickListener { dialogInterface, i ->
                            val serverIntent = Intent(this, DeviceListActivity::class.java)
                            startActivityForResult(serverIntent, OrderDetailsPresenter.REQUEST_CONNECT_DEVICE)
                        }
                    )
                } else
                    presenter.printBillOrder(orderDetailModel)
            }
        }
    }

    /**
     * Wrapped in runOnUiThread, so the presenter may call it from any thread; the same holds for
     * onOrderApproved and onCustomDeclinedFinished.
     */
    override fun onProgressDialog(isShow: Boolean) {
        runOnUiThread {
            if (isShow){
                showProgressDialog(getString(R.string.connecting))
            } else hideProgressDialog()

        }
    }

    override fun onConnected(isConnected: Boolean) {
        this.isConnected = isConnected
    }

    override fun onOrderDetailsModel(ordersDetailsModel: OrdersDetailsModel) {
        orderDetailModel = ordersDetailsModel
    }

    override fun getTheOrderDetailsObject(orderDetailsCreateDataModelList: List<OrderDetailsCreateDataModel>) {
        orderDetailsAdapter?.loadTheData(orderDetailsCreateDataModelList)
    }

    override fun onOrderApproved() {
        runOnUiThread {
            hideProgressDialog()
            onBackPressed()
        }
    }

    override fun onSetComment(text: String) {
        comment = text
    }

    /**
     * The clicked row's model becomes the one to approve and print. An existing requested time
     * (not -1) selects the warning picker and seeds vendorRequestedPickupTime, so approving
     * without picking keeps that time.
     */
    override fun onPickupTimeClicked(orderDetailsCreateDataModel: OrderDetailsCreateDataModel) {
        orderDetailModel = orderDetailsCreateDataModel.ordersDetailsModel

        enableTimePicker(orderDetailsCreateDataModel.ordersDetailsModel.requested_pickup_datetime != -1L)

        if (orderDetailsCreateDataModel.ordersDetailsModel.requested_pickup_datetime != -1L)
            vendorRequestedPickupTime =
                parseLongTimeToStringT(orderDetailsCreateDataModel.ordersDetailsModel.requested_pickup_datetime)
    }

    /**
     * The dine-in ordinal gets the dine-in drawable and any other type gets the take-away one. It
     * throws if the application instance or its base context is null.
     */
    private fun getTheCorrectBackgroundNavigationBar(
        orderType: Int
    ): Drawable? {
        return if (orderType == OrdersModel.OrdersType.DINE_IN_ORDER.ordinal)
            ContextCompat.getDrawable(MooveetVendorApplication.instance?.baseContext!!, R.drawable.ic_dine_in_navigation_bar)
        else
            ContextCompat.getDrawable(MooveetVendorApplication.instance?.baseContext!!, R.drawable.ic_take_away_navigation_bar)
    }

    /**
     * A null number does nothing; otherwise the dialer opens with the number filled in, without
     * placing the call.
     */
    override fun onGetPhone(number: String?) {
        number?.let {
            val callIntent = Intent(Intent.ACTION_DIAL)
            callIntent.data = Uri.parse("tel:$it")
            startActivity(callIntent)
        }
    }

    /**
     * The decline screen gets the same id and type keys this activity reads, and its result is
     * forwarded to the presenter.
     */
    override fun onLeftTextViewClick() {
        val intent = Intent(this, ReasonsToDeclineOrderActivity::class.java).apply {
            putExtra("id_order_key", id)
            putExtra("order_type_key", orderType)
        }
        startActivityForResult(intent, DECLINE_CUSTOM_ORDER_KEY)
    }

    /**
     * With orderType 2, no vendor time and no requested time (-1), only a toast is shown.
     * Otherwise the branch is chosen in this order: vendor time with orderDetailModel, then the
     * customer's requested time formatted from orderToApproved, and else dine-in approval.
     * Example: type 0, empty vendor time and -1 means dine-in approval.
     */
    override fun onRightTextViewClick(requestedPickUpTime: Long, orderToApproved: OrdersDetailsModel) {
        if (orderType == 2 && vendorRequestedPickupTime.isEmpty() && requestedPickUpTime == -1L)
            showToast(getString(R.string.you_should_select_pickup_time))
        else {
            // Appended before the branch choice, so every approval path carries the changed-time
            // note when one was set.
            comment+= changedPickupTimeComment
            when {
                vendorRequestedPickupTime != "" -> {
                    showProgressDialog()
                    presenter.executeRequestToApproveOrder(orderDetailModel, vendorRequestedPickupTime, comment);
                }
                requestedPickUpTime != -1L -> {
                    showProgressDialog()
                    presenter.executeRequestToApproveOrder(orderToApproved, parseLongTimeToStringT(requestedPickUpTime), comment)
                }
                else -> {
                    showProgressDialog()
                    presenter.executeRequestToApproveDineInOrder(orderToApproved, comment)
                }
            }
        }
    }

    override fun onCustomDeclinedFinished() {
        runOnUiThread { finish() }
    }

    /**
     * Both device-list and decline results go to the presenter before super handles them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun initPresenter(): OrderDetailsPresenter {
        return OrderDetailsPresenter(this, this::class.java.simpleName)
    }

    companion object {
        const val ADDRESS_KEY = "address_key"

        /**
         * Request code used when starting ReasonsToDeclineOrderActivity.
         */
        const val DECLINE_CUSTOM_ORDER_KEY = 101
    }
}
