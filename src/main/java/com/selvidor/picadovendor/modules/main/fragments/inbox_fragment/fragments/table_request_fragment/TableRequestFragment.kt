/*
 * Shows a restaurant's table requests in a RecyclerView and hands loading and user actions to
 * TableRequestPresenter. onCreateView builds the view and adapter once, then asks the presenter
 * for restaurant data each time; the answer decides which message box text, if any, is shown. Row
 * taps, swipes and adapter buttons are forwarded to the presenter, which calls back to tint the
 * list and switch the adapter's select mode on or off. A progress dialog is shown when a request
 * is approved and hidden in onTablesReceived and onSwipeActionCompleted, while onResume and
 * onPause are passed on to the presenter.
 */
package com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.fragments.table_request_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.galnolix.cocoontemplate.base_mvp.BaseFragment
import com.galnolix.cocoontemplate.database.OrdersModel
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.preferences.PrefsUtils
import com.selvidor.mooveetapi.custom_view.BottomWheelSpinner
import com.selvidor.mooveetapi.custom_view.MessageBoxCustomView
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.adapter.TableRequestRecyclerViewAdapter
import com.selvidor.picadovendor.modules.main.swipe_helper_class.MyLinearLayoutManagerKotlin
import com.selvidor.picadovendor.modules.main.swipe_helper_class.SwipeToMakeSomeActionsKotlin

