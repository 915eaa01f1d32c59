/*
 * Lists the vendor's orders under a horizontal strip of active filters, with a message box shown
 * when the restaurant is not published. The first onCreateView builds both adapters and the filter
 * icon listener. Every onCreateView then shows a progress dialog and asks the presenter for the
 * restaurant and the order list, which come back through onRestaurantReceived and
 * onOrderDataModel. The current filter choices and date live in filteringListModel and
 * selectedDate. They go to the filter screen, come back through onActivityResult and survive
 * recreation in the saved state bundle, and each change is sent to the presenter, which answers
 * through onFilteredData.
 */
package com.selvidor.picadovendor.modules.main.fragments.orders_fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galnolix.cocoontemplate.base_mvp.BaseFragment
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.selvidor.mooveetapi.custom_view.MessageBoxCustomView
import com.selvidor.mooveetapi.extension.showAndHideViews
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.adapters.FilteredAdapter
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.adapters.OrdersAdapter
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.models.FilteredAndOrderDataModel
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.models.FilteredOrderDataModel
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.models.FilteringListModel
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.models.OrdersDataModel
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details.OrderDetailsActivity
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_filter.OrderFilterActivity
import java.io.Serializable

class OrdersFragment : BaseFragment<OrdersPresenter>(),
                        OrdersView,
                        View.OnClickListener,
                        FilteredAdapter.FilterOrderListener,
                        OrdersAdapter.OrderInterface,
                        MessageBoxCustomView.OnMessageBoxCustomView {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Adapters and the listener are set up only when the layout is first inflated; later calls
        // reuse rootView and the adapters already attached to it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_orders, container, false)
            initViewAndData()
        }
        // Orders are fetched on every call, and the progress dialog shown here is hidden only when
        // onOrderDataModel delivers the list.
        requestForOrders()
        // On recreation this runs after initViewAndData has sent an empty filter, so the saved
        // choices are sent second and replace it.
        restoreData(savedInstanceState)
        return rootView
    }

    private fun restoreData(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // The !! expects the list under this key, which onSaveInstanceState always writes; a
            // missing date falls back to -1.
            val savedInstanceFilter: List<FilteringListModel> =
                savedInstanceState.getParcelableArrayList(FILTER_CHOICE_SAVE_INSTANCE)!!
            val savedInstanceDate: Long = savedInstanceState.getLong(FILTER_CHOICE_DATE_SAVE_INSTANCE, -1)
            filteringListModel = savedInstanceFilter
            presenter.loadTheFilterData(filteringListModel, savedInstanceDate)
            selectedDate = savedInstanceDate
        }
    }

    override fun onPause() {
        presenter.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The cast holds because every value assigned to filteringListModel is an ArrayList: the
        // initial one, and those returned by getParcelableArrayList and
        // getParcelableArrayListExtra.
        outState.putParcelableArrayList(FILTER_CHOICE_SAVE_INSTANCE, filteringListModel as ArrayList<FilteringListModel>)
        outState.putLong(FILTER_CHOICE_DATE_SAVE_INSTANCE, selectedDate)
        super.onSaveInstanceState(outState)
    }

    private var filteredAdapter: FilteredAdapter? = null
    private var ordersAdapter: OrdersAdapter? = null
    private var filteringListModel: List<FilteringListModel> = ArrayList()
    /**
     * Holds -1 whenever no date was stored or returned.
     */
    private var selectedDate = -1L

    private fun initViewAndData() {
        initHorizontalFilterAdapter()
        initVerticalOrdersAdapter()
        initListeners()
        loadTheFilter()
    }


    private fun loadTheFilter() {
        // Sends an empty filter list with the current date, which is still -1 when this runs from
        // the first onCreateView.
        presenter.loadTheFilterData(ArrayList(), selectedDate)
    }

    private fun requestForOrders() {
        showProgressDialog()
        presenter.loadRestaurantDataFromLocalDatabase()
        presenter.requestForOrderList()
    }

    private fun initListeners() {
        rootView?.findViewById<ImageView>(R.id.filter_icon)?.setOnClickListener(this)
    }


    private fun initVerticalOrdersAdapter() {
        val ordersDataModelList: MutableList<OrdersDataModel> = ArrayList()
        ordersAdapter = OrdersAdapter(orderDataModelList = ordersDataModelList, orderListener = this)
        rootView?.findViewById<RecyclerView>(R.id.orders_adapter)?.adapter = ordersAdapter
    }

    private fun initHorizontalFilterAdapter() {
        val filteredList: MutableList<FilteredOrderDataModel> = ArrayList()
        filteredAdapter = FilteredAdapter(filterOrderDataModelList = filteredList, filterOrderListener = this)
        rootView?.findViewById<RecyclerView>(R.id.filter_horizontal_adapter)?.adapter = filteredAdapter
    }

    private fun initMessageBox(message: String) {
        rootView?.findViewById<MessageBoxCustomView>(R.id.ordersMessageBox)?.initMessageBoxCustomView(message)
        rootView?.findViewById<MessageBoxCustomView>(R.id.ordersMessageBox)?.initListener(this)
    }

    override fun initPresenter(): OrdersPresenter {
        return OrdersPresenter(this, this::class.java.simpleName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for FILTER_REQUEST_CODE changes the filter, and a cancelled
        // screen keeps the previous choices. The result must carry the list under
        // filter_choice_key, or the !! throws.
        if (resultCode == Activity.RESULT_OK && requestCode == FILTER_REQUEST_CODE) {
            filteringListModel =
                data?.getParcelableArrayListExtra("filter_choice_key")!!
            selectedDate = data.getLongExtra("selected_date_key", -1)
            presenter.loadTheFilterData(filteringListModel, selectedDate)
        }
    }

    override fun onCloseMessageBox() {
        // Passes true, the value onRestaurantReceived uses for a published or missing restaurant.
        rootView?.findViewById<MessageBoxCustomView>(R.id.ordersMessageBox)?.let { showAndHideViews(it, true) }
    }

    override fun onClick(v: View?) {
        when (v) {
            // The clicked view is compared by equality with the filter icon, which is looked up
            // again from rootView.
            rootView?.findViewById<ImageView>(R.id.filter_icon) -> {
                val intent = Intent(context, OrderFilterActivity::class.java)
                intent.putParcelableArrayListExtra(FILTER_CHOICE_GO_BACK, filteringListModel as ArrayList<FilteringListModel>)
                intent.putExtra(FILTER_CHOICE_DATE_GO_BACK, selectedDate)
                startActivityForResult(intent, FILTER_REQUEST_CODE)
            }
        }
    }

    /**
     * Opens the filter screen the same way the filter icon does, passing the current choices and
     * date.
     */
    override fun onFilterActivity() {
        val intent = Intent(context, OrderFilterActivity::class.java)
        intent.putParcelableArrayListExtra(FILTER_CHOICE_GO_BACK, filteringListModel as ArrayList<FilteringListModel>)
        intent.putExtra(FILTER_CHOICE_DATE_GO_BACK, selectedDate)
        startActivityForResult(intent, FILTER_REQUEST_CODE)
    }

    override fun onRestaurantReceived(restaurantModel: RestaurantModel?) {
        // A null restaurant takes the else branch and is handled like a published one.
        if (restaurantModel != null && !restaurantModel.published) {
            rootView?.findViewById<MessageBoxCustomView>(R.id.ordersMessageBox)?.let { showAndHideViews(it, false) }
            val message = getString(R.string.your_restaurant_is_not_publish_yet)
            initMessageBox(message)
        } else {
            rootView?.findViewById<MessageBoxCustomView>(R.id.ordersMessageBox)?.let { showAndHideViews(it, true) }
        }
    }

    override fun onOrderClick(idOrder: Long?, orderType: Int?) {
        // Does nothing when the fragment has no context.
        context?.let { context ->
            val intent = Intent(context, OrderDetailsActivity::class.java)
            // The casts make Kotlin pick the Serializable overload of putExtra, so a null id or
            // type is stored as a null extra.
            intent.putExtra(ID_ORDER_KEY, idOrder as Serializable?)
            intent.putExtra(ORDER_TYPE_KEY, orderType as Serializable?)
            intent.putExtra(FROM_ORDER_FRAGMENT, true)
            context.startActivity(intent)
        }
    }

    override fun onFilteredData(filteredOrderDataModel: FilteredAndOrderDataModel) {
        // Replaces both the order list and the filter strip with the presenter's filtered result.
        ordersAdapter?.loadTheData(orderDataModelList = filteredOrderDataModel.ordersDataModel)
        filteredAdapter?.loadTheData(filterOrderDataModelList = filteredOrderDataModel.filteredOrderDataModel)
    }

    override fun onOrderDataModel(ordersDataModelList: List<OrdersDataModel>) {
        // Loads only the orders; the filter strip keeps what the last onFilteredData gave it.
        hideProgressDialog()
        ordersAdapter?.loadTheData(orderDataModelList = ordersDataModelList)
    }

    companion object {
        /**
         * Request code that ties the filter screen's result to onActivityResult.
         */
        const val FILTER_REQUEST_CODE = 999
        const val FILTER_CHOICE_SAVE_INSTANCE = "filter_choice_save_instance"
        const val FILTER_CHOICE_DATE_SAVE_INSTANCE = "filter_choice_date_save_instance"
        const val FILTER_CHOICE_GO_BACK = "filter_choice_go_back"
        const val FILTER_CHOICE_DATE_GO_BACK = "filter_choice_date_go_back"
        const val ID_ORDER_KEY = "id_order_key"
        const val ORDER_TYPE_KEY = "order_type_key"
        const val FROM_ORDER_FRAGMENT = "from_order_fragment"
    }
}
