/*
 * Shows the special dates list in a RecyclerView and sends each user edit to
 * SpecialDatesPresenter, which answers through onDataReadyToShow or onListUpdated. Row clicks from
 * the adapter open either a date picker or a two-step time picker, and the picked values go to the
 * presenter with the clicked row's position. specialDateModelList is the fragment's own copy of
 * the rows. It is refreshed from the adapter before a picker opens, written to the Bundle on save,
 * and read back on recreation instead of loading from the local database.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.special_dates_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galnolix.cocoontemplate.base_mvp.BaseFragment
import com.selvidor.mooveetapi.custom_view.SingleTextInputCustomView
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.special_dates_fragment.adapter.SpecialDatesMainFragmentAdapter
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.special_dates_fragment.model.SpecialDateModel
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes.DatePickerFragment
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes.TimePickerFragment

class SpecialDatesFragment : BaseFragment<SpecialDatesPresenter>(), SpecialDatesView,
    SingleTextInputCustomView.OnSingleTextInputCustomViewListener,
    SpecialDatesMainFragmentAdapter.OnSpecialDatesCustomViewListener,
    TimePickerFragment.OnTimePickerFragmentListener,
    DatePickerFragment.OnDatePickerFragmentListener {


    private val adapter = SpecialDatesMainFragmentAdapter(this, this)

    private var specialDateModelList: MutableList<SpecialDateModel> = arrayListOf()
    /**
     * Index of the last clicked row, -1 until a click. Both picker callbacks use it, so it must be
     * set before either dialog reports back.
     */
    private var adapterPosition = -1


    /**
     * One instance of each picker is kept and shown again for every selection; the time picker is
     * shown twice per start/end pair.
     */
    private val timePickerFragment = TimePickerFragment()
    private val datePickerDialog = DatePickerFragment()

    /**
     * An empty string means not picked yet; whether startTime is empty decides if the next pick is
     * the opening or the closing time.
     */
    private var startTime = ""
    private var endTime = ""

    //received from the time picker, passed to the presenter once both times are selected
    private var startHourOfDay = 0
    private var endHourOfDay = 0

    private var startMinute = 0
    private var endMinute = 0


    companion object {
        const val SPECIAL_DATA_MODEL = "special_data_model"
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // An existing rootView is reused, so the layout is inflated only once per fragment
        // instance.
        if (rootView == null) rootView = inflater.inflate(R.layout.fragment_special_dates, container, false)

        if (savedInstanceState != null) {
            restoreData(savedInstanceState)
        } else {
            initViewAndData()
        }

        return rootView
    }

    private fun restoreData(savedInstanceState: Bundle) {
        initAdapter()

        // If the key is missing, the data is loaded from the database as on a first start.
        if (savedInstanceState.get(SPECIAL_DATA_MODEL) != null) {
            val serializable = savedInstanceState.getSerializable(SPECIAL_DATA_MODEL)
            // Unchecked cast, matching the ArrayList stored under the same key in
            // onSaveInstanceState.
            specialDateModelList = serializable as MutableList<SpecialDateModel>

            adapter.showData(specialDateModelList)
        } else {
            initViewAndData()
        }
    }

    private fun initViewAndData() {
        initAdapter()
        // The presenter replies through onDataReadyToShow.
        presenter.requestSpecialDatesFromLocalDatabase()
    }

    private fun initAdapter() {
        rootView?.findViewById<RecyclerView>(R.id.specialDatesRecyclerView)?.apply {
            adapter = this@SpecialDatesFragment.adapter
        }
    }

    /**
     * Only stores the reference and never gives the list to the adapter, so a redraw shows
     * whatever list the adapter already holds.
     */
    private fun setAdapterListToGlobalModelList(adapterList: MutableList<SpecialDateModel>, shouldNotifyAdapter: Boolean) {
        specialDateModelList = adapterList

        if (shouldNotifyAdapter) {
            this@SpecialDatesFragment.adapter.notifyDataSetChanged()
        }
    }

    override fun onDataReadyToShow(specialDatesModelList: MutableList<SpecialDateModel>) {
        // No redraw is needed here, since showData receives the list on the next line.
        setAdapterListToGlobalModelList(specialDatesModelList, false)

        adapter.showData(specialDatesModelList)
    }

    override fun onListUpdated(updatedSpecialDateModelList: MutableList<SpecialDateModel>) {
        setAdapterListToGlobalModelList(updatedSpecialDateModelList, true)
    }

    override fun onSingleTextViewClickListener(
        sourceTag: String, singleTextInputValue: String,
        isComingFromMapSection: Boolean, isComingFromOpeningHoursAndDays: Boolean, adapterPosition: Int
    ) {
        this.adapterPosition = adapterPosition

        val adapterList = adapter.adapterList

        // Syncs the fragment's copy with the rows as currently shown, so the presenter edits that
        // data.
        setAdapterListToGlobalModelList(adapterList, false)

        // Nothing opens when the list is empty or the tag is neither picker tag.
        if (adapterList.size > 0 && sourceTag == "time_picker") {
            selectStartEndTime()

        } else if (adapterList.size > 0 && sourceTag == "date_picker") {
            openCalendarPickerDialog()
        }
    }

    private fun openCalendarPickerDialog() {

        datePickerDialog.initDatePickerFragmentListener(this)
        datePickerDialog.show(childFragmentManager, "date_picker")
    }

    override fun onDateSelected(selectedDate: String) {
        datePickerDialog.dismiss()

        // adapterPosition identifies which row gets the date.
        presenter.addNewDateToList(
            selectedDate, specialDateModelList, adapterPosition
        )
    }


    override fun onDeleteItem(singleTextInputValue: String, adapterPosition: Int) {
        val adapterList = adapter.adapterList
        presenter.deleteExistingOpeningHourSet(singleTextInputValue, adapterList, adapterPosition)
    }


    private fun selectStartEndTime() {

        timePickerFragment.initOnTimePickerFragmentListener(this)

        if (startTime.isEmpty()) {
            timePickerFragment.setTitle("Select kitchen opening time")
        } else {
            timePickerFragment.setTitle("Select kitchen closing time")
        }

        timePickerFragment.show(childFragmentManager, "time_picker")
    }

    override fun onTimeSelected(selectedTime: String, hourOfDay: Int, minute: Int) {

        // Example: the first pick of 09:00 is stored as the start and the picker reopens for the
        // closing time. A second pick of 17:30 sends both times to the presenter, then both are
        // cleared.
        if (startTime.isEmpty()) {
            startTime = selectedTime

            startHourOfDay = hourOfDay
            startMinute = minute

            timePickerFragment.dismiss()

            selectStartEndTime()
        } else {
            if (endTime.isEmpty()) {
                endTime = selectedTime
                endHourOfDay = hourOfDay
                endMinute = minute

                timePickerFragment.dismiss()

                presenter.addNewTimeToList(
                    startTime, endTime, specialDateModelList, adapterPosition, startHourOfDay,
                    endHourOfDay, startMinute, endMinute
                )

                // Resets only the strings, so the next click starts again with the opening time;
                // the hour and minute fields are overwritten before their next use.
                clearValuesOfStartEndTime()

            }
        }
    }

    override fun onCancelTimeSelection() {
        // Cancelling at either step discards a half-picked pair.
        clearValuesOfStartEndTime()
    }


    private fun clearValuesOfStartEndTime() {
        startTime = ""
        endTime = ""
    }

    override fun onSwitchClicked(adapterPosition: Int) {

        val adapterList = adapter.adapterList
        presenter.changeIsOpenValue(adapterList, adapterPosition)
    }

    override fun onDeleteButtonClicked(adapterPosition: Int) {
        val adapterList = adapter.adapterList
        presenter.deleteSelectedGroup(adapterList, adapterPosition)
    }


    override fun initPresenter(): SpecialDatesPresenter {
        return SpecialDatesPresenter(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.onPaused()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The list must really be an ArrayList for this cast, which makes it storable as
        // Serializable; it is written before super saves.
        outState.putSerializable(SPECIAL_DATA_MODEL, specialDateModelList as ArrayList)
        super.onSaveInstanceState(outState)
    }
}