class TableRequestFragment : BaseFragment<TableRequestPresenter>(),
    TableRequestView, TableRequestRecyclerViewAdapter.OnTableRequestListener, SwipeToMakeSomeActionsKotlin.OnViewClickListener,
    MessageBoxCustomView.OnMessageBoxCustomView {

    private var adapter: TableRequestRecyclerViewAdapter? = null
    /**
     * onTablesReceived appends each delivered list here without clearing it, so entries from
     * earlier deliveries stay.
     */
    private val globalRequestedTableList = mutableListOf<OrdersModel>()
    /**
     * Assigned in initBottomWheelSpinner during the first onCreateView; reading it before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var bottomWheelSpinner: BottomWheelSpinner


    companion object {
        const val REQUESTED_TABLES = "requested_tables"
        /**
         * Preference key read with a default of true, so the table request hint shows until
         * onCloseMessageBox stores false.
         */
        const val TABLE_REQUEST_MESSAGE_BOX_KEY = "table_request_message_box_key"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView is kept when the view is recreated, so inflation and adapter setup run only
        // once, while the restaurant lookup below runs on every call to refresh the message box.
        if (rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_table_request, container, false)
            initViewAndData()
        }
        presenter.loadRestaurantDataFromLocalDatabase()
        restoreData(savedInstanceState)
        return rootView
    }

    private fun restoreData(savedInstanceState: Bundle?) {}

    private fun initViewAndData() {
        initAdapter()
        initBottomWheelSpinner()
    }

    /**
     * Sets the text and then registers this fragment, so closing the box reaches
     * onCloseMessageBox.
     */
    private fun initMessageBox(message: String) {
        rootView?.findViewById<MessageBoxCustomView>(R.id.tableRequestedMessageBox)
            ?.initMessageBoxCustomView(message)
        rootView?.findViewById<MessageBoxCustomView>(R.id.tableRequestedMessageBox)?.initListener(this)
    }

    private fun initBottomWheelSpinner() {
        bottomWheelSpinner = BottomWheelSpinner()
    }

    private fun initAdapter() {
        // Throws if the fragment is not attached to an activity, because the layout manager needs
        // a context.
        val linearLayoutManagerKotlin = MyLinearLayoutManagerKotlin(activity?.baseContext
            ?: throw NullPointerException())

        rootView?.findViewById<RecyclerView>(R.id.tableRequestRecyclerView)?.layoutManager = linearLayoutManagerKotlin

        // The fragment is passed in two argument positions alongside the shared layout manager,
        // the tablet flags and the same RecyclerView.
        adapter = TableRequestRecyclerViewAdapter(this, this, linearLayoutManagerKotlin,
            isTablet(), isLargeTablet(), rootView?.findViewById(R.id.tableRequestRecyclerView))

        rootView?.findViewById<RecyclerView>(R.id.tableRequestRecyclerView)?.adapter = adapter
    }

    /**
     * Orders rows by ascending status before display; statuses 2, 0, 1 are shown as 0, 1, 2.
     */
    private fun updateRecyclerViewData(updatedListWithRequestedTable: List<OrdersModel>) {
        adapter?.showData(
            updatedListWithRequestedTable
                .sortedBy { it.status }
                .toMutableList()
        )
    }

    /***
     * This method is used to restore the white
     * background of the Recycler View and to
     * leave the select mode of the adapter.
     */
    private fun closeBottomDialogWithTwoButtons() {
        // Throws if rootView is null, because the color lookup needs its context.
        setBackgroundColorToRecyclerView(ContextCompat.getColor(rootView?.context
            ?: throw NullPointerException(), R.color.white))

        adapter?.isSelectModeEnable = false
    }

    private fun setBackgroundColorToRecyclerView(backgroundColor: Int) {
        rootView?.findViewById<RecyclerView>(R.id.tableRequestRecyclerView)?.setBackgroundColor(backgroundColor)
    }


    //------------------------------------------------------------------------------
    //
    //                                  INTERFACE CALLING
    //
    //------------------------------------------------------------------------------

    /*** START INTERFACE CALLING MESSAGE BOX RELATED **/
    override fun onCloseMessageBoxWithTag(tag: String) {
        // The interface is named explicitly so the call runs its default implementation.
        super<MessageBoxCustomView.OnMessageBoxCustomView>.onCloseMessageBoxWithTag(tag)
    }

    override fun onCloseMessageBox() {
        // Stores false so the next onRestaurantReceived hides the box instead of showing the hint
        // again.
        PrefsUtils.instance()?.saveBooleanToPrefs(TABLE_REQUEST_MESSAGE_BOX_KEY, false)
        rootView?.findViewById<MessageBoxCustomView>(R.id.tableRequestedMessageBox)
            ?.visibility = View.GONE
    }

    /*** END INTERFACE CALLING MESSAGE BOX RELATED **/

    //----------------------------


    /*** START INTERFACE CALLING PRESENTER (TABLE REQUEST VIEW) **/

    override fun onTablesReceived(requestedTableList: List<OrdersModel>) {
        hideProgressDialog()
        this.globalRequestedTableList.addAll(requestedTableList)
        // This list goes to the adapter as delivered, without the status sorting in
        // updateRecyclerViewData.
        this.adapter?.showData(requestedTableList)
    }

    override fun onRestaurantReceived(restaurantModel: RestaurantModel?) {
        // The unpublished warning wins and ignores a dismissed hint; a null restaurant goes to the
        // preference branch, where the non-null assertion throws if PrefsUtils.instance() returns
        // null.
        if(restaurantModel != null && !restaurantModel.published) {
            initMessageBox(getString(R.string.your_restaurant_is_not_publish_yet))
        } else {
            if (PrefsUtils.instance()
                    ?.getBooleanFromPrefsDefaultTrue(TABLE_REQUEST_MESSAGE_BOX_KEY)!!
            ) {
                initMessageBox(getString(R.string.inbox_table_request_message))
            }
            else {
                rootView?.findViewById<MessageBoxCustomView>(R.id.tableRequestedMessageBox)
                    ?.visibility = View.GONE
            }
        }
    }

    /***
     * This method is used to hide the progress Dialog
     * after a swipe action, then close the
     * BottomDialogWithTwoButton selection.
     * @param updatedListWithRequestedTable: List
     */
    override fun onSwipeActionCompleted(updatedListWithRequestedTable: List<OrdersModel>) {
        hideProgressDialog()
        closeBottomDialogWithTwoButtons()
        adapter?.isSelectModeEnable = false
    }

    override fun onDataReadyToEnableSelectedMode(updatedAdapterListList: List<OrdersModel>) {

        // The dark tint marks select mode, and notifyDataSetChanged rebinds every row so it picks
        // up the new flag.
        setBackgroundColorToRecyclerView(ContextCompat.getColor(rootView?.context
            ?: throw NullPointerException(), R.color.black_30))

        adapter?.isSelectModeEnable = true
        adapter?.notifyDataSetChanged()
    }

    override fun onDataReadyToDisableSelectedMode(updatedAdapterListList: List<OrdersModel>) {
        setBackgroundColorToRecyclerView(ContextCompat.getColor(rootView?.context
            ?: throw NullPointerException(), R.color.white))

        closeBottomDialogWithTwoButtons()

        adapter?.isSelectModeEnable = false
        adapter?.notifyDataSetChanged()
    }

    /***
     * END INTERFACE CALLING PRESENTER (TABLE REQUEST VIEW)
     */


    //---------------------

    /*** START  INTERFACE IN TABLE REQUESTED ADAPTER **/
    override fun onApprovedClicked(requestedTable: OrdersModel) {
        showProgressDialog()
        // The id is turned into a String before it goes to the presenter.
        presenter.executeRequestToApproveTableRequest(requestedTable.id.toString())
    }

    override fun onDeclineOrDeleteClicked(isDeclineButton: Boolean, requestedTable: OrdersModel) {
        // Only the decline case is forwarded; when isDeclineButton is false, nothing happens here.
        if(isDeclineButton) presenter.notifyMainActivityToShowBottomWheelSpinner(requestedTable.id)
    }

    override fun onCloseBottomDialogWithTwoButtons() {
        // Asks the presenter to leave select mode for the current adapter list, then to have the
        // activity hide its two-button dialog.
        adapter?.adapterList?.let { presenter.disableTheSelectedMode(it) }
        presenter.notifyMainActivityToDisableBottomDialogWithTwoButtons()
    }

    /*** END  INTERFACE IN TABLE REQUESTED ADAPTER **/

    //---------------------

    /*** START INTERFACE CALLING THE ADAPTER **/

    override fun onSwipeView(adapterPosition: Int, isOpen: Boolean) {
        // Stores each row's slider state on its model; throws if the adapter is null or the
        // position is outside adapterList.
        adapter?.adapterList!![adapterPosition].isSliderOpened = isOpen
    }

    override fun onViewClick(adapterPosition: Int) {
        // If the adapter or its list is null, both presenter calls are skipped; otherwise the
        // tapped row's id goes to the activity's dialog.
        adapter?.adapterList?.let {
            presenter.enableTheSelectedMode(it, adapterPosition)
            presenter.notifyMainActivityToEnableBottomDialogWithTwoButtons(it[adapterPosition].id)
        }
    }

    /*** END INTERFACE CALLING THE ADAPTER **/


    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPaused()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun initPresenter(): TableRequestPresenter {
        // The presenter gets this view and the class's simple name, "TableRequestFragment".
        return TableRequestPresenter(this, javaClass.simpleName)
    }
}
