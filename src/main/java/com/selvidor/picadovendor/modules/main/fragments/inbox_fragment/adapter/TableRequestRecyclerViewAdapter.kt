package com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.galnolix.cocoontemplate.database.OrdersModel
import com.galnolix.cocoontemplate.utils.Converters
import com.selvidor.mooveetapi.extension.isNotEmptyOrNullOrNullString
import com.selvidor.mooveetapi.extension.showAndHideViews
import com.selvidor.mooveetapi.util.Constants
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.helper_classes.HandleUIChangesOfTableRequestRecyclerItems
import com.selvidor.picadovendor.modules.main.swipe_helper_class.MyLinearLayoutManagerKotlin
import com.selvidor.picadovendor.modules.main.swipe_helper_class.SwipeToMakeSomeActionsKotlin

class TableRequestRecyclerViewAdapter @JvmOverloads constructor(
    private var onTableRequestListener : OnTableRequestListener,
    private var onViewClickListener : SwipeToMakeSomeActionsKotlin.OnViewClickListener,
    private var myLinearLayoutManager: MyLinearLayoutManagerKotlin,
    private var isTablet : Boolean,
    private var isLargerTablet : Boolean,
    recyclerView: RecyclerView?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    companion object {
        private const val SWIPE_WIDTH_FOR_MOBILE_SCREEN = 0.3f
        private const val SWIPE_WIDTH_FOR_TABLET_XLARGE = 0.175F
        private const val SWIPE_WIDTH_FOR_TABLET_LARGE = 0.159F
    }
    private var orderModelList: MutableList<OrdersModel> = ArrayList()
    var isSelectModeEnable = false
    private var shouldAllowAnySwipeAction = false
    private var recyclerView: RecyclerView? = null
    val adapterList: MutableList<OrdersModel> get() = orderModelList
    /**
     * Fraction of the row width revealed by a swipe: 0.175 on larger tablets, 0.159 on other
     * tablets and 0.3 on phones. For example, on a 1000 px wide phone row a swipe opens about 300
     * px.
     */
    private fun getTheCorrectWidthForSwipedAccordingToScreen() : Float {
        return if (isTablet && isLargerTablet){
            SWIPE_WIDTH_FOR_TABLET_XLARGE
        } else if (isTablet && !isLargerTablet){
            SWIPE_WIDTH_FOR_TABLET_LARGE
        } else {
            SWIPE_WIDTH_FOR_MOBILE_SCREEN
        }
    }
    fun showData(requestedTablesList: List<OrdersModel>) {
        orderModelList.clear()
        // The new list is copied. Clearing the old list first also empties any list a caller got
        // earlier from adapterList.
        orderModelList = requestedTablesList.toMutableList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewHolder: Int): RecyclerView.ViewHolder {
        val view : View
        // The view type is the ordinal of OrdersType, taken from getItemViewType. TABLE_REQUEST
        // gets the request layout; every other type, such as dine-in or take-away, uses the orders
        // layout.
        return if (viewHolder == OrdersModel.OrdersType.TABLE_REQUEST.ordinal){
            view = LayoutInflater.from(parent.context).inflate(R.layout.request_approve_views_layout, parent, false)
            TableRequestViewHolder(view)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.orders_to_approved_layout, parent, false)
            OrdersToApproveViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return orderModelList[position].orderType
    }
    override fun getItemCount(): Int {
        return orderModelList.size
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TableRequestViewHolder) {
            holder.bindData(orderModelList[position])
        }else if(holder is OrdersToApproveViewHolder){
            holder.bindData(orderModelList[position])
        }
    }
    private fun iniSwipeActionViews(viewHolderTag: Int, requestedTable: OrdersModel, itemView: View) {
        if (viewHolderTag == OrdersModel.OrdersType.TABLE_REQUEST.ordinal) {
            itemView.findViewById<ImageView>(R.id.leftSideViewImageView).setImageResource(R.drawable.ic_swipe_approve_icon)
            itemView.findViewById<ImageView>(R.id.rideSideViewImageView).setImageResource(R.drawable.ic_swipe_decline_icon)

        } else {
            itemView.findViewById<ImageView>(R.id.orderToApproveLeftSideViewImageView).setImageResource(R.drawable.ic_swipe_approve_icon)
            // Orders with status "C" or "OD" show a delete icon on the right side instead of
            // decline, matching shouldShowDeclineButton.
            if (requestedTable.status == "C" || requestedTable.status == "OD") {
                itemView.findViewById<ImageView>(R.id.orderToApproveRideSideViewImageView).setImageResource(R.drawable.ic_swipe_delete_icon)
            }else {
                itemView.findViewById<ImageView>(R.id.orderToApproveRideSideViewImageView).setImageResource(R.drawable.ic_swipe_decline_icon)
            }
        }
    }

    private fun initSwipeToMakeSomeActions(requestedTable: OrdersModel, swipeWith : Float, adapterPosition : Int, card_view: CardView, context: Context, shouldSwipeOnlyRight : Boolean) {
        val swipeToMakeSomeActions = SwipeToMakeSomeActionsKotlin(context, recyclerView, myLinearLayoutManager, swipeWith, card_view,adapterPosition, shouldSwipeOnlyRight, onViewClickListener)
        swipeToMakeSomeActions.shouldAllowAnySwipeAction = shouldAllowAnySwipeAction
        card_view.setOnTouchListener(swipeToMakeSomeActions)
        // Restores the open or closed slider from the model, because holders are recycled and the
        // touch listener is recreated on every bind.
        swipeToMakeSomeActions.setState(requestedTable.isSliderOpened)
    }

    inner class TableRequestViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener {
        fun bindData(requestedTable: OrdersModel){
            setDataToView(requestedTable)
            setCorrectColorsToViews(requestedTable)
            // In select mode the unselected rows show the viewT layer, and the selected row is
            // raised and its card disabled. Outside select mode the card is enabled again, because
            // a recycled holder may still carry the disabled state.
            if (isSelectModeEnable){
                if (!requestedTable.isSelected){
                    itemView.findViewById<LinearLayout>(R.id.viewT).visibility = View.VISIBLE
                }else {
                    itemView.findViewById<CardView>(R.id.card_view).cardElevation = 10f
                    itemView.findViewById<CardView>(R.id.card_view).translationZ = 5f
                    itemView.findViewById<CardView>(R.id.card_view).isEnabled = false
                    itemView.findViewById<LinearLayout>(R.id.viewT).visibility = View.GONE
                }
            }else {
                itemView.findViewById<CardView>(R.id.card_view).isEnabled = true
                itemView.findViewById<LinearLayout>(R.id.viewT).visibility = View.GONE
            }
            itemView.findViewById<View>(R.id.requestedTableOverLayouView).visibility = HandleUIChangesOfTableRequestRecyclerItems.getViewVisibilityBasedOnOrderStatus(requestedTable.status)
            enableOrDisableSwipeActionsBasedOnRequestedTableStatus(requestedTable)
            initListeners()
        }

        private fun enableOrDisableSwipeActionsBasedOnRequestedTableStatus(requestedTable: OrdersModel) {
            // Swiping is allowed only when the status is non-null and not already declined or
            // approved; a null status disables swiping. The value is stored on the adapter, so it
            // must be set before initSwipeToMakeSomeActions reads it below.
            shouldAllowAnySwipeAction = requestedTable.status?.let { HandleUIChangesOfTableRequestRecyclerItems.isRequestedTableAlreadyDeclineOrApproved(it).not() } ?: false
             // layoutPosition is captured when the row is bound, so the swipe helper keeps the
             // position of this bind; after items move without a rebind it can refer to a
             // different row.
             initSwipeToMakeSomeActions(requestedTable, getTheCorrectWidthForSwipedAccordingToScreen(), layoutPosition, itemView.findViewById<CardView>(R.id.card_view), itemView.context, false)
            iniSwipeActionViews(requestedTable.orderType, requestedTable, itemView)
        }
        private fun setDataToView(requestedTable: OrdersModel){
            itemView.findViewById<TextView>(R.id.statusTextView).text = Constants.getValueOfTheStatusBasedOnKey(requestedTable.status, itemView.context)
            itemView.findViewById<TextView>(R.id.availabilityStatusTextView).text = Constants.getValueOfTheAvailabilityStatusBasedOnKey(requestedTable.availability_status, itemView.context)
            itemView.findViewById<TextView>(R.id.dateTextView).text = HandleUIChangesOfTableRequestRecyclerItems.getTheDayBasedOnGivenTime(requestedTable.dateTime) + Converters.parseDateFormatForNormalTwo(requestedTable.dateTime)
            itemView.findViewById<TextView>(R.id.numberOfPersons).text = requestedTable.no_of_guest
            itemView.findViewById<TextView>(R.id.timeTextView).text = Converters.parseDateFormatForNormalThree(requestedTable.dateTime)
            // Any smoking preference other than "no-smoking" or "no-preference", including null,
            // is shown as "yes".
            val smokingText = if (requestedTable.smoking_preference == "no-smoking"){
                itemView.context.getString(R.string.no)
            }else if (requestedTable.smoking_preference == "no-preference"){
                itemView.context.getString(R.string.no_preferences)
            }else {
                itemView.context.getString(R.string.yes)
            }
            itemView.findViewById<TextView>(R.id.smokingTextView).text = smokingText
            // Null, empty or "null" names become empty strings. With both names missing the text
            // reads " ." and with first name "Ana" and last name "lopez" it reads "Ana L.".
            val customerFirstName = if (requestedTable.myProfile.first_name.isNotEmptyOrNullOrNullString() && requestedTable.myProfile.first_name.isNotEmpty()){
                requestedTable.myProfile.first_name
            }else ""
            val customerLastNameInitial = if (requestedTable.myProfile.last_name.isNotEmptyOrNullOrNullString() && requestedTable.myProfile.last_name.isNotEmpty()){
                requestedTable.myProfile.last_name[0].uppercaseChar().toString()
            }else ""
            itemView.findViewById<TextView>(R.id.customerName).text = "$customerFirstName $customerLastNameInitial."
            itemView.findViewById<TextView>(R.id.orederIdCode).text = "#${requestedTable.order_number}"
        }

        private fun setCorrectColorsToViews(requestedTable: OrdersModel){
            val (availabilityStatusViewBackground, availabilityStatusViewTextColor) = HandleUIChangesOfTableRequestRecyclerItems.getTextColorAndBackgroundColorBasedOnAvailabilityStatus(requestedTable.availability_status)
            val (statusViewBackground, statusViewTextColor) = HandleUIChangesOfTableRequestRecyclerItems.getTextColorAndBackgroundColorBasedOnAStatus(requestedTable.status)
            itemView.findViewById<TextView>(R.id.statusTextView).setTextColor(statusViewTextColor)
            itemView.findViewById<TextView>(R.id.statusTextView).background = ContextCompat.getDrawable(itemView.context, statusViewBackground)
            itemView.findViewById<TextView>(R.id.availabilityStatusTextView).setTextColor(availabilityStatusViewTextColor)
            itemView.findViewById<TextView>(R.id.availabilityStatusTextView).background = ContextCompat.getDrawable(itemView.context, availabilityStatusViewBackground)
        }
        private fun initListeners() {
            itemView.findViewById<CardView>(R.id.card_view).setOnClickListener(this)
            itemView.findViewById<LinearLayout>(R.id.leftSideView).setOnClickListener(this)
            itemView.findViewById<LinearLayout>(R.id.rightSideView).setOnClickListener(this)
            itemView.findViewById<LinearLayout>(R.id.viewT).setOnClickListener(this)
        }

        /**
         * The listener gets the item at layoutPosition, which is read at click time, so it matches
         * the row as currently laid out.
         */
        override fun onClick(v: View) {
            when (v){
                itemView.findViewById<LinearLayout>(R.id.leftSideView) -> {
                    onTableRequestListener.onApprovedClicked(orderModelList[layoutPosition])
                }
                itemView.findViewById<LinearLayout>(R.id.rightSideView) -> {
                    // For table requests the right side always means decline, never delete.
                    onTableRequestListener.onDeclineOrDeleteClicked(true, orderModelList[layoutPosition])
                }
                itemView.findViewById<LinearLayout>(R.id.viewT) -> {
                    onTableRequestListener.onCloseBottomDialogWithTwoButtons()
                }

            }
        }
    }

    inner class OrdersToApproveViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener {
        fun bindData(ordersModel: OrdersModel){
            setDataToView(ordersModel)
            setCorrectColorsToViews(ordersModel)
            initListeners ()
        }

        private fun setDataToView(ordersModel: OrdersModel){
            itemView.findViewById<TextView>(R.id.order_number).text = "#" +ordersModel.order_number
            // A dateTime of -1 means no time is set. Only take-away orders then show "today" and
            // "now"; other types keep whatever text the recycled view had before.
            if (ordersModel.dateTime != -1L) {
                itemView.findViewById<TextView>(R.id.date_order).text = HandleUIChangesOfTableRequestRecyclerItems.getTheDayBasedOnGivenTime(ordersModel.dateTime) + Converters.parseDateFormatForNormalTwo(ordersModel.dateTime)
                itemView.findViewById<TextView>(R.id.time_order).text = Converters.parseDateFormatForNormalThree(ordersModel.dateTime)
            }else if (ordersModel.orderType == OrdersModel.OrdersType.TAKE_AWAY_ORDER.ordinal){
                itemView.findViewById<TextView>(R.id.date_order).text = itemView.context.getString(R.string.today)
                itemView.findViewById<TextView>(R.id.time_order).text = itemView.context.getString(R.string.now)
            }
            // The second argument to showAndHideViews is false for dine-in orders, which show the
            // smoking preference, and true for all other orders.
            if (ordersModel.orderType == OrdersModel.OrdersType.DINE_IN_ORDER.ordinal){
                showAndHideViews(itemView.findViewById<TextView>(R.id.smokingTextV), false)
                showAndHideViews(itemView.findViewById<ImageView>(R.id.smoking__Icon), false)

                itemView.findViewById<TextView>(R.id.smokingTextV).text = if (ordersModel.smoking_preference == "no-smoking"){
                    itemView.context.getString(R.string.no)
                }else if (ordersModel.smoking_preference == "no-preference"){
                    itemView.context.getString(R.string.no_preferences)
                }else {
                    itemView.context.getString(R.string.yes)
                }
            }else {
                showAndHideViews(itemView.findViewById<TextView>(R.id.smokingTextV), true)
                showAndHideViews(itemView.findViewById<ImageView>(R.id.smoking__Icon), true)
            }
            // If the guest count is null or empty, the person views get true, as the non-dine-in
            // smoking views do; otherwise they get false and show the count.
            if (ordersModel.no_of_guest == null || ordersModel.no_of_guest.isNullOrEmpty()){
                showAndHideViews(itemView.findViewById<TextView>(R.id.persons_number), true)
                showAndHideViews(itemView.findViewById<ImageView>(R.id.persons_icon), true)
            }else {
                showAndHideViews(itemView.findViewById<ImageView>(R.id.persons_icon), false)
                showAndHideViews(itemView.findViewById<TextView>(R.id.persons_number), false)
                itemView.findViewById<TextView>(R.id.persons_number).text = ordersModel.no_of_guest
            }

            val customerData = ordersModel.myProfile
            // Unlike the table-request row, this puts the first name in as it is and keeps the "."
            // even when the last name is empty.
            itemView.findViewById<TextView>(R.id.user_name).text = "${customerData.first_name} ${customerData.last_name.firstOrNull()?.uppercaseChar() ?: ""}."
            itemView.findViewById<TextView>(R.id.total_price_order).text = ordersModel.ttl_price
        }

        private fun setCorrectColorsToViews(ordersModel: OrdersModel){
            itemView.findViewById<View>(R.id.click_order).visibility = View.INVISIBLE
            if (ordersModel.status.isNotEmptyOrNullOrNullString().not()){
                itemView.findViewById<TextView>(R.id.new_label).visibility = View.INVISIBLE
            } else {
                if (ordersModel.status == "C" || ordersModel.status == "OD" || ordersModel.status == "AD"){
                    // This adapter-wide flag is overwritten on every bind and read by
                    // initSwipeToMakeSomeActions at the end of this method, so the assignment must
                    // stay before that call. A blank status leaves the value from the previously
                    // bound row.
                    shouldAllowAnySwipeAction = false
                    itemView.findViewById<TextView>(R.id.new_label).visibility = View.VISIBLE
                }else {
                    shouldAllowAnySwipeAction = true
                    itemView.findViewById<TextView>(R.id.new_label).visibility = View.VISIBLE
                }
            }
            // This check runs after the status branch and always overrides the new_label
            // visibility set there, so only the order type decides whether the label shows.
            if (HandleUIChangesOfTableRequestRecyclerItems.shouldShowTheStatusLabel(ordersModel.orderType)){
                itemView.findViewById<TextView>(R.id.new_label).visibility = View.VISIBLE
            }else {
                itemView.findViewById<TextView>(R.id.new_label).visibility = View.INVISIBLE
            }
            val (statusLabelBackgroundColor, statusLabelTextColor)  = HandleUIChangesOfTableRequestRecyclerItems.getTextColorAndBackgroundColorBasedOnAStatus(ordersModel.status)
            itemView.findViewById<TextView>(R.id.new_label).text = Constants.getValueOfTheStatusBasedOnKey(ordersModel.status, itemView.context)
            itemView.findViewById<TextView>(R.id.new_label).background = ContextCompat.getDrawable(itemView.context,statusLabelBackgroundColor)
            itemView.findViewById<TextView>(R.id.new_label).setTextColor(statusLabelTextColor)
            itemView.findViewById<View>(R.id.overLayouView).visibility = HandleUIChangesOfTableRequestRecyclerItems.getViewVisibilityBasedOnOrderStatus(ordersModel.status)
            itemView.findViewById<ImageView>(R.id.logo_order).background = HandleUIChangesOfTableRequestRecyclerItems.getCorrectIconBasedOnOrderTypeAndStatus(ordersModel.orderType,ordersModel.status, itemView.context)
            initSwipeToMakeSomeActions(ordersModel, getTheCorrectWidthForSwipedAccordingToScreen(), layoutPosition, itemView.findViewById<CardView>(R.id.orderLayoutCardView), itemView.context, false)
            iniSwipeActionViews(ordersModel.orderType,ordersModel, itemView)
        }

        private fun initListeners() {
            itemView.findViewById<ImageView>(R.id.orderToApproveLeftSideViewImageView).setOnClickListener(this)
            itemView.findViewById<ImageView>(R.id.orderToApproveRideSideViewImageView).setOnClickListener(this)
        }

        override fun onClick(v: View) {
            when(v){
                itemView.findViewById<ImageView>(R.id.orderToApproveLeftSideViewImageView) -> {
                    onTableRequestListener.onApprovedClicked(orderModelList[layoutPosition])
                }
                itemView.findViewById<ImageView>(R.id.orderToApproveRideSideViewImageView) -> {
                    // When shouldShowDeclineButton returns false for "C" or "OD" status, the
                    // listener treats the action as delete instead of decline.
                    onTableRequestListener.onDeclineOrDeleteClicked(shouldShowDeclineButton(orderModelList[layoutPosition].status), orderModelList[layoutPosition])
                }
            }
        }

        // Orders with status "C" or "OD" are deleted instead of declined
        private fun shouldShowDeclineButton(status: String) : Boolean {
            return when(status){
                "C" -> {
                    false
                }
                "OD" ->{
                    false
                }
                else -> {
                    true
                }
            }
        }
    }

    interface OnTableRequestListener {
        fun onApprovedClicked(requestedTable: OrdersModel)
        fun onDeclineOrDeleteClicked(isDeclineButton: Boolean, requestedTable: OrdersModel)
        /**
         * The default body lets listeners that never use select mode ignore this callback.
         */
        fun onCloseBottomDialogWithTwoButtons() {}
    }
    /**
     * The recyclerView property is set here, after the constructor parameters, so that each swipe
     * helper gets the same RecyclerView instance; it may be null.
     */
    init {
        this.recyclerView = recyclerView
    }
}
