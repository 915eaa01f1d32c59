/*
 * Shows a list of order filter rows in a RecyclerView, picking one of two row layouts from each
 * FilteredOrderDataModel's viewTypeFilter. FILTERED items show their filterItem text, and every
 * other type shows a fixed "select filter" row that reads nothing from its model. Both row kinds
 * send taps to the one FilterOrderListener's onFilterActivity, so a tap carries no item or
 * position. loadTheData rewrites the list given to the constructor and redraws every row.
 */
package com.selvidor.picadovendor.modules.main.fragments.orders_fragment.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.models.FilteredOrderDataModel

class FilteredAdapter(
    private val filterOrderDataModelList: MutableList<FilteredOrderDataModel>,
    private var filterOrderListener: FilterOrderListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the FILTERED ordinal gets the filtered layout; any other view type falls through to
        // the select-filter layout.
        return if (viewType == FilteredOrderDataModel.ViewTypeFilter.FILTERED.ordinal) {
            FilterViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.filtered_layout_order_adapter,
                    parent,
                    false
                )
            )
        } else {
            SelectFilterViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.filter_layout_order_adapter,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Clears and refills the constructor's list object in place rather than swapping the
     * reference, then notifyDataSetChanged rebinds all rows.
     */
    fun loadTheData(filterOrderDataModelList: List<FilteredOrderDataModel>) {
        this.filterOrderDataModelList.clear()
        this.filterOrderDataModelList.addAll(filterOrderDataModelList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return filterOrderDataModelList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Returns the enum ordinal, which onCreateViewHolder compares against FILTERED to choose
        // the holder.
        return filterOrderDataModelList[position].viewTypeFilter.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FilterViewHolder) {
            holder.onBindData(filterOrderDataModelList[position])
        } else if (holder is SelectFilterViewHolder) {
            // The select-filter row binds no model data, only its click handler.
            holder.onBindData()
        }
    }

    interface FilterOrderListener {
        fun onFilterActivity()
    }

    inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBindData(filterOrderDataModel: FilteredOrderDataModel) {
            itemView.findViewById<TextView>(R.id.filtered_items).text =
                filterOrderDataModel.filterItem
            // The click listener is set again on every bind, replacing the one left by a recycled
            // row.
            itemView.findViewById<TextView>(R.id.filtered_items).setOnClickListener {
                filterOrderListener.onFilterActivity()
            }
        }
    }

    inner class SelectFilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBindData() {
            itemView.findViewById<TextView>(R.id.select_filter_items).setOnClickListener {
                filterOrderListener.onFilterActivity()
            }
        }
    }
}
