/*
 * Drives a RecyclerView that mixes order rows and date-title header rows, all read from the one
 * mutable list passed to the constructor. Each item's orderViewType ordinal is its view type;
 * onCreateViewHolder picks a layout by that value, and onBindViewHolder sends each item to the
 * matching holder. loadTheData refills the list in place and redraws every row. A tap on an order
 * row looks up the item at the tapped position and passes its id and orderType to the host's
 * OrderInterface.
 */
package com.selvidor.picadovendor.modules.main.fragments.orders_fragment.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galnolix.cocoontemplate.database.OrdersModel
import com.galnolix.cocoontemplate.utils.Converters
import com.selvidor.mooveetapi.extension.isNotEmptyOrNullOrNullString
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.models.OrdersDataModel
import kotlinx.android.synthetic.main.date_title_layout_adapter.view.*
import kotlinx.android.synthetic.main.orders_layout_adapter.view.*

class OrdersAdapter(private val orderDataModelList: MutableList<OrdersDataModel>,private val orderListener: OrderInterface) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the ORDER ordinal gets the order layout; any other view type, including any enum
        // value added later, is inflated as a date-title header.
        return if (viewType == OrdersDataModel.OrderViewType.ORDER.ordinal) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.orders_layout_adapter, parent, false)
            OrderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.date_title_layout_adapter, parent, false)
            DatesTitleViewHolder(view)
        }
    }



    // Implemented by the host; both arguments are nullable and are passed through as read from the
    // tapped order's model.
    interface OrderInterface
    {

        fun onOrderClick(id: Long?, orderType: Int?)
    }

    // Clears and refills the constructor's list rather than replacing it, so the holders' click
    // lookups read the same instance; notifyDataSetChanged then rebinds all rows.
    fun loadTheData(orderDataModelList: List<OrdersDataModel>) {
        this.orderDataModelList.clear()
        this.orderDataModelList.addAll(orderDataModelList)
        notifyDataSetChanged()

    }




    override fun getItemCount(): Int {
        return orderDataModelList.size
    }

    // This ordinal must match the comparison in onCreateViewHolder, or an order would be given a
    // header holder.
    override fun getItemViewType(position: Int): Int {
        return orderDataModelList[position].orderViewType.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The holder's class, not the item, picks the bind; a holder of neither class is left
        // unbound.
        if (holder is DatesTitleViewHolder) {
            holder.onBindData(orderDataModelList[position])
        } else if (holder is OrderViewHolder) {
            holder.onBindData(orderDataModelList[position])

        }
    }

    private inner class DatesTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun onBindData(orderDataModel: OrdersDataModel?) {

            itemView.apply {

                orderDataModel?.let {

                    month_text.text = orderDataModel.title

                    // Each count badge is hidden when its count is zero. For example, 0 old and 3
                    // new shows only the new badge, reading "3". The text is set even when hidden.
                    old_order_number.visibility = if (orderDataModel.numbersOfOld != 0) View.VISIBLE else View.GONE
                    new_order_number.visibility = if (orderDataModel.numbersOfNew != 0) View.VISIBLE else View.GONE

                    old_order_number.text = orderDataModel.numbersOfOld.toString()
                    new_order_number.text = orderDataModel.numbersOfNew.toString()


                }
            }



        }
    }


    private inner class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),View.OnClickListener {

        /**
         * The item is read by layoutPosition when the tap happens, not captured at bind, so it
         * reports whatever model is at that position in the current list.
         */
        override fun onClick(v: View?) {
            orderListener.onOrderClick(orderDataModelList[this.layoutPosition].ordersModel.id,orderDataModelList[this.layoutPosition].ordersModel.orderType)
        }



        fun onBindData(orderDataModel: OrdersDataModel?) {

            itemView.apply {

                orderDataModel?.let {

                    // For example, order_number 1024 is shown as "#1024".
                    order_number.text = "#${orderDataModel.ordersModel.order_number}"

                    logo_order.background = orderDataModel.logoDrawable

                    time_order.text = getTheTime(orderDataModel)

                    // The date is appended to the title directly, with no separator.
                    date_order.text = orderDataModel.title + getTheDate(orderDataModel)

                    persons_number.text = orderDataModel.ordersModel.no_of_guest

                    // Only the exact code "EUR" becomes the euro symbol resource; any other code
                    // is shown as given, e.g. "USD 12.50".
                    val currency: String = if(orderDataModel.ordersModel.ttl_price_currency == "EUR")
                        this.context.getString(R.string.euro_symbol)
                    else
                        orderDataModel.ordersModel.ttl_price_currency

                    total_price_order.text = "$currency ${orderDataModel.ordersModel.ttl_price}"

                    // Shown as first name plus the initial of the last name
                    if (orderDataModel.ordersModel.myProfile?.first_name != null && !orderDataModel.ordersModel.myProfile?.last_name.isNullOrEmpty())
                        // Needs a non-empty last name, because first() throws on an empty string.
                        // Without one, the first name is shown alone.
                        user_name.text = "${orderDataModel.ordersModel.myProfile?.first_name} ${orderDataModel.ordersModel.myProfile?.last_name!!.first()}."
                    else
                        user_name.text = orderDataModel.ordersModel.myProfile?.first_name.orEmpty()

                    // These four views share one dine-in check; for any other orderType they are
                    // GONE and take no space.
                    persons_number.visibility = if (orderDataModel.ordersModel.orderType == OrdersModel.OrdersType.DINE_IN_ORDER.ordinal) View.VISIBLE else View.GONE
                    persons_icon.visibility = if (orderDataModel.ordersModel.orderType == OrdersModel.OrdersType.DINE_IN_ORDER.ordinal) View.VISIBLE else View.GONE
                    smoking_icon.visibility = if (orderDataModel.ordersModel.orderType == OrdersModel.OrdersType.DINE_IN_ORDER.ordinal) View.VISIBLE else View.GONE
                    smoking_preference.visibility = if (orderDataModel.ordersModel.orderType == OrdersModel.OrdersType.DINE_IN_ORDER.ordinal) View.VISIBLE else View.GONE


                    // Only an empty, null or "null"-string preference is skipped. The text is
                    // cleared when it is skipped.
                    if (isNotEmptyOrNullOrNullString(orderDataModel.ordersModel.smoking_preference)) {
                        smoking_preference.text = getTheSmokingPreference(orderDataModel)
                    } else {
                        smoking_preference.text = ""
                    }


                    if (orderDataModel.hasNewOrder) {
                        new_label.text = orderDataModel.ordersModel.status
                    } else {
                        new_label.text = ""
                    }

                    // INVISIBLE rather than GONE keeps the label's space, so rows line up whether
                    // or not they are new.
                    new_label.visibility = if (orderDataModel.hasNewOrder) View.VISIBLE else View.INVISIBLE

                    // color must be non-null for every order item; the !! throws during binding
                    // otherwise.
                    time_order.setTextColor(orderDataModel.color!!)
                    date_order.setTextColor(orderDataModel.color!!)
                    persons_number.setTextColor(orderDataModel.color!!)
                    total_price_order.setTextColor(orderDataModel.color!!)

                    // The holder itself is the listener, so onClick resolves the order by
                    // position, not by this bind's model.
                    click_order.setOnClickListener(this@OrderViewHolder)


                }
            }


        }

        /**
         * The matches are exact and case-sensitive: "smoking" maps to yes, "no-smoking" to no, and
         * any other non-empty value falls to the no-preferences string.
         */
        private fun getTheSmokingPreference(orderDataModel: OrdersDataModel): String {

            return when {

                orderDataModel.ordersModel.smoking_preference == "smoking" -> {
                    itemView.context.getString(R.string.yes)
                }

                orderDataModel.ordersModel.smoking_preference == "no-smoking" -> {
                    itemView.context.getString(R.string.no)
                }

                else -> {
                    itemView.context.getString(R.string.no_preferences)
                }
            }
        }

        /**
         * -1L marks a missing timestamp. dateTime wins over requested_pickup_datetime, and with
         * neither set the current time is formatted, so a date is always shown.
         */
        private fun getTheDate(orderDataModel: OrdersDataModel): String {

            return when {

                orderDataModel.ordersModel.dateTime != -1L -> {

                    Converters.parseDateFormatForNormalTwo(orderDataModel.ordersModel.dateTime)
                }

                orderDataModel.ordersModel.requested_pickup_datetime != - 1L -> {
                    Converters.parseDateFormatForNormalTwo(orderDataModel.ordersModel.requested_pickup_datetime)
                }

                else -> {
                    return Converters.parseDateFormatForNormalTwo(System.currentTimeMillis())
                }

            }


        }

        /**
         * Same priority as getTheDate, but with neither timestamp set it shows the "now" string
         * instead of a formatted time. For example, dateTime -1 with a pickup time set shows the
         * pickup time.
         */
        private fun getTheTime(orderDataModel: OrdersDataModel): String {

            return when {

                orderDataModel.ordersModel.dateTime != -1L -> {
                    Converters.parseDateFormatForNormalThree(orderDataModel.ordersModel.dateTime)
                }

                orderDataModel.ordersModel.requested_pickup_datetime != - 1L -> {
                    Converters.parseDateFormatForNormalThree(orderDataModel.ordersModel.requested_pickup_datetime)
                }
                else -> {

                    itemView.context.getString(R.string.now)
                }
            }
        }
    }
}
