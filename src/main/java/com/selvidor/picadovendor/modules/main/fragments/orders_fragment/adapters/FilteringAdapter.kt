/*
 * Builds the filter settings list as a RecyclerView, where each FilteringListModel's
 * filteredViewType picks a title, date, day/order-type or unread-switch row. Rows render the
 * model's text and isSelected state through a tick, a switch, and font and colour set by
 * selectionUIText. Taps pass the adapter's whole backing list plus the tapped layoutPosition to
 * FilteringListListener: the date row calls onFilterWithDate, and day/order-type and switch rows
 * call onFilterClickItem. The adapter never changes isSelected itself, so a new selection shows
 * only after loadTheData supplies models and rebinds.
 */
package com.selvidor.picadovendor.modules.main.fragments.orders_fragment.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.models.FilteringListModel

class FilteringAdapter(
    private var filteringListModelList: MutableList<FilteringListModel>,
    private var filteringListListener: FilteringListListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == FilteringListModel.FilteredViewType.TITLE.ordinal) {
            TitleViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.title_layout_adapter,
                    parent,
                    false
                )
            )
        } else if (viewType == FilteringListModel.FilteredViewType.DATE.ordinal) {
            DatePickerViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.date_layout_adapter,
                    parent,
                    false
                )
            )
        } else if (viewType == FilteringListModel.FilteredViewType.DAY.ordinal) {
            // DAY and ORDER_TYPE share this layout and holder class, so both bind and click the
            // same way.
            DayAndOrderTypeViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.day_order_type_layout_adapter,
                    parent,
                    false
                )
            )
        } else if (viewType == FilteringListModel.FilteredViewType.ORDER_TYPE.ordinal) {
            DayAndOrderTypeViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.day_order_type_layout_adapter,
                    parent,
                    false
                )
            )
        } else {
            // Any view type not matched above, including types not listed here, gets the unread
            // switch row.
            UnReadViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.unread_switch_button_layout_adapter,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Refills the constructor's list object in place, so the list reference handed to listener
     * callbacks stays the same object; notifyDataSetChanged then rebinds every row.
     */
    fun loadTheData(filteringListModel: List<FilteringListModel>) {
        filteringListModelList.clear()
        filteringListModelList.addAll(filteringListModel)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return filteringListModelList.size
    }

    override fun getItemViewType(position: Int): Int {
        // The enum ordinal is the view type, decoded by the chain of comparisons in
        // onCreateViewHolder.
        return filteringListModelList[position].filteredViewType.ordinal
    }

    /**
     * Each holder type binds the model at its position through its own onBindData.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TitleViewHolder) {
            holder.onBindData(filteringListModelList[position])
        } else if (holder is DayAndOrderTypeViewHolder) {
            holder.onBindData(filteringListModelList[position])
        } else if (holder is DatePickerViewHolder) {
            holder.onBindData(filteringListModelList[position])
        } else if (holder is UnReadViewHolder) {
            holder.onBindData(filteringListModelList[position])
        }
    }

    /**
     * A selected row gets the extra bold font in orange, and an unselected one the regular font in
     * black. Both branches set font and colour so a recycled row never keeps the previous item's
     * styling.
     */
    private fun selectionUIText(textView: TextView, itemView: View, isSelected: Boolean) {
        if (isSelected) {
            textView.typeface =
                ResourcesCompat.getFont(itemView.context, R.font.open_sans_extra_bold)
            textView.setTextColor(
                ContextCompat.getColor(itemView.context, R.color.orange)
            )
        } else {
            textView.typeface = ResourcesCompat.getFont(itemView.context, R.font.open_sans)
            textView.setTextColor(
                ContextCompat.getColor(itemView.context, R.color.black)
            )

        }
    }

    private inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBindData(filteringListModel: FilteringListModel?) {
            if (filteringListModel != null) {
                itemView.findViewById<TextView>(R.id.title_category).text =
                    filteringListModel.text
            }
        }
    }

    private inner class DayAndOrderTypeViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        fun onBindData(filteringListModel: FilteringListModel?) {
            if (filteringListModel != null) {
                itemView.findViewById<TextView>(R.id.day_or_order).text =
                    filteringListModel.text
                // Visibility is set both ways for the same recycling reason: a tick left VISIBLE
                // from an earlier item would otherwise stay on.
                itemView.findViewById<ImageView>(R.id.tick).visibility =
                    if (filteringListModel.isSelected) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                selectionUIText(
                    itemView.findViewById<TextView>(R.id.day_or_order),
                    itemView, filteringListModel.isSelected
                )
                // Only the clickViewDayOrOrder view takes taps; this holder is its own
                // OnClickListener.
                itemView.findViewById<View>(R.id.clickViewDayOrOrder).setOnClickListener(this)
            }
        }

        override fun onClick(v: View?) {
            // layoutPosition is the row's current place in the layout, used as an index into the
            // same list passed here.
            filteringListListener.onFilterClickItem(filteringListModelList, layoutPosition)

        }
    }

    private inner class DatePickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        fun onBindData(filteringListModel: FilteringListModel?) {
            if (filteringListModel != null) {
                itemView.findViewById<TextView>(R.id.title1).text =
                    filteringListModel.text
                selectionUIText(
                    itemView.findViewById<TextView>(R.id.title1),
                    itemView, filteringListModel.isSelected
                )
                // The date row's tap target is clickViewDate.
                itemView.findViewById<View>(R.id.clickViewDate).setOnClickListener(this)
            }
        }

        override fun onClick(v: View?) {
            // Date rows go to onFilterWithDate rather than onFilterClickItem, with the same list
            // and position arguments.
            filteringListListener.onFilterWithDate(filteringListModelList, layoutPosition)

        }
    }

    private inner class UnReadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        fun onBindData(filteringListModel: FilteringListModel?) {
            if (filteringListModel != null) {
                itemView.findViewById<TextView>(R.id.title2).text =
                    filteringListModel.text
                // The switch state mirrors isSelected on every bind; taps come from the
                // click_view_switch view, not from a check-change listener on the switch.
                itemView
                    .findViewById<SwitchCompat>(R.id.switch_compat).isChecked =
                    filteringListModel.isSelected
                selectionUIText(
                    itemView.findViewById<TextView>(R.id.title2),
                    itemView, filteringListModel.isSelected
                )
                itemView.findViewById<View>(R.id.click_view_switch)
                    .setOnClickListener(this)
            }
        }

        override fun onClick(v: View?) {
            // This shares onFilterClickItem with day and order-type rows, so the callback itself
            // says nothing about which row kind was tapped beyond the model at that position.
            filteringListListener.onFilterClickItem(filteringListModelList, layoutPosition)

        }
    }

    /**
     * Both callbacks receive the adapter's live backing list, not a copy, together with the tapped
     * row's position.
     */
    interface FilteringListListener {
        fun onFilterClickItem(filteringListModel: List<FilteringListModel>, adapterPosition: Int)
        fun onFilterWithDate(filteringListModel: List<FilteringListModel>, adapterPosition: Int)
    }
}
