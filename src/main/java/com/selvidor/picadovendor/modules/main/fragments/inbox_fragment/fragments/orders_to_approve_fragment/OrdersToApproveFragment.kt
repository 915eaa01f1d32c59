package com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.fragments.orders_to_approve_fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galnolix.cocoontemplate.base_mvp.BaseFragment
import com.galnolix.cocoontemplate.database.OpeningHoursModel
import com.galnolix.cocoontemplate.database.OrdersDetailsModel
import com.galnolix.cocoontemplate.database.OrdersModel
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.preferences.PrefsUtils
import com.galnolix.cocoontemplate.utils.Converters
import com.selvidor.mooveetapi.custom_view.MessageBoxCustomView
import com.selvidor.mooveetapi.custom_view.MessageBoxCustomView.OnMessageBoxCustomView
import com.selvidor.mooveetapi.extension.removeDoubleZeroAtTheEndOfTimes
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.activity.ReasonsToDeclineOrderActivity
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.adapter.TableRequestRecyclerViewAdapter
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.adapter.TableRequestRecyclerViewAdapter.OnTableRequestListener
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details.OrderDetailsActivity
import com.selvidor.picadovendor.modules.main.swipe_helper_class.MyLinearLayoutManagerKotlin
import com.selvidor.picadovendor.modules.main.swipe_helper_class.SwipeToMakeSomeActionsKotlin.OnViewClickListener
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes.TimePickerFragment

import java.io.Serializable
import java.util.Calendar

