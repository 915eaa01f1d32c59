/*
 * Lists the restaurant's dine-in opening hours in a RecyclerView through OpeningHoursAdapter and
 * lets the user add or delete a time range on each row. Tapping a row opens one shared
 * TimePickerFragment twice, first for the opening time and then for the closing time. startTime
 * and endTime track which pick comes next, and once both are set the pair goes to the presenter
 * with the row position. Deletes also go to the presenter, which answers through
 * onUpdateOpeningDaysAndHours. The list is saved in the instance state bundle and restored from
 * it.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.dine_in_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galnolix.cocoontemplate.base_mvp.BaseFragment
import com.galnolix.cocoontemplate.database.OpeningHoursModel
import com.selvidor.mooveetapi.custom_view.SingleTextInputCustomView
import com.selvidor.mooveetapi.extension.setCustomStatusBarColor
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.adapter.OpeningHoursAdapter
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes.TimePickerFragment
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.model.OpeningHoursDataClassModel

class DineInFragment : BaseFragment<DineInPresenter>(), DineInView, TimePickerFragment.OnTimePickerFragmentListener,
    SingleTextInputCustomView.OnSingleTextInputCustomViewListener {

    companion object {
        const val OPENING_HOURS_DATA_CLASS_MODEL = "opening_hours_data_class_model"
        /**
         * Held in the companion, so one list is shared by every instance. Clearing assigns a new
         * empty list, and any earlier reference keeps its old contents.
         */
        var globalUpdatedListWithOpeningHours: List<OpeningHoursModel> = ArrayList()

        fun clearGlobalUpdatedListWithOpeningHours() {
            globalUpdatedListWithOpeningHours = ArrayList()
        }
    }

    private var adapter: OpeningHoursAdapter? = null
    private var timePickerFragment = TimePickerFragment()
    private var adapterList: MutableList<OpeningHoursDataClassModel> = ArrayList()
    private var adapterPosition = -1
    private var startTime = ""
    private var endTime = ""
    /**
     * Hour and minute of each pick, sent to the presenter alongside the strings. Only the strings
     * are cleared between pairs, and these are overwritten before their next use.
     */
    private var startHoursOfDay = 0
    private var startMinute = 0
    private var endHourOfDay = 0
    private var endMinute = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dine_in, container, false)
        }

        // With a saved bundle the list is restored instead of loaded from the local database.
        if (savedInstanceState != null) {
            restoreData(savedInstanceState)
        } else {
            initViewAndData()
        }

        return rootView
    }

    private fun restoreData(savedInstanceState: Bundle) {
        initAdapter()

        // onSaveInstanceState writes this key only for a non-empty list, so a missing key falls
        // back to the database load.
        if (savedInstanceState.getSerializable(OPENING_HOURS_DATA_CLASS_MODEL) != null) {
            val openingHoursDataClassModelList: MutableList<OpeningHoursDataClassModel> =
                savedInstanceState.getSerializable(OPENING_HOURS_DATA_CLASS_MODEL) as MutableList<OpeningHoursDataClassModel>

            if (openingHoursDataClassModelList.size > 0) {
                adapter?.showData(openingHoursDataClassModelList, true)
            }
        } else {
            initViewAndData()
        }
    }

    private fun initViewAndData() {
        activity?.setCustomStatusBarColor()

        initAdapter()
        presenter.requestDineInOpeningHoursFromLocalDatabase()
    }

    private fun initAdapter() {
        adapter = OpeningHoursAdapter(this)

        rootView?.findViewById<RecyclerView>(R.id.dineInRecyclerView)?.adapter = adapter
    }

    override fun onDataReadyToShow(openingHoursModelList: List<OpeningHoursDataClassModel>) {
        adapter?.showData(openingHoursModelList, true)
    }

    override fun onUpdateOpeningDaysAndHours(openingHoursModelList: MutableList<OpeningHoursDataClassModel>) {
        // The presenter's list becomes adapterList, which onSaveInstanceState writes out, and the
        // adapter is told to redraw.
        adapterList = openingHoursModelList
        adapter?.notifyDataSetChanged()
    }

    override fun onSingleTextViewClickListener(
        sourceTag: String, singleTextInputValue: String, isComingFromMapSection: Boolean,
        isComingFromOpeningHoursAndDays: Boolean, adapterPosition: Int
    ) {
        // The list and position are refreshed from the adapter on every click, and a null adapter
        // throws NullPointerException. The picker opens only for a non-empty list and a click
        // coming from the opening-hours row.
        adapterList = adapter?.getAdapterList() ?: throw NullPointerException()
        this.adapterPosition = adapterPosition

        if (adapterList.isNotEmpty()) {
            if (isComingFromOpeningHoursAndDays) {
                selectStartAndEndTime()
            }
        }
    }

    override fun onDeleteItem(singleTextInputValue: String, adapterPosition: Int) {
        adapterList = adapter?.getAdapterList() ?: throw NullPointerException()
        this.adapterPosition = adapterPosition

        if (adapterList.isNotEmpty()) {
            presenter.deleteExistingOpeningHourSet(singleTextInputValue, adapterList, adapterPosition)
        }
    }

    private fun selectStartAndEndTime() {
        timePickerFragment.initOnTimePickerFragmentListener(this)

        // An empty startTime means the opening time is still to be picked.
        if (startTime.isEmpty()) {
            timePickerFragment.setTitle("Select kitchen opening time")
        } else {
            timePickerFragment.setTitle("Select kitchen closing time")
        }

        timePickerFragment.show(childFragmentManager, "time_picker")
    }

    override fun onTimeSelected(selectedTime: String, hourOfDay: Int, minute: Int) {
        // For example, picking 9:30 and then 17:00 works in two calls. The first stores startTime
        // with hour 9 and minute 30 and reopens the picker. The second stores endTime with 17 and
        // 0, then calls addNewTimeToList with the hours before the minutes (9, 17, 30, 0). Both
        // strings are then cleared for the next row.
        if (startTime.isEmpty()) {
            this.startTime = selectedTime
            this.startHoursOfDay = hourOfDay
            this.startMinute = minute
            timePickerFragment.dismiss()

            selectStartAndEndTime()
        } else if (endTime.isEmpty()) {
            this.endTime = selectedTime
            this.endHourOfDay = hourOfDay
            this.endMinute = minute
            timePickerFragment.dismiss()

            presenter.addNewTimeToList(
                startTime,
                endTime,
                adapterList,
                adapterPosition,
                startHoursOfDay,
                endHourOfDay,
                startMinute,
                endMinute
            )

            clearValuesOfStartAndEndTime()
        }
    }

    override fun onCancelTimeSelection() {
        // Cancelling either pick resets both strings, so the next tap starts again at the opening
        // time.
        clearValuesOfStartAndEndTime()
    }

    private fun clearValuesOfStartAndEndTime() {
        startTime = ""
        endTime = ""
    }

    override fun onPause() {
        super.onPause()
        presenter.onPaused()
    }

    override fun initPresenter(): DineInPresenter = DineInPresenter(this, this::class.java.simpleName)

    override fun onSaveInstanceState(outState: Bundle) {
        // Only a non-empty list is saved, and the cast needs adapterList to be an ArrayList
        // instance.
        if (adapterList.isNotEmpty()) {
            outState.putSerializable(OPENING_HOURS_DATA_CLASS_MODEL, adapterList as ArrayList<OpeningHoursDataClassModel>)
        }

        super.onSaveInstanceState(outState)
    }
}
