/*
 * Recycler adapter that shows one service's opening hours as rows of three kinds: an intro text,
 * day titles and time-period entries. showData replaces the whole list and records whether it is
 * the dine-in list, which changes only the intro wording. Each row's viewType ordinal decides
 * which holder is inflated and bound. Time rows show a plus icon when empty, or a delete icon with
 * the formatted period when set. They hand the constructor's listener and the row's layout
 * position to their custom view.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.selvidor.mooveetapi.custom_view.SingleTextInputCustomView
import com.selvidor.mooveetapi.custom_view.SingleTextInputCustomView.OnSingleTextInputCustomViewListener
import com.selvidor.mooveetapi.extension.removeDoubleZeroAtTheEndOfTimes
import com.selvidor.picadovendor.MooveetVendorApplication
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.model.OpeningHoursDataClassModel

class OpeningHoursAdapter(
    var onSingleTextInputCustomViewListener: OnSingleTextInputCustomViewListener
) :
    RecyclerView.Adapter<ViewHolder>() {
    /**
     * The adapter's own row list; showData refills it rather than keeping the caller's list.
     */
    private val openingHoursList: MutableList<OpeningHoursDataClassModel> = mutableListOf()
    /**
     * Set only by showData and read when binding the intro text row.
     */
    private var isDineIn: Boolean = false

    fun showData(list: List<OpeningHoursDataClassModel>, isDineIn: Boolean) {
        openingHoursList.clear()
        openingHoursList.addAll(list)
        this.isDineIn = isDineIn
        // Full refresh, because the new list may differ in length and row kinds.
        notifyDataSetChanged()
    }

    /**
     * Returns the live backing list, not a copy, so caller edits change the adapter's data but
     * show only after a notify call.
     */
    fun getAdapterList(): MutableList<OpeningHoursDataClassModel> {
        return openingHoursList
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View
        lateinit var viewHolder: ViewHolder
        // SIMPLE_TEXT and TITLE get their own layouts; every other view type falls through to the
        // time-period row.
        if (viewType == OpeningHoursDataClassModel.ViewType.SIMPLE_TEXT.ordinal) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.single_text_view_layout, parent, false)
            viewHolder = SingleTextViewViewHolder(view)

        } else if (viewType == OpeningHoursDataClassModel.ViewType.TITLE.ordinal) {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.title_section_layout_35_margin_left, parent, false)
            viewHolder = TitleViewHolder(view)
        } else {
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.cuisine_type_values_layout, parent, false)
            viewHolder = OpeningHoursViewHolder(view)
        }

        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        // The !! throws a NullPointerException for a row whose viewType is null, so every row
        // passed to showData needs one.
        return openingHoursList[position].viewType?.ordinal!!
    }


    override fun getItemCount(): Int {

        return openingHoursList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Holders are matched by class, so each row is bound by the holder that onCreateViewHolder
        // chose for its view type.
        when (holder) {
            is SingleTextViewViewHolder -> {
                holder.bindData(openingHoursList[position])
            }
            is TitleViewHolder -> {
                holder.bindData(openingHoursList[position])
            }
            is OpeningHoursViewHolder -> {
                holder.bindData(openingHoursList[position])
            }
        }
    }


    inner class SingleTextViewViewHolder(itemView: View) :
        ViewHolder(itemView) {
        fun bindData(openingHourModel: OpeningHoursDataClassModel) {
            // The intro text depends only on isDineIn; the row's model is not read.
            if (isDineIn)
                itemView.findViewById<TextView>(R.id.textTextView).text =
                    MooveetVendorApplication.instance?.getString(R.string.add_kitchen_opening_hourse_for_dine_in)
            else
                itemView.findViewById<TextView>(R.id.textTextView).text =
                    MooveetVendorApplication.instance?.getString(R.string.add_kitchen_opening_hours_for_take_away_service)
        }
    }


    inner class TitleViewHolder(itemView: View) :
        ViewHolder(itemView) {
        fun bindData(openingHourModel: OpeningHoursDataClassModel) {
            // Day title rows show the model's day field as it is.
            itemView.findViewById<TextView>(R.id.titleThirdyFourMarginLeftTextView).text =
                openingHourModel.day
        }
    }

    inner class OpeningHoursViewHolder(itemView: View) :
        ViewHolder(itemView) {
        fun bindData(openingHourModel: OpeningHoursDataClassModel) {
            val icon: Int =
                if (openingHourModel.restaurantOpeningHoursModel == null)
                    R.drawable.ic_plus_icon
                else
                    R.drawable.ic_delete_icon

            // The period text is built only when a start time exists: start and end each pass
            // through removeDoubleZeroAtTheEndOfTimes and are joined by " - ". The end time is
            // asserted non-null there, so a start without an end throws. Without a start, the text
            // is empty.
            val time: String = if (openingHourModel.restaurantOpeningHoursModel != null
                && openingHourModel.restaurantOpeningHoursModel!!.startTime != null
            ) {
                StringBuilder().append(
                    removeDoubleZeroAtTheEndOfTimes(
                        openingHourModel.restaurantOpeningHoursModel!!.startTime!!
                    )
                ).append(" - ")
                    .append(
                        removeDoubleZeroAtTheEndOfTimes(
                            openingHourModel.restaurantOpeningHoursModel!!.endTime!!
                        )
                    ).toString()

            } else {
                ""
            }

            // The label lookup's !! throws if the application instance is null; layoutPosition
            // gives the custom view the row's current position along with the listener.
            itemView.findViewById<SingleTextInputCustomView>(R.id.cuisineType)
                .initSingleTextInputCustomViewForOpeningDaysAndHours(
                    MooveetVendorApplication.instance?.getString(R.string.add_time_period)!!,
                    time,
                    icon,
                    layoutPosition,
                    true,
                    onSingleTextInputCustomViewListener

                )

        }
    }
}