class OrdersToApproveFragment : BaseFragment<OrdersToApprovePresenter>(), OrdersToApproveView, OnTableRequestListener,
    OnViewClickListener, OnMessageBoxCustomView, TimePickerFragment.OnTimePickerFragmentListener {
    private var adapter: TableRequestRecyclerViewAdapter? = null
    private var restaurantModel: RestaurantModel? = null
    private var orderModel: OrdersModel = OrdersModel()
    private var vendorPickUpTime = ""
    private var comment = ""
    private var openingHourList: List<OpeningHoursModel> = ArrayList()

    /**
     * The root view is inflated and the adapter set up only once, but restaurant data is reloaded
     * on every onCreateView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_orders_to_approve, container, false)
            initViewAndData()
        }

        presenter.loadRestaurantDataFromLocalDatabase()

        return rootView
    }

    private fun initViewAndData() {
        initAdapter()
    }

    private fun initMessageBox(message: String) {
        rootView?.findViewById<MessageBoxCustomView>(R.id.ordersToApprovedMessageBox)?.initMessageBoxCustomView(message)
        rootView?.findViewById<MessageBoxCustomView>(R.id.ordersToApprovedMessageBox)?.initListener(this)
    }

    private fun initAdapter() {
        val myLinearLayoutManagerKotlin = MyLinearLayoutManagerKotlin(activity?.baseContext!!)
        rootView?.findViewById<RecyclerView>(R.id.ordersToApprovedRecyclerView)?.layoutManager = myLinearLayoutManagerKotlin

        adapter = TableRequestRecyclerViewAdapter(
            this,
            this,
            myLinearLayoutManagerKotlin,
            isTablet(),
            isLargeTablet(),
            rootView?.findViewById(R.id.ordersToApprovedRecyclerView)
        )

        rootView?.findViewById<RecyclerView>(R.id.ordersToApprovedRecyclerView)?.adapter = adapter
    }

    companion object {
        const val ORDER_TO_APPROVE_MESSAGE_BOX_KEY = "order_to_approve_message_box_key"
        const val OPENING_HOURS_MODEL_LIST = "opening_hours_model_list"
    }

    override fun initPresenter(): OrdersToApprovePresenter {
        return OrdersToApprovePresenter(this, this::class.java.simpleName)
    }

    override fun onCloseMessageBox() {
        PrefsUtils.instance()?.saveBooleanToPrefs(ORDER_TO_APPROVE_MESSAGE_BOX_KEY, false)
        rootView?.findViewById<MessageBoxCustomView>(R.id.ordersToApprovedMessageBox)?.visibility = View.GONE
    }

    override fun onRestaurantReceived(restaurantModel: RestaurantModel?, openingHoursModelList: List<OpeningHoursModel>) {
        this@OrdersToApproveFragment.restaurantModel = restaurantModel
        this@OrdersToApproveFragment.openingHourList = openingHoursModelList
        // An unpublished restaurant always shows its notice, whatever the stored close flag says.
        if (restaurantModel != null && !restaurantModel.published) {
            val message = getString(R.string.your_restaurant_is_not_publish_yet)
            initMessageBox(message)
        } else {
            // The hint box shows until the user closes it; onCloseMessageBox stores false under
            // this key, and a missing key reads as true.
            if (PrefsUtils.instance()?.getBooleanFromPrefsDefaultTrue(ORDER_TO_APPROVE_MESSAGE_BOX_KEY)!!) {
                val message = getString(R.string.these_are_complete_dine_or_take_away_orders_waiting_for_you_to_approved_and_accept_payment)
                initMessageBox(message)
            } else rootView?.findViewById<MessageBoxCustomView>(R.id.ordersToApprovedMessageBox)?.visibility = View.GONE
        }
    }

    override fun onOrdersToApprovedRecieved(ordersToApprovedList: List<OrdersModel>) {
        adapter?.showData(ordersToApprovedList)
    }

    /**
     * The progress dialog shown before an approve request is hidden here once the refreshed list
     * arrives.
     */
    override fun onUpdatedAdapterListAfterSwipeAction(ordersToApprovedList: List<OrdersModel>) {
        hideProgressDialog()
        adapter?.showData(ordersToApprovedList)
    }

    override fun onSpecificOrderDetailsReceived(orderDetails: OrdersDetailsModel) {
        hideProgressDialog()
    }

    /**
     * Called after the presenter checks the picked time against the opening hours; an invalid time
     * stops the approval and clears the progress dialog.
     */
    override fun onSelectedTakeAwayTimeValidation(isValid: Boolean, selectedTime: String, hourOfDay: Int, minute: Int) {
        if (isValid) {
            comment = getString(R.string.the_restaurant_changed_pickup_time_to) + selectedTime
            val calendarForUpdate = Calendar.getInstance()
            val nowCalendar = Calendar.getInstance()
            nowCalendar.timeInMillis = System.currentTimeMillis()
            // Both calendars start from the current instant, so only hour and minute are replaced
            // below; seconds and milliseconds stay as now.
            calendarForUpdate.timeInMillis = System.currentTimeMillis()

            val parsedTime = Converters.parseStringDateToLongWithFormat4(selectedTime)
            calendarForUpdate[Calendar.HOUR_OF_DAY] = Converters.parseDateFormatForNormalTen(parsedTime).toInt()
            calendarForUpdate[Calendar.MINUTE] = Converters.parseDateFormatForNormalEleven(parsedTime).toInt()

            // A time already past today refers to the next day
            if (calendarForUpdate.timeInMillis < nowCalendar.timeInMillis)
                // For example, picking 08:00 at 21:30 moves the pickup to 08:00 the next day.
                calendarForUpdate.add(Calendar.HOUR, 24)

            vendorPickUpTime = Converters.parseLongTimeToStringT(calendarForUpdate.timeInMillis)
            // orderModel is the order stored by onApprovedClicked before the picker opened.
            presenter.executeRequestToApproveOrder(orderModel, vendorPickUpTime, comment)
        } else {
            hideProgressDialog()
            showToast(getString(R.string.restaurant_is_closed_at_this_time))
        }
    }

    private fun enableTimePicker(hasRequestedPickUpTime: Boolean) {
        val timePickerFragment = TimePickerFragment()
        if (hasRequestedPickUpTime) {
            timePickerFragment.setTitle(getString(R.string.new_picker_time))
            // The warning is shown only when the client already asked for a time and the vendor is
            // replacing it.
            timePickerFragment.setMessage(getString(R.string.you_are_changing_the_requested_pickup_time_so_please_make_sure_you_inform_the_client_about_the_new_pickup_time) + "\n")
        } else {
            timePickerFragment.setTitle(getString(R.string.set_pick_up_time))
        }
        timePickerFragment.initOnTimePickerFragmentListener(this)
        timePickerFragment.show(childFragmentManager, "time_picker")
    }

    /**
     * Stored so that the time picker and dialog callbacks, which arrive later, approve the same
     * order.
     */
    override fun onApprovedClicked(requestedTable: OrdersModel) {
        orderModel = requestedTable
        if (requestedTable.orderType == OrdersModel.OrdersType.TAKE_AWAY_ORDER.ordinal) {
            // -1 means the client gave no pickup time, so the vendor must pick one.
            if (requestedTable.requested_pickup_datetime != -1L) {
                val title = ""
                val message = getString(R.string.the_client_requested_pick_up_time_is) + removeDoubleZeroAtTheEndOfTimes(Converters.parseLongTimeToString(requestedTable.requested_pickup_datetime)) + ". " + getString(R.string.do_you_want_to_change_it)
                val positiveButtonName = getString(R.string.change_pick_up_time)
                val negativeButtonName = getString(R.string.keep_it)
                showAlertDialogWithTwoButtons(
                    title,
                    message,
                    positiveButtonName,
                    negativeButtonName,
                    { _, which ->
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            enableTimePicker(true)
                        } else {
                            showProgressDialog()
                            // Keeping the client's time sends it unchanged, formatted the same way
                            // as a picked time.
                            vendorPickUpTime = Converters.parseLongTimeToStringT(requestedTable.requested_pickup_datetime)
                            presenter.executeRequestToApproveOrder(orderModel, vendorPickUpTime, comment)
                        }
                    })
            } else {
                enableTimePicker(false)
            }
        } else {
            showProgressDialog()
            // Orders that are not take-away are sent with whatever vendorPickUpTime and comment
            // hold already.
            presenter.executeRequestToApproveOrder(requestedTable, vendorPickUpTime, comment)
        }
    }

    override fun onDeclineOrDeleteClicked(isDeclineButton: Boolean, requestedTable: OrdersModel) {
        // Only the decline button opens the reasons screen; a delete click does nothing here.
        if (isDeclineButton) {
            activity?.let {
                val intent = Intent(it, ReasonsToDeclineOrderActivity::class.java)
                intent.putExtra("id_order_key", requestedTable.id)
                intent.putExtra("order_type_key", requestedTable.orderType)
                it.startActivity(intent)
            }
        }
    }

    override fun onSwipeView(adapterPosition: Int, isOpen: Boolean) {
        // The open or closed swipe state is kept on the list item, so it goes with the row data.
        adapter?.adapterList?.get(adapterPosition)?.isSliderOpened = isOpen
    }

    override fun onViewClick(adapterPosition: Int) {
        adapter?.adapterList?.let {
            context?.let { context ->
                val intent = Intent(context, OrderDetailsActivity::class.java)
                intent.putExtra("id_order_key", it[adapterPosition].id)
                intent.putExtra("order_type_key", it[adapterPosition].orderType)
                intent.putExtra("from_order_fragment", false)
                // The opening hours go to the details screen under OPENING_HOURS_MODEL_LIST, so
                // that screen does not have to load them again.
                intent.putExtra(OPENING_HOURS_MODEL_LIST, this.openingHourList as Serializable)
                context.startActivity(intent)
            }
        }
    }

    override fun onTimeSelected(selectedTime: String, hourOfDay: Int, minute: Int) {
        // The opening hours are passed in so the presenter can reject a time when the restaurant
        // is closed.
        presenter.checkIfSelectedTimeIsValid(selectedTime, hourOfDay, minute, openingHourList)
    }

    override fun onCancelTimeSelection() {}

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPaused()
    }
}
