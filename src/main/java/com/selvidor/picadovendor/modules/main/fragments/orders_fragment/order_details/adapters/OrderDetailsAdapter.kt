/*
 * Renders one order's details as a RecyclerView list of mixed rows, where each row is an
 * OrderDetailsCreateDataModel whose orderDetailsViewType ordinal picks both the layout and the
 * holder class. loadTheData replaces the rows, getItemViewType hands each row's ordinal to
 * onCreateViewHolder, and onBindViewHolder sends each holder back to the row at its position. The
 * comeFromOrderFragment flag is fixed at construction and switches the pickup-time and comment
 * rows between read-only display and editable input. The adapter-level requestedPickUpTime is
 * written when the pickup-time row binds in editable mode and read later when the approve button
 * is clicked. Clicks and text edits are not handled here but passed on through
 * OrderDetailsListener.
 */
package com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details.adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galnolix.cocoontemplate.database.OrdersDetailsModel
import com.galnolix.cocoontemplate.database.OrdersModel
import com.galnolix.cocoontemplate.utils.Converters
import com.selvidor.mooveetapi.extension.changeTheFontTypeAndTextSize
import com.selvidor.mooveetapi.extension.isNotEmptyOrNullOrNullString
import com.selvidor.mooveetapi.extension.loadImageToImageView
import com.selvidor.mooveetapi.extension.removeDoubleZeroAtTheEndOfTimes
import com.selvidor.mooveetapi.extension.setCorrectTextColorBasedOnEditTextStatus
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_details.models.OrderDetailsCreateDataModel

/**
 * The adapter keeps its own reference to the row list and edits it in place rather than replacing
 * it. Every holder reads rows from that list, either at bind time or through layoutPosition at
 * click time, so the list must stay in step with what the RecyclerView shows.
 */
