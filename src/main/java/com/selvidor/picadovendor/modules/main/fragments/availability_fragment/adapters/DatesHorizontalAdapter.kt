/*
 * Shows a horizontal row of dates, each with a day name and day number. The model's isSelected
 * flag picks between an orange, white-text style and a white, grey-text style. Tapping a date
 * sends the whole list and the tapped position to DatesHorizontalListener. The adapter never
 * changes isSelected itself, so a new selection only shows up after the models are updated and
 * loadTheData is called.
 */
package com.selvidor.picadovendor.modules.main.fragments.availability_fragment.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.fragments.availability_fragment.models.DatesModel
import kotlinx.android.synthetic.main.day_name_and_day_layout_adapter.view.*

class DatesHorizontalAdapter(private var datesModelList: MutableList<DatesModel>,
                             private var datesHorizontalListener: DatesHorizontalListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private inner class DatesViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener{
        override fun onClick(v: View?) {
            datesHorizontalListener.onDatesSelection(datesModelList, layoutPosition)
        }

        /**
         * Both branches set the background and both text colours, so a recycled view never keeps
         * the styling of the date it showed before.
         */
        fun onBindData(datesModel: DatesModel?){
            itemView.apply {
                datesModel?.let {
                    day_name.text = it.dayName
                    day_number.text = it.dayNumber
                    // The click is attached to date_bg_view, not the whole itemView.
                    date_bg_view.setOnClickListener(this@DatesViewHolder)
                    if(it.isSelected){
                        date_bg_view.background = ContextCompat.getDrawable(itemView.context, R.drawable.orange_with_radius_8_background)
                        day_name.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                        day_number.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                    }else{
                        date_bg_view.background = ContextCompat.getDrawable(itemView.context, R.drawable.white_background_with_radius_8)
                        day_name.setTextColor(ContextCompat.getColor(itemView.context, R.color.BC_grey))
                        day_number.setTextColor(ContextCompat.getColor(itemView.context, R.color.BC_grey))
                    }
                }

            }
        }
    }

    interface DatesHorizontalListener{
        /**
         * adapterPosition is the holder's layoutPosition at the time of the tap.
         */
        fun onDatesSelection(datesModelList: List<DatesModel>, adapterPosition: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DatesViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.day_name_and_day_layout_adapter, parent, false))
    }

    // Empties and refills the list given to the constructor, then redraws every item.
    fun loadTheData(datesModel: List<DatesModel>){
        this.datesModelList.clear()
        this.datesModelList.addAll(datesModel)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return datesModelList.size
    }

    // The cast always succeeds because onCreateViewHolder only ever creates DatesViewHolder.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DatesViewHolder).onBindData(datesModelList[position])
    }
}
