/*
 * Shows a flat list of SpecialDateModel rows in a RecyclerView using three row layouts: a title
 * row, a date row with a date picker, a closed switch and a delete icon, and a time-period row.
 * getItemViewType hands each row's viewType ordinal to onCreateViewHolder, which inflates the
 * matching layout, and onBindViewHolder then binds each row according to its holder class. Delete
 * and switch taps go to OnSpecialDatesCustomViewListener with the row's layout position, while the
 * text inputs report to the SingleTextInputCustomView listener. Rows are replaced all at once
 * through showData, and adapterList hands out the same mutable list.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.special_dates_fragment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.selvidor.mooveetapi.custom_view.SingleTextInputCustomView
import com.selvidor.mooveetapi.util.Converters
import com.selvidor.picadovendor.MooveetVendorApplication
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.special_dates_fragment.model.SpecialDateModel

class SpecialDatesMainFragmentAdapter(
        var onSpecialDatesCustomViewListener: OnSpecialDatesCustomViewListener,
        var onSingleTextInputCustomViewListener: SingleTextInputCustomView.OnSingleTextInputCustomViewListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list owned by the adapter; adapterList returns this same instance, so edits made
     * through it only appear once a notify call is made.
     */
    private val list: MutableList<SpecialDateModel> = mutableListOf()
    /**
     * Copies the elements into the adapter's own list, so later changes to passedList do not reach
     * the adapter. An empty passedList clears every row, and notifyDataSetChanged rebinds all
     * visible rows.
     */
    fun showData(passedList: List<SpecialDateModel>) {
        list.clear()
        list.addAll(passedList)
        notifyDataSetChanged()
    }

    // "position" here is the view type returned by getItemViewType
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        // Matching relies on enum ordinals, so reordering SpecialDateModel.ViewType changes which
        // layout each row gets. Any ordinal other than MAIN_VIEW or TIME_PERIOD falls through to
        // the title layout.
        return if (position == SpecialDateModel.ViewType.MAIN_VIEW.ordinal) {
            SpecialDateViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.special_days_layout, parent, false))
        } else if (position == SpecialDateModel.ViewType.TIME_PERIOD.ordinal) {
            // The time-period row reuses cuisine_type_values_layout, whose text input has the id
            // cuisineType used in TimePeriodViewHolder.
            TimePeriodViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.cuisine_type_values_layout, parent, false))
        } else {
            TitleViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.single_text_view_layout, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A row whose viewType is null throws a NullPointerException here, before any holder is
        // created for it.
        return list[position].viewType?.ordinal!!
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each holder class has its own bindData, and every branch binds the model at the same
        // position.
        if (holder is TitleViewHolder) {
            holder.bindData(list[position])
        } else if (holder is SpecialDateViewHolder) {
            holder.bindData(list[position])
        } else if (holder is TimePeriodViewHolder) {
            holder.bindData(list[position])
        }
    }

    inner class SpecialDateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * An opening-hours model is checked first, so it wins when a row also carries a
         * closeDaysModel. A row with neither is treated as an empty date.
         */
        fun bindData(specialDateModel: SpecialDateModel) {
            if (specialDateModel.specialDaysOpeningHourModel != null) {
                // A specialDay of 0L leaves the switch, divider and delete icon visibility as this
                // holder last had it.
                if (specialDateModel.specialDaysOpeningHourModel!!.specialDay != 0L) {
                    Converters.convertLongToDateString(specialDateModel.specialDaysOpeningHourModel!!.specialDay)
                    setViewsVisibilityBasedOfDateIfIsEmptyOrNot(false)
                }
                // The layoutPosition passed here lets the listener tell which row's date input
                // raised an event. The "date_picker" tag and the calendar icon go to the custom
                // view with the formatted date.
                itemView.findViewById<SingleTextInputCustomView>(R.id.dateSingleTextInput)
                        .initSingleTextInputCustomViewForSpecialDatesCustomView(
                                "date_picker",
                                MooveetVendorApplication.instance?.getString(R.string.add_another_date)!!,
                                Converters.convertLongToDateString(
                                        specialDateModel.specialDaysOpeningHourModel!!.specialDay),
                                layoutPosition, R.drawable.ic_grey_calendar_icon, onSingleTextInputCustomViewListener)
            } else if (specialDateModel.closeDaysModel != null) {
                if (specialDateModel.closeDaysModel!!.specialDay != 0L) {
                    Converters.convertLongToDateString(specialDateModel.closeDaysModel!!.specialDay)
                    setViewsVisibilityBasedOfDateIfIsEmptyOrNot(false)
                }
                itemView.findViewById<SingleTextInputCustomView>(R.id.dateSingleTextInput)
                        .initSingleTextInputCustomViewForSpecialDatesCustomView(
                                "date_picker",
                                MooveetVendorApplication.instance?.getString(R.string.add_another_date)!!,
                                Converters.convertLongToDateString(
                                        specialDateModel.closeDaysModel!!.specialDay),
                                layoutPosition, R.drawable.ic_grey_calendar_icon, onSingleTextInputCustomViewListener)
            } else {
                // With no date model the input shows an empty value and only the date field stays
                // visible.
                setViewsVisibilityBasedOfDateIfIsEmptyOrNot(true)
                itemView.findViewById<SingleTextInputCustomView>(R.id.dateSingleTextInput)
                        .initSingleTextInputCustomViewForSpecialDatesCustomView(
                                "date_picker",
                                MooveetVendorApplication.instance?.getString(R.string.add_another_date)!!,
                                "",
                                layoutPosition, R.drawable.ic_grey_calendar_icon, onSingleTextInputCustomViewListener)
            }
            // The switch's checked state follows isClosed on every bind, and the delete icon gets
            // this holder as its click listener again.
            initSwitch(specialDateModel.isClosed)
            itemView.findViewById<ImageView>(R.id.deleteGroupIcon).setOnClickListener(this)
        }

        /**
         * true hides the switch, divider and delete icon with GONE so they take no space, and
         * false shows all three.
         */
        private fun setViewsVisibilityBasedOfDateIfIsEmptyOrNot(isDateEmpty: Boolean) {
            if (isDateEmpty) {
                itemView.findViewById<Switch>(R.id.enableSpecialDate).visibility = View.GONE
                itemView.findViewById<View>(R.id.view2).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.deleteGroupIcon).visibility = View.GONE
            } else {
                itemView.findViewById<Switch>(R.id.enableSpecialDate).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.view2).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.deleteGroupIcon).visibility = View.VISIBLE
            }
        }

        private fun initSwitch(closed: Boolean) {
            // The checked state is set through isChecked with a click listener rather than a
            // change listener, so setting it while binding does not call onSwitchClicked.
            itemView.findViewById<Switch>(R.id.enableSpecialDate).isChecked = closed
            itemView.findViewById<Switch>(R.id.enableSpecialDate).setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // Tells the two clickable views apart by comparing the clicked view with the ones
            // found in this row.
            if (v == itemView.findViewById<ImageView>(R.id.deleteGroupIcon)) {
                onSpecialDatesCustomViewListener.onDeleteButtonClicked(layoutPosition)
            } else if (v == itemView.findViewById<Switch>(R.id.enableSpecialDate)) {
                handleSwitchClickEvent()
            }
        }

        private fun handleSwitchClickEvent() {
            // layoutPosition is read at click time, so the listener gets the row's current
            // position rather than the one it had at bind time.
            onSpecialDatesCustomViewListener.onSwitchClicked(layoutPosition)
        }

    }

    inner class TimePeriodViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holds the icon chosen by the latest bind. The closed branch leaves it unchanged.
         */
        var drawable = 0
        fun bindData(specialDateModel: SpecialDateModel) {
            // Three cases: with an opening-hours model the input shows either a time range or an
            // empty value; a closed row without one hides the input; any other row shows an empty
            // input with a plus icon.
            if (specialDateModel.specialDaysOpeningHourModel != null) {
                itemView.findViewById<SingleTextInputCustomView>(R.id.cuisineType).visibility = View.VISIBLE
                drawable = getCorrectIconBasedOnWeatherStartAndEndTimeAreEmpty(specialDateModel.specialDaysOpeningHourModel!!.startTime,
                        specialDateModel.specialDaysOpeningHourModel!!.endTime)
                // The delete icon means both times are set, so the range text is shown. With the
                // plus icon the value stays empty.
                if (drawable == R.drawable.ic_delete_icon) {
                    itemView.findViewById<SingleTextInputCustomView>(R.id.cuisineType)
                            .initSingleTextInputCustomViewForSpecialDatesCustomView(
                                    "time_picker",
                                    MooveetVendorApplication.instance?.getString(R.string.add_time_period)!!,
                                    "${com.galnolix.cocoontemplate.utils.Converters.parseLongTimeToString(
                                            specialDateModel.specialDaysOpeningHourModel!!.startTime)} - ${com.galnolix.cocoontemplate.utils.Converters.parseLongTimeToString(specialDateModel.specialDaysOpeningHourModel!!.endTime)}",
                                    layoutPosition, drawable, onSingleTextInputCustomViewListener)
                } else {
                    itemView.findViewById<SingleTextInputCustomView>(R.id.cuisineType)
                            .initSingleTextInputCustomViewForSpecialDatesCustomView(
                                    "time_picker",
                                    MooveetVendorApplication.instance?.getString(R.string.add_time_period)!!,
                                    "",
                                    layoutPosition, drawable, onSingleTextInputCustomViewListener)
                }
            } else if (specialDateModel.isClosed) {
                // Closed rows with no opening-hours model hide the time input completely.
                itemView.findViewById<SingleTextInputCustomView>(R.id.cuisineType).visibility = View.GONE
            } else {
                itemView.findViewById<SingleTextInputCustomView>(R.id.cuisineType).visibility = View.VISIBLE
                drawable = R.drawable.ic_plus_icon
                itemView.findViewById<SingleTextInputCustomView>(R.id.cuisineType)
                        .initSingleTextInputCustomViewForSpecialDatesCustomView(
                                "time_picker",
                                MooveetVendorApplication.instance?.getString(R.string.add_time_period)!!,
                                "",
                                layoutPosition, drawable, onSingleTextInputCustomViewListener)
            }
        }

        private fun getCorrectIconBasedOnWeatherStartAndEndTimeAreEmpty(startTime: Long, endTime: Long): Int {
            // Either time at 0L counts as unset. For example, startTime 32400000 with endTime 0
            // gives the plus icon, and only two non-zero times give the delete icon.
            return if (startTime == 0L || endTime == 0L) {
                R.drawable.ic_plus_icon
            } else {
                R.drawable.ic_delete_icon
            }
        }
    }

    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(specialDateModel: SpecialDateModel) {
            // Title rows get the F7_white background on every bind, then the model's title as
            // their text.
            itemView.findViewById<ConstraintLayout>(R.id.singleTextViewLayout)
                    .setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.F7_white))
            itemView.findViewById<TextView>(R.id.textTextView).text = specialDateModel.title
        }
    }

    /**
     * Both callbacks receive the layoutPosition of the row that was tapped.
     */
    interface OnSpecialDatesCustomViewListener {
        fun onDeleteButtonClicked(adapterPosition: Int)
        fun onSwitchClicked(adapterPosition: Int)
    }

    /**
     * Returns the live backing list, not a copy.
     */
    val adapterList: MutableList<SpecialDateModel>
        get() = list
}
