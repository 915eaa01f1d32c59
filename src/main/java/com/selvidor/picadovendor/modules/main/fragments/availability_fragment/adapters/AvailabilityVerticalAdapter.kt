/*
 * Shows availability entries as a vertical list and gives each row one of three layouts, chosen
 * from the ordinal of the entry's availabilityViewType. getItemViewType returns that ordinal,
 * onCreateViewHolder turns it back into a holder type, and onBindViewHolder passes the entry at
 * that position to the holder. Each row shows its date through
 * Converters.parseDateFormatForNormalThree in the colour for its state, and a tap on it reports
 * the whole list plus the row position to the AvailabilityVerticalListener. loadTheData replaces
 * the contents of the constructor's list in place and redraws every row.
 */
package com.selvidor.picadovendor.modules.main.fragments.availability_fragment.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.galnolix.cocoontemplate.utils.Converters
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.fragments.availability_fragment.models.AvailabilityDataModel
import com.selvidor.picadovendor.modules.main.fragments.availability_fragment.models.AvailabilityDataModel.AvailabilityViewType
import kotlinx.android.synthetic.main.available_layout_adapter.view.*
import kotlinx.android.synthetic.main.limited_available_layout_adapter.view.*
import kotlinx.android.synthetic.main.not_available_layout_adapter.view.*

class AvailabilityVerticalAdapter(private var availabilityDataModelList: MutableList<AvailabilityDataModel>,
                                  private var availabilityVerticalListener: AvailabilityVerticalListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Holder for rows that fall through to the not-available layout in onCreateViewHolder.
    private inner class NotAvailabilityViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener{
        override fun onClick(v: View?) {
            // layoutPosition is read when the tap happens, so it matches the row as it is now
            // drawn even if the view was recycled.
            availabilityVerticalListener.onAvailabilityVerticalListener(availabilityDataModelList, layoutPosition)
        }

        /**
         * A null model leaves the row untouched. A model whose availabilitySlotsModel is null
         * throws here because of the !!.
         */
        fun onBindData(availabilityDataModel: AvailabilityDataModel?){
            itemView.apply {
                availabilityDataModel?.let {
                    not_available.text = Converters.parseDateFormatForNormalThree(it.availabilitySlotsModel!!.date)
                    not_available.setTextColor(ContextCompat.getColor(itemView.context, R.color.orange))
                    // Only the date text view is made clickable, not the whole row, so taps
                    // elsewhere on the row do nothing.
                    not_available.setOnClickListener(this@NotAvailabilityViewHolder)
                }
            }
        }
    }

    // Holder for the AVAILABLE layout. Its binding is the same as the other two holders apart from
    // the text view id and the colour.
    private inner class AvailableViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener{
        override fun onClick(v: View?) {
            availabilityVerticalListener.onAvailabilityVerticalListener(availabilityDataModelList, layoutPosition)
        }

        fun onBindData(availabilityDataModel: AvailabilityDataModel?){
            itemView.apply {
                availabilityDataModel?.let {
                    available.text = Converters.parseDateFormatForNormalThree(it.availabilitySlotsModel!!.date)
                    available.setTextColor(ContextCompat.getColor(itemView.context, R.color.turquoise))
                    available.setOnClickListener(this@AvailableViewHolder)
                }
            }
        }
    }

    // Holder for the LIMITED_AVAILABLE layout. It uses the FF_orange colour, while not-available
    // rows use orange.
    private inner class LimitedAvailabilityViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener{
        override fun onClick(v: View?) {
            availabilityVerticalListener.onAvailabilityVerticalListener(availabilityDataModelList, layoutPosition)
        }

        fun onBindData(availabilityDataModel: AvailabilityDataModel?){
            itemView.apply {
                availabilityDataModel?.let {
                    limited_available.text = Converters.parseDateFormatForNormalThree(it.availabilitySlotsModel!!.date)
                    limited_available.setTextColor(ContextCompat.getColor(itemView.context, R.color.FF_orange))
                    limited_available.setOnClickListener(this@LimitedAvailabilityViewHolder)
                }
            }
        }
    }

    // Receives the full backing list and the tapped position, so the receiver can look up the
    // entry itself.
    interface AvailabilityVerticalListener{
        fun onAvailabilityVerticalListener(availabilityDataModelList: List<AvailabilityDataModel>, adapterPosition: Int)
    }

    // viewType is the enum ordinal from getItemViewType. Any ordinal other than AVAILABLE or
    // LIMITED_AVAILABLE gets the not-available layout.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == AvailabilityViewType.AVAILABLE.ordinal){
            AvailableViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.available_layout_adapter, parent, false))
        }else if(viewType == AvailabilityViewType.LIMITED_AVAILABLE.ordinal){
            LimitedAvailabilityViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.limited_available_layout_adapter, parent, false))
        }else{
            NotAvailabilityViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.not_available_layout_adapter, parent, false))
        }
    }

    // Clears and refills the same list object that was passed to the constructor, so that list's
    // owner sees the new contents too. notifyDataSetChanged then rebinds every row.
    fun loadTheData(availabilityDataModelList: List<AvailabilityDataModel>){
        this.availabilityDataModelList.clear()
        this.availabilityDataModelList.addAll(availabilityDataModelList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return availabilityDataModelList.size
    }

    // Returning the ordinal lets onCreateViewHolder compare the type against AvailabilityViewType
    // values.
    override fun getItemViewType(position: Int): Int {
        return this.availabilityDataModelList[position].availabilityViewType.ordinal
    }

    // Each branch makes the same call, but the smart cast is needed to reach each holder's own
    // onBindData. Only these three holder types are ever created, so one of the branches always
    // matches.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is AvailableViewHolder){
            holder.onBindData(availabilityDataModelList[position])
        }else if(holder is LimitedAvailabilityViewHolder){
            holder.onBindData(availabilityDataModelList[position])
        }else if(holder is NotAvailabilityViewHolder){
            holder.onBindData(availabilityDataModelList[position])
        }
    }
}
