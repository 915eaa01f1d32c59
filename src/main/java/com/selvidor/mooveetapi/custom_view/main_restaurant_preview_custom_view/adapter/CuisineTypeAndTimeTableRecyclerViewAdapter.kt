/*
 * Runs one RecyclerView in one of two modes, chosen by whichever show method was called last. In
 * cuisine mode, row 0 is an edit button and the rows after it are cuisine names. In opening-hours
 * mode, every row is a day with its hours. The isForCuisineTypes flag switches both the list
 * behind getItemCount and the layout onCreateViewHolder inflates. onBindViewHolder picks the list
 * by the holder's class. The edit row shows itself only when a preference says so, and its clicks
 * go to the optional listener.
 */
package com.selvidor.mooveetapi.custom_view.main_restaurant_preview_custom_view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.galnolix.cocoontemplate.database.CuisineTypeModel
import com.galnolix.cocoontemplate.preferences.PrefsUtils
import com.selvidor.mooveetapi.R
import com.selvidor.mooveetapi.models.InnerOpenHoursModel

class CuisineTypeAndTimeTableRecyclerViewAdapter(var onCuisineTypeAndTimeTableRecyclerViewAdapter: OnCuisineTypeAndTimeTableRecyclerViewAdapter?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by showData and showDataForOpeningHours; onCreateViewHolder and getItemCount both read
     * it.
     */
    private var isForCuisineTypes = false

    private val cuisineTypeList = mutableListOf<CuisineTypeModel>()
    private val openingHoursList = mutableListOf<InnerOpenHoursModel>()

    /**
     * Example: passing three cuisine types gives an item count of 4. Position 0 is the edit row,
     * and positions 1 to 3 show list[0] to list[2].
     */
    fun showData(list: List<CuisineTypeModel>) {
        cuisineTypeList.clear()
        // Placeholder item at position 0 for the edit button row
        cuisineTypeList.add(0, CuisineTypeModel())
        cuisineTypeList.addAll(list)

        // The flag is set before notifyDataSetChanged, so the refresh uses the new mode's count
        // and layouts.
        isForCuisineTypes = true

        notifyDataSetChanged()
    }

    /**
     * No leading row here, so position n shows list[n].
     */
    fun showDataForOpeningHours(list: List<InnerOpenHoursModel>) {
        openingHoursList.clear()
        openingHoursList.addAll(list)

        isForCuisineTypes = false

        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType matters only in cuisine mode. In opening-hours mode every row uses the
        // timetable layout, even though position 0 still reports type 0.
        val viewHolder: RecyclerView.ViewHolder = if (isForCuisineTypes) {
            when (viewType) {
                0 -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.single_edit_button_layout, parent, false)

                    EditButtonViewHolder(view)
                }
                else -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.single_text_view_second_layout, parent, false)

                    CuisineTypeViewHolder(view)
                }
            }
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.time_table_layout, parent, false)

            TimeTableViewHolder(view)
        }

        return viewHolder
    }

    override fun getItemCount(): Int {
        // In cuisine mode the count includes the leading row, so it is at least 1 after showData,
        // even for an empty list.
        return if (isForCuisineTypes) cuisineTypeList.size else openingHoursList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The branch is chosen by holder class, not by position. In cuisine mode position 0 gets
        // an EditButtonViewHolder, so the empty first CuisineTypeModel is never bound as text.
        if (holder is CuisineTypeViewHolder) {
            val cuisineType = cuisineTypeList[position]

            holder.bindData(cuisineType)

        } else if (holder is EditButtonViewHolder) {
            holder.bindData()
        } else if (holder is TimeTableViewHolder) {
            val openingHourModel = openingHoursList[position]

            holder.bindData(openingHourModel)
        }
    }

    /**
     * The type depends only on position, in either mode: 0 for the first row and 1 for every later
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 0
            else -> 1
        }
    }

    inner class CuisineTypeViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bindData(cuisineType: CuisineTypeModel) {
            itemView.findViewById<TextView>(R.id.valueTextView).text = cuisineType.name
            itemView.findViewById<ConstraintLayout>(R.id.singleTextViewSecondLayout).setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.black))
        }
    }

    inner class TimeTableViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bindData(openingHoursModel: InnerOpenHoursModel) {
            // Both branches set the colour of both text views, so a recycled row never keeps
            // orange from an earlier "today" row.
            if (openingHoursModel.isToday) {
                itemView.findViewById<TextView>(R.id.timeTextView).setTextColor(ContextCompat.getColor(itemView.context, R.color.orange))
                itemView.findViewById<TextView>(R.id.dayTextView).setTextColor(ContextCompat.getColor(itemView.context, R.color.orange))
                itemView.findViewById<TextView>(R.id.dayTextView).text = itemView.context.getString(R.string.today).toUpperCase()
            } else {
                itemView.findViewById<TextView>(R.id.timeTextView).setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
                itemView.findViewById<TextView>(R.id.dayTextView).setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
                // The weekday number becomes a name and is then upper-cased; for example, 3
                // becomes "WEDNESDAY".
                itemView.findViewById<TextView>(R.id.dayTextView).text = getDayFromInt(openingHoursModel.openingHourModelPerDay.weekDay).toUpperCase()
            }

            itemView.findViewById<TextView>(R.id.timeTextView).text = openingHoursModel.openHourPerDay

        }
        /**
         * Values 1 to 6 map to Monday through Saturday; any other value, including 0, 7 or a
         * negative number, gives Sunday.
         */
        private fun getDayFromInt(intDay: Int): String {
            return when (intDay) {
                1 -> "Monday"
                2 -> "Tuesday"
                3 -> "Wednesday"
                4 -> "Thursday"
                5 -> "Friday"
                6 -> "Saturday"
                else -> "Sunday"
            }
        }

    }

    inner class EditButtonViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener {
        fun bindData() {
            // If instance() returns null, the ?. call below yields null, which does not equal the
            // empty string, so the visible branch runs.
            val preferencesUtils = PrefsUtils.instance()

            // The edit button is shown and clickable only in edit mode
            if (preferencesUtils?.getStringFromPrefs(IS_FOR_EDIT_MODE) != "") {
                itemView.findViewById<View>(R.id.editButtonLayout).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.editButtonIcon).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.editButtonLayout).setOnClickListener(this)
                itemView.findViewById<ImageView>(R.id.editButtonIcon).setOnClickListener(this)
            } else {
                // Clearing the listeners and hiding both views stops a recycled holder from
                // keeping a click handler set while in edit mode.
                itemView.findViewById<View>(R.id.editButtonLayout).setOnClickListener(null)
                itemView.findViewById<ImageView>(R.id.editButtonIcon).setOnClickListener(null)
                itemView.findViewById<View>(R.id.editButtonLayout).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.editButtonIcon).visibility = View.GONE
            }
        }

        /**
         * The layout and the icon both route here, so either tap fires the same callback; if no
         * listener was given, nothing happens.
         */
        override fun onClick(v: View?) {
            onCuisineTypeAndTimeTableRecyclerViewAdapter?.onEditCuisineTypeClicked()
        }
    }

    interface OnCuisineTypeAndTimeTableRecyclerViewAdapter {
        fun onEditCuisineTypeClicked()
    }

    companion object {
        /**
         * This is the preference key that EditButtonViewHolder reads to decide whether the edit
         * button is shown.
         */
        const val IS_FOR_EDIT_MODE = "is_for_edit_mode"
    }
}