class OrderDetailsAdapter(
    private var orderDetailsCreateDataModelList: MutableList<OrderDetailsCreateDataModel>,
    private var comeFromOrderFragment: Boolean,
    var orderDetailsListener: OrderDetailsListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // -1 while no pickup time has been requested
    var requestedPickUpTime: Long = -1L
    /**
     * Each branch compares viewType with an enum ordinal, which is the same value getItemViewType
     * returns, so the two methods must agree on the mapping. Every layout is inflated with
     * attachToRoot false because the RecyclerView attaches item views itself. Any ordinal that no
     * branch matches falls through to the pickup-time layout.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            OrderDetailsCreateDataModel.OrderDetailsViewType.TOP_VIEW_WITH_DATE_AND_TIME.ordinal -> ViewTopViewHolder(
                LayoutInflater.from(
                    parent.context
                ).inflate(R.layout.view_top_and_date_and_time_layout_adapter, parent, false)
            )
            OrderDetailsCreateDataModel.OrderDetailsViewType.USERNAME.ordinal -> UserNameViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.user_name_layout_adapter, parent, false)
            )
            OrderDetailsCreateDataModel.OrderDetailsViewType.PHONE.ordinal -> PhoneViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.phone_layout_adapter, parent, false)
            )
            OrderDetailsCreateDataModel.OrderDetailsViewType.GENERAL_REQUEST.ordinal -> GeneralRequestViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.generic_request_layout_adapter, parent, false)
            )
            OrderDetailsCreateDataModel.OrderDetailsViewType.TITLE_CATEGORY.ordinal -> TitleCategoryViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.title_category_layout_adapter, parent, false)
            )
            OrderDetailsCreateDataModel.OrderDetailsViewType.PRICE.ordinal -> PriceViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.price_layout_adapter, parent, false)
            )

            OrderDetailsCreateDataModel.OrderDetailsViewType.ORDER_ITEM_WITH_SPECIAL_REQUEST.ordinal -> OrderItemWithSpecialRequestViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.order_item_with_special_request_layout_adapter, parent, false)
            )
            OrderDetailsCreateDataModel.OrderDetailsViewType.ORDER_ITEM.ordinal -> OrderItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.order_item_layout_adapter, parent, false)
            )
            OrderDetailsCreateDataModel.OrderDetailsViewType.SERVING_OPTION_EXTRAS_TITLE.ordinal -> ServingOptionAndExtrasTitle(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.serving_option_extras_title_item_layout, parent, false)
            )

            OrderDetailsCreateDataModel.OrderDetailsViewType.SERVING_OPTION_EXTRAS_VALUE.ordinal -> ServingOptionAndExtrasValue(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.serving_option_extras_value_item_layout, parent, false)
            )
            OrderDetailsCreateDataModel.OrderDetailsViewType.ADD_COMMENT.ordinal -> AddCommentViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.add_comment_layout_adapter, parent, false)
            )

             // The decline and approve buttons reuse the generic two-button bottom-dialog layout,
             // and ButtonsViewHolder sets their labels.
             OrderDetailsCreateDataModel.OrderDetailsViewType.BUTTONS.ordinal->ButtonsViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.bottom_dialog_with_two_buttons_layout, parent, false))

            // The smoking-preference row reuses the order-item layout. SmokingPreferenceViewHolder
            // then hides that layout's description and repaints its background, so both row kinds
            // share view ids.
            OrderDetailsCreateDataModel.OrderDetailsViewType.SMOKING_PREFERENCE.ordinal->SmokingPreferenceViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.order_item_layout_adapter , parent, false))
            // The separator inflates a fixed layout, and onBindViewHolder binds nothing to it.
            OrderDetailsCreateDataModel.OrderDetailsViewType.SEPARATION_LINE.ordinal->SepareteLineViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.separation_line_layout, parent, false))

            OrderDetailsCreateDataModel.OrderDetailsViewType.SPECIAL_INSTUCTIONS_ONLY.ordinal->SpecialInstructionViewHolder(
                LayoutInflater.from(parent.context)
                .inflate(R.layout.special_instruction_layout , parent, false))

            else -> PickUptTimeViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.pick_up_time_layout_adapter, parent, false)
            )
        }
    }


    /**
     * The current rows are cleared and then refilled from the argument, so the list keeps the same
     * object identity that the holders read from. notifyDataSetChanged rebinds every visible row
     * because no per-item diff is computed.
     */
    fun loadTheData(orderDetailsCreateDataModelList: List<OrderDetailsCreateDataModel>) {
        this.orderDetailsCreateDataModelList.clear()
        this.orderDetailsCreateDataModelList.addAll(orderDetailsCreateDataModelList)
        notifyDataSetChanged()
    }

    /**
     * The enum ordinal is the view type, so reordering the enum changes the numbers but keeps them
     * consistent, since onCreateViewHolder compares against the same ordinals.
     */
    override fun getItemViewType(position: Int): Int {
        return orderDetailsCreateDataModelList[position].orderDetailsViewType.ordinal
    }

    override fun getItemCount(): Int {
        return orderDetailsCreateDataModelList.size
    }

    /**
     * Dispatch goes by holder class instead of view type, and every branch passes the row at the
     * same position. A holder created for one type therefore always receives a model of that type,
     * because getItemViewType decided which holder was made.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewTopViewHolder -> {
                holder.onBindData(orderDetailsCreateDataModelList[position])
            }

            is UserNameViewHolder -> {
                holder.onBindData(orderDetailsCreateDataModelList[position])

            }

            is PhoneViewHolder -> {
                holder.onBindData(orderDetailsCreateDataModelList[position])

            }

            is GeneralRequestViewHolder -> {
                holder.onBindData(orderDetailsCreateDataModelList[position])

            }

            is TitleCategoryViewHolder -> {
                holder.onBindData(orderDetailsCreateDataModelList[position])

            }


            is PriceViewHolder -> {
                holder.onBindData(orderDetailsCreateDataModelList[position])

            }


            is OrderItemWithSpecialRequestViewHolder -> {
                holder.onBindData(orderDetailsCreateDataModelList[position])

            }
            is OrderItemViewHolder -> {
                holder.onBindData(orderDetailsCreateDataModelList[position])

            } is ServingOptionAndExtrasTitle -> {
                holder.onBindData(orderDetailsCreateDataModelList[position])
            } is ServingOptionAndExtrasValue -> {
                holder.onBindData(orderDetailsCreateDataModelList[position])
            }
            is AddCommentViewHolder -> {
                holder.onBindData(orderDetailsCreateDataModelList[position])
            }
            is PickUptTimeViewHolder -> {

                holder.onBindData(orderDetailsCreateDataModelList[position])

            }
            is ButtonsViewHolder -> {

                holder.onBindData(orderDetailsCreateDataModelList[position])

            }
            is SmokingPreferenceViewHolder -> {

                holder.onBindData(orderDetailsCreateDataModelList[position])

            }
            is SpecialInstructionViewHolder ->{
                holder.onBindData(orderDetailsCreateDataModelList[position])

            }
            is SepareteLineViewHolder->{

            }


        }
    }


    /**
     * Header row showing the background drawable, logo, order number, date and time. The guest
     * count appears only for dine-in orders.
     */
    private inner class ViewTopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBindData(orderDetailsModel: OrderDetailsCreateDataModel?) {
            itemView.apply {
                orderDetailsModel?.let {
                    findViewById<ImageView>(R.id.background_order).background = it.drawableBackgroundTitle
                    findViewById<ImageView>(R.id.logo).loadImageToImageView(it.icon)
                    // The same date text goes both to the combined date-and-time view and to the
                    // separate date view at 205.
                    findViewById<TextView>(R.id.date_and_time_order).text = getTheDate(it)
                    // The order number is prefixed with "#", so order_number 1024 displays as
                    // "#1024".
                    findViewById<TextView>(R.id.order_number_details).text =
                        "#${it.ordersDetailsModel.order_number}"
                    findViewById<TextView>(R.id.date_order_details).text = getTheDate(it)
                    findViewById<TextView>(R.id.time_order_details).text = getTheTime(it)


                    // Visibility is set in both branches because holders are recycled. A header
                    // first bound to a dine-in order and then rebound to another order type would
                    // otherwise keep showing the guest count.
                    if (it.orderType == OrdersModel.OrdersType.DINE_IN_ORDER.ordinal) {
                        findViewById<TextView>(R.id.person_number_order_details).text =
                            it.ordersDetailsModel.no_of_guest.toString()
                        findViewById<ImageView>(R.id.person_order_icon).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.person_number_order_details).visibility = View.VISIBLE

                    } else {
                        findViewById<ImageView>(R.id.person_order_icon).visibility = View.GONE
                        findViewById<TextView>(R.id.person_number_order_details).visibility = View.GONE

                    }


                }
            }

        }

        // Order date, falling back to the pickup date, then to "today"
        private fun getTheDate(orderDataModel: OrderDetailsCreateDataModel): String {
            // -1 means no timestamp is set. The order datetime wins, then pickup_datetime. If both
            // are -1, the localized "today" string is shown instead of a date.
            return when {
                orderDataModel.ordersDetailsModel.datetime != -1L -> Converters.parseDateFormatForNormalOne(orderDataModel.ordersDetailsModel.datetime)
                orderDataModel.ordersDetailsModel.pickup_datetime != -1L -> Converters.parseDateFormatForNormalOne(
                    orderDataModel.ordersDetailsModel.pickup_datetime
                )
                else -> itemView.context.getString(R.string.today)

            }

        }

        // Order time, falling back to the pickup time, then to "now"
        private fun getTheTime(orderDataModel: OrderDetailsCreateDataModel): String {

            // Uses the same fallback order as getTheDate but with parseDateFormatForNormalThree
            // for the time format. With datetime -1 and pickup_datetime set, the pickup time is
            // shown, and with both at -1 the "now" string is shown.
            return when {
                orderDataModel.ordersDetailsModel.datetime != -1L -> Converters.parseDateFormatForNormalThree(orderDataModel.ordersDetailsModel.datetime)
                orderDataModel.ordersDetailsModel.pickup_datetime != -1L -> Converters.parseDateFormatForNormalThree(
                    orderDataModel.ordersDetailsModel.pickup_datetime
                )
                else -> itemView.context.getString(R.string.now)

            }
        }
    }

    private inner class UserNameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBindData(orderDetailsModel: OrderDetailsCreateDataModel?) {
            itemView.apply {
                orderDetailsModel?.let {
                    // First and last name are joined with a single space. An empty first name
                    // therefore leaves a leading space.
                    findViewById<TextView>(R.id.user_name_order_details).text =
                        "${it.ordersDetailsModel.myProfile.first_name} ${it.ordersDetailsModel.myProfile.last_name}"
                }
            }

        }
    }

    /**
     * The holder is its own click listener, so the click can be resolved against the adapter's
     * list without capturing the bound model.
     */
    private inner class PhoneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        fun onBindData(orderDetailsModel: OrderDetailsCreateDataModel?) {
            itemView.apply {
                orderDetailsModel?.let {
                    findViewById<TextView>(R.id.phone_text).text = it.ordersDetailsModel.myProfile.phone_number
                    // The listener goes on the separate click_phone view and not on the number
                    // text, so only that area triggers the callback.
                    findViewById<View>(R.id.click_phone).setOnClickListener(this@PhoneViewHolder)

                }
            }

        }

        /**
         * The number is looked up again through layoutPosition at click time rather than taken
         * from the model bound earlier. It follows the row currently shown at this holder's
         * position.
         */
        override fun onClick(v: View) {
            orderDetailsListener.onGetPhone( orderDetailsCreateDataModelList[layoutPosition].ordersDetailsModel.myProfile.phone_number)
        }


    }

    private inner class GeneralRequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBindData(orderDetailsModel: OrderDetailsCreateDataModel?) {
            itemView.apply {
                orderDetailsModel?.let {
                    findViewById<TextView>(R.id.customer_request).text =
                        it.ordersDetailsModel.customer_comment

                }
            }

        }
    }

    /**
     * Category heading row showing an icon and the title text from titleAndText.
     */
    private inner class TitleCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBindData(orderDetailsModel: OrderDetailsCreateDataModel?) {
            itemView.apply {
                orderDetailsModel?.let {
                    // The icon is set as the ImageView background rather than its image source, so
                    // it is scaled to fill the view bounds.
                    findViewById<ImageView>(R.id.icon_category).background = it.icon
                    findViewById<TextView>(R.id.category_title).text = it.titleAndText

                }
            }

        }
    }


    /**
     * Plain order line showing the menu item's name, price, quantity and description. The price
     * gets a "€ " prefix, and the quantity is followed directly by the localized pcs string, so
     * quantity 2 renders as "2" plus that string with no space.
     */
    private inner class OrderItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBindData(orderDetailsModel: OrderDetailsCreateDataModel?) {
            itemView.apply {
                orderDetailsModel?.let {
                    findViewById<TextView>(R.id.item_order_name).text = it.menuItems?.name ?: null
                    findViewById<TextView>(R.id.item_order_price).text = "€ ${it.menuItems?.price ?: null}"
                    findViewById<TextView>(R.id.item_order_pcs).text =
                        "${it.menuItems?.quantity ?: null}${itemView.context.getString(R.string.pcs)}"
                    findViewById<TextView>(R.id.description).text = it.menuItems?.description ?: null

                }
            }

        }
    }

    /**
     * Shows the same four menu-item fields as OrderItemViewHolder, written to the view ids of the
     * special-request layout.
     */
    private inner class OrderItemWithSpecialRequestViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun onBindData(orderDetailsModel: OrderDetailsCreateDataModel?) {
            itemView.apply {
                orderDetailsModel?.let {
                    findViewById<TextView>(R.id.item_order_name_with_special_request).text = it.menuItems?.name ?: null
                    findViewById<TextView>(R.id.item_order_price_with_special_request).text =
                        "€ ${it.menuItems?.price ?: null}"
                    findViewById<TextView>(R.id.item_order_pcs_with_special_request).text =
                        "${it.menuItems?.quantity ?: null}${itemView.context.getString(R.string.pcs)}"
                    findViewById<TextView>(R.id.descriptionWithSpecialRequest).text =
                        it.menuItems?.description ?: null

                }
            }

        }
    }


    /**
     * One holder serves all three price rows. The title comes from titleAndText, and priceType
     * chooses the amount field and its emphasis.
     */
    private inner class PriceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBindData(orderDetailsModel: OrderDetailsCreateDataModel?) {
            itemView.apply {
                orderDetailsModel?.let {
                    findViewById<TextView>(R.id.title_price_order_details).text = it.titleAndText

                    // Font and size are set in every branch because holders are recycled. A view
                    // last used for the total would otherwise keep its bold 17f styling when it
                    // shows a subtotal.
                    when (it.priceType) {
                        // Sub-total and tax rows share semi-bold 16f and differ only in the field
                        // shown, sub_total versus vat.
                        OrderDetailsCreateDataModel.PriceType.SUB_TOTAL -> {
                            findViewById<TextView>(R.id.title_price_order_details).changeTheFontTypeAndTextSize(
                                R.font.open_sans_semi_bold,
                                16f
                            )
                            findViewById<TextView>(R.id.price_order_details).changeTheFontTypeAndTextSize(
                                R.font.open_sans_semi_bold,
                                16f
                            )
                            findViewById<TextView>(R.id.price_order_details).text = it.ordersDetailsModel.sub_total


                        }
                        OrderDetailsCreateDataModel.PriceType.TAX_AND_FEES -> {

                            findViewById<TextView>(R.id.title_price_order_details).changeTheFontTypeAndTextSize(
                                R.font.open_sans_semi_bold,
                                16f
                            )
                            findViewById<TextView>(R.id.price_order_details).changeTheFontTypeAndTextSize(
                                R.font.open_sans_semi_bold,
                                16f
                            )
                            findViewById<TextView>(R.id.price_order_details).text = it.ordersDetailsModel.vat


                        }

                        else -> {
                            findViewById<TextView>(R.id.title_price_order_details).changeTheFontTypeAndTextSize(
                                R.font.open_sans_bold,
                                17f
                            )
                            findViewById<TextView>(R.id.price_order_details).changeTheFontTypeAndTextSize(
                                R.font.open_sans_bold,
                                17f
                            )
                            findViewById<TextView>(R.id.price_order_details).text = it.ordersDetailsModel.ttl_price
                        }
                    }


                }
            }

        }

    }

    /**
     * Shows the pickup time. In order-fragment mode it is a disabled display of the order time.
     * Otherwise it is a tap target that reports to the listener and records the requested time on
     * the adapter.
     */
    private inner class PickUptTimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        override fun onClick(v: View) {
            itemView.apply {
                // Only taps on the pickup-time field itself are forwarded. The holder is
                // registered as a listener on that field alone, and only in editable mode.
                if (v == findViewById<AppCompatEditText>(R.id.pickUpTimeEditText)) {
                    // The row is taken from the adapter list by layoutPosition, so the callback
                    // gets the model at this position when the tap happens.
                    orderDetailsListener.onPickupTimeClicked(orderDetailsCreateDataModelList[layoutPosition])

                }

            }
        }

        fun onBindData(orderDetailsModel: OrderDetailsCreateDataModel?) {
            itemView.apply {
                orderDetailsModel?.let {
                    // Read-only mode shows the order's datetime and never touches
                    // requestedPickUpTime. Because comeFromOrderFragment is true here, isEnabled
                    // is always set to false.
                    if (comeFromOrderFragment) {
                        findViewById<AppCompatEditText>(R.id.pickUpTimeEditText).setText(
                            Converters.parseDateFormatForNormalThree(it.ordersDetailsModel.datetime)
                        )

                        findViewById<AppCompatEditText>(R.id.pickUpTimeEditText).isEnabled =
                            !comeFromOrderFragment

                    } else {
                        // -1 means the customer requested no pickup time. A set value is formatted
                        // and cleaned with removeDoubleZeroAtTheEndOfTimes, then copied into the
                        // adapter field that the approve button reports.
                        if (it.ordersDetailsModel.requested_pickup_datetime != -1L) {
                            findViewById<AppCompatEditText>(R.id.pickUpTimeEditText).setText(
                                Converters.parseLongTimeToString(it.ordersDetailsModel.requested_pickup_datetime)
                                    .removeDoubleZeroAtTheEndOfTimes()
                            )
                            requestedPickUpTime = it.ordersDetailsModel.requested_pickup_datetime


                        }else{
                            // Both the text and the adapter field are reset. A recycled field or a
                            // rebind would otherwise keep an earlier requested time and report it
                            // on approve.
                            findViewById<AppCompatEditText>(R.id.pickUpTimeEditText).setText("")
                            requestedPickUpTime=-1L

                        }
                        // In this branch comeFromOrderFragment is false, so the field is enabled.
                        // Turning off focus below stops it from taking keyboard input, so a tap
                        // arrives as a click on onClick instead.
                        findViewById<AppCompatEditText>(R.id.pickUpTimeEditText).isEnabled =
                            !comeFromOrderFragment
                        findViewById<AppCompatEditText>(R.id.pickUpTimeEditText).isFocusable = false
                        findViewById<AppCompatEditText>(R.id.pickUpTimeEditText).isFocusableInTouchMode =
                            false

                        findViewById<AppCompatEditText>(R.id.pickUpTimeEditText).setOnClickListener(
                            this@PickUptTimeViewHolder
                        )

                    }
                }
            }

        }

    }




    /**
     * Restaurant comment field. It is editable and reports each change when not opened from the
     * order fragment, and otherwise shows the stored comment read-only in orange.
     */
    private inner class AddCommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        TextWatcher {
        fun onBindData(orderDetailsModel: OrderDetailsCreateDataModel?) {
            itemView.apply {
                // The stored comment is written only when it is non-empty and not a null string.
                // Otherwise the field keeps whatever text it already had.
                if (orderDetailsModel != null &&
                    isNotEmptyOrNullOrNullString(orderDetailsModel.ordersDetailsModel.restaurant_comment)
                ) {
                    findViewById<EditText>(R.id.added_comment).setText(orderDetailsModel.ordersDetailsModel.restaurant_comment)
                }
                // The watcher is removed before it is added. Rebinding the same holder then still
                // leaves exactly one watcher, so each edit reaches onSetComment once.
                if (!comeFromOrderFragment) {
                    findViewById<EditText>(R.id.added_comment).removeTextChangedListener(this@AddCommentViewHolder)
                    findViewById<EditText>(R.id.added_comment).addTextChangedListener(this@AddCommentViewHolder)
                } else {
                    findViewById<EditText>(R.id.added_comment).isCursorVisible = false
                    findViewById<EditText>(R.id.added_comment).setBackgroundResource(
                        ContextCompat.getColor(
                            itemView.context,
                            android.R.color.transparent
                        )
                    )
                    findViewById<EditText>(R.id.added_comment).setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.orange
                        )
                    )
                }
                findViewById<EditText>(R.id.added_comment).setCorrectTextColorBasedOnEditTextStatus()
                // Focus follows the mode. In read-only mode the field can neither take focus nor
                // open the keyboard, even though its text is shown.
                findViewById<EditText>(R.id.added_comment).isFocusable = !comeFromOrderFragment
                findViewById<EditText>(R.id.added_comment).isFocusableInTouchMode = !comeFromOrderFragment
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        /**
         * Reports the whole current text on every change, not just the inserted part. The listener
         * therefore always holds the latest full comment.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            orderDetailsListener.onSetComment(s.toString())
        }

        override fun afterTextChanged(s: Editable?) {
        }

    }

    /**
     * Decline and approve buttons. Labels and click handlers are set again on every bind.
     */
    inner class ButtonsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBindData(orderDetailsCreateDataModel: OrderDetailsCreateDataModel) {
            itemView.apply {
                findViewById<TextView>(R.id.leftTextView).text=context.getString(R.string.decline)
                findViewById<TextView>(R.id.rightTextView).text=context.getString(R.string.approve_order_all_caps)

                findViewById<TextView>(R.id.leftTextView).setOnClickListener{
                    orderDetailsListener.onLeftTextViewClick()
                }
                findViewById<TextView>(R.id.rightTextView).setOnClickListener{
                    // requestedPickUpTime is read when the click happens, not when the row binds,
                    // so it reflects the pickup-time row's latest binding. This adapter writes the
                    // field only from that row's editable mode, so it stays at -1 when no time was
                    // requested.
                    orderDetailsListener.onRightTextViewClick(requestedPickUpTime , orderDetailsCreateDataModel.ordersDetailsModel)
                }

            }

        }
    }

    /**
     * Smoking-preference row built on the order-item layout, with a white background and no
     * description line.
     */
    private inner class SmokingPreferenceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBindData(orderDetailsCreateDataModel: OrderDetailsCreateDataModel) {
            itemView.apply {
                findViewById<ConstraintLayout>(R.id.orderItemLayout).setBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.description).visibility = View.GONE

                // Shows the smoking preference, or the pickup time when none was given
                findViewById<TextView>(R.id.item_order_name).text =
                    if (isNotEmptyOrNullOrNullString(orderDetailsCreateDataModel.ordersDetailsModel.smoking_preference))
                        orderDetailsCreateDataModel.ordersDetailsModel.smoking_preference
                    else Converters.parseDateFormatForNormalThree(orderDetailsCreateDataModel.ordersDetailsModel.pickup_datetime)

            }
        }
    }


    /**
     * Heading above a group of serving options or extras. It shows only titleAndText.
     */
    private inner class ServingOptionAndExtrasTitle(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBindData(orderDetailsCreateDataModel: OrderDetailsCreateDataModel) {

                itemView.findViewById<TextView>(R.id.OptionTitle).text = orderDetailsCreateDataModel.titleAndText


        }
    }


    /**
     * The serving option takes priority over the extra. Each value row must carry at least one of
     * them, because the else branch dereferences extras with !! and throws when it is null. A
     * price of 1.5 renders as "+ € 1.5".
     */
    private inner class ServingOptionAndExtrasValue(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBindData(orderDetailsCreateDataModel: OrderDetailsCreateDataModel) {

            if (orderDetailsCreateDataModel.servingOptionModel != null) {

                    itemView.findViewById<TextView>(R.id.optionValue).text =
                        orderDetailsCreateDataModel.servingOptionModel!!.name
                itemView.findViewById<TextView>(R.id.optionPrice).text =
                        "+ € ${orderDetailsCreateDataModel.servingOptionModel!!.price}"

            } else {
                    itemView.findViewById<TextView>(R.id.optionValue).text =
                        orderDetailsCreateDataModel.extras!!.name
                itemView.findViewById<TextView>(R.id.optionPrice).text =
                        "+ € ${orderDetailsCreateDataModel.extras!!.price}"


            }

        }
    }

    /**
     * Shows the customer's first name followed by the localized note string as a label, with the
     * menu item's special instructions below it.
     */
    private inner class SpecialInstructionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBindData(orderDetailsCreateDataModel: OrderDetailsCreateDataModel) {
            itemView.apply {
                findViewById<TextView>(
                    R.id.general_request_with_special_request
                ).text = "${orderDetailsCreateDataModel.ordersDetailsModel.myProfile.first_name}${itemView.context.getString(
                    R.string.note
                )}"
                findViewById<TextView>(
                    R.id.customer_request_with_special_request
                ).text = orderDetailsCreateDataModel.menuItems?.special_instructions

            }
        }
    }

    /**
     * Holder for the separator row. It has no binding method because its layout shows no order
     * data.
     */
    private inner class SepareteLineViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * Callbacks through which the adapter reports button taps, comment edits, pickup-time taps and
     * phone taps to its host.
     */
    interface OrderDetailsListener {
        fun  onLeftTextViewClick()
        /**
         * Receives the requested pickup time (-1 when none was recorded) together with the order
         * model of the buttons row.
         */
        fun  onRightTextViewClick(requestedPickUpTime:Long, orderToApproved: OrdersDetailsModel)
        fun onSetComment(text: String)
        fun onPickupTimeClicked(orderDetailsCreateDataModel: OrderDetailsCreateDataModel)
        /**
         * The number comes straight from the profile and may be null.
         */
        fun onGetPhone(number:String?)
    }
}
