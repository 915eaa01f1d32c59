/*
 * Lets the user set take-away opening hours for each day in a list, with TakeAwayPresenter loading
 * and changing the data and calling back through TakeAwayView. Creating the view either restores a
 * saved list from the Bundle or asks the presenter for restaurant details and stored take-away
 * hours; becoming visible asks for dine-in hours. A row click runs two time picks in a row, first
 * the start and then the end, and hands the pair to the presenter with the clicked position. If
 * the restaurant has dine-in and the row's restaurantOpeningHoursModel is null, a dialog first
 * offers to copy the dine-in hours instead.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.take_away_fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galnolix.cocoontemplate.base_mvp.BaseFragment
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.selvidor.mooveetapi.custom_view.PhoneNumberCustomView
import com.selvidor.mooveetapi.custom_view.SingleTextInputCustomView
import com.selvidor.mooveetapi.custom_view.TextViewWithCheckboxCustomView
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.adapter.OpeningHoursAdapter
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.adapter.RestaurantDetailsAdapter
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes.TimePickerFragment
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.model.OpeningHoursDataClassModel

class TakeAwayFragment : BaseFragment<TakeAwayPresenter>(), TakeAwayView,
    RestaurantDetailsAdapter.OnRestaurantDetailsAdapterListener,
    SingleTextInputCustomView.OnSingleTextInputCustomViewListener,
    PhoneNumberCustomView.OnPhoneNumberCustomViewListener,
    TextViewWithCheckboxCustomView.OnTextViewWithCheckboxCustomViewListener,
    TimePickerFragment.OnTimePickerFragmentListener {

    private var adapter: OpeningHoursAdapter? = null
    /**
     * Working list that time picks and copy requests are applied to; it is replaced by the
     * adapter's list on each row click and by presenter callbacks.
     */
    private var openingHoursDataModelList = mutableListOf<OpeningHoursDataClassModel>()
    private var dineInOpeningHoursList = mutableListOf<OpeningHoursDataClassModel>()
    /**
     * Set from the restaurant details and decides whether the copy-from-dine-in dialog can appear.
     */
    private var hasDineIn = false
    /**
     * One picker instance serves both the start pick and the end pick.
     */
    private var timePickerFragment = TimePickerFragment()
    /**
     * An empty startTime means the next pick is the opening time; once it is set, the next pick is
     * the closing time.
     */
    private var startTime = ""
    private var endTime = ""
    private var startHourOfDay = 0
    private var endHourOfDay = 0
    private var startMinute = 0
    private var endMinute = 0
    /**
     * Row of the last click, -1 until a row is clicked, and passed to the presenter when the end
     * time arrives.
     */
    private var adapterPosition = -1

    companion object {
        const val OPENING_HOURS_DATA_CLASS_MODEL = "opening_hours_data_class_model"
    }

    override fun initPresenter(): TakeAwayPresenter {
        return TakeAwayPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates only when rootView is null, so a recreated view reuses the existing layout.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_take_away, container, false)
        }
        if (savedInstanceState != null) {
            restoreData(savedInstanceState)
        } else {
            initViewAndData()
        }

        return rootView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Hints that arrive before the fragment is attached request nothing.
            if (isAdded) {
                presenter.requestDineInOpeningHoursFromLocalDataBase()
            }
        }
    }

    private fun restoreData(savedInstanceState: Bundle) {
        initAdapter()
        // Null here means the list was empty when state was saved, because onSaveInstanceState
        // writes only non-empty lists, so loading falls back to the full request.
        if (savedInstanceState.getSerializable(OPENING_HOURS_DATA_CLASS_MODEL) != null) {
            val savedInstance =
                savedInstanceState.getSerializable(OPENING_HOURS_DATA_CLASS_MODEL) as MutableList<OpeningHoursDataClassModel>
            if (savedInstance.size > 0)
                adapter?.showData(savedInstance, true)
            presenter.requestRestaurantDetailsFromLocalDatabase()
        } else {
            initViewAndData()
        }
    }

    private fun initViewAndData() {
        initAdapter()
        presenter.requestRestaurantDetailsFromLocalDatabase()
        presenter.requestTakeAwayOpeningHoursFromLocalDataBase()
    }

    private fun initAdapter() {
        adapter = OpeningHoursAdapter(this)
        // If rootView is null, the adapter is created but not attached to any RecyclerView.
        rootView?.findViewById<RecyclerView>(R.id.takeAwayRecyclerView)
            ?.adapter = adapter
    }

    override fun onRestaurantDetailsReceived(restaurantModel: RestaurantModel) {
        hasDineIn = restaurantModel.hasDineIn
    }

    override fun onDataReadyToShow(openingHoursDataModelList: MutableList<OpeningHoursDataClassModel>) {
        this.openingHoursDataModelList = openingHoursDataModelList
        adapter?.showData(openingHoursDataModelList, false)
    }

    override fun onDineInOpeningHoursReceived(dineInOpeningHoursList: MutableList<OpeningHoursDataClassModel>) {
        this.dineInOpeningHoursList = dineInOpeningHoursList
    }

    override fun onUpdateOpeningDaysAndHours(openingHoursDataModelList: MutableList<OpeningHoursDataClassModel>) {
        this.openingHoursDataModelList = openingHoursDataModelList
        // Refreshes every row rather than only the changed one.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Called by the presenter when a copy request finds no dine-in hours for the chosen day.
     */
    override fun onSameAsDineInHoursAreEmpty() {
        showAlertDialog(
            "", "There are no available Dine in hours for this day", null
        )
    }

    override fun onSingleTextViewClickListener(
        sourceTag: String,
        singleTextInputValue: String,
        isComingFromMapSection: Boolean,
        isComingFromOpeningHoursAndDays: Boolean,
        position: Int
    ) {
        val openingHoursDataClassModel = adapter?.getAdapterList()
        adapterPosition = position
        // A null or empty adapter list makes the click do nothing.
        if (openingHoursDataClassModel != null && openingHoursDataClassModel.size > 0) {
            // Taking the adapter list keeps the working list in step with the rows shown,
            // including after a restore.
            openingHoursDataModelList = openingHoursDataClassModel
            if (hasDineIn) {
                // The dialog is offered only for clicks from the opening-hours section on a row
                // that has no hours yet; every other click goes straight to manual picking.
                if (isComingFromOpeningHoursAndDays && openingHoursDataModelList[position].restaurantOpeningHoursModel == null) {
                    val optionOne = getString(R.string.set_time_same_as_dine_in)
                    val optionTwo = getString(R.string.same_as_dine_in)
                    val optionThree = getString(R.string.add_time_manually)
                    showAlertDialogWithTwoButtons(
                        "",
                        optionOne,
                        optionTwo,
                        optionThree,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface?, which: Int) {
                                // BUTTON_NEGATIVE starts manual picking and BUTTON_POSITIVE asks
                                // the presenter to copy dine-in hours; any other button does
                                // nothing here.
                                when (which) {
                                    DialogInterface.BUTTON_NEGATIVE -> selectStartEndTime()
                                    DialogInterface.BUTTON_POSITIVE -> presenter.setSameTimeAsDineIn(
                                        openingHoursDataModelList,
                                        position
                                    )
                                }
                            }
                        }
                    )
                } else {
                    selectStartEndTime()
                }
            } else {
                selectStartEndTime()
            }
        }
    }

    override fun onDeleteItem(singleTextInputValue: String, adapterPosition: Int) {
        val adapterList = adapter?.getAdapterList()
        if (adapterList != null) {
            // Uses the adapter's own list rather than the working list.
            presenter.deleteExistingOpeningHourSet(
                singleTextInputValue,
                adapterList,
                adapterPosition
            )
        }
    }

    private fun selectStartEndTime() {
        // Registers this fragment as the listener again before each show, so picks always return
        // here.
        timePickerFragment.initOnTimePickerFragmentListener(this)
        if (startTime.isEmpty()) {
            timePickerFragment.setTitle("Select kitchen opening time")
        } else {
            timePickerFragment.setTitle("Select kitchen closing time")
        }
        timePickerFragment.show(childFragmentManager, "time_picker")
    }

    // The first selection is the opening time, the second one the closing time
    override fun onTimeSelected(selectedTime: String, hourOfDay: Int, minute: Int) {
        // Example: picking 09:00 stores it as the start, dismisses the picker and shows it again
        // titled for closing; picking 17:00 then sends both times with their hour and minute
        // values to the presenter.
        if (startTime.isEmpty()) {
            startTime = selectedTime
            startHourOfDay = hourOfDay
            startMinute = minute
            timePickerFragment.dismiss()
            selectStartEndTime()
        } else if (endTime.isEmpty()) {
            endTime = selectedTime
            endHourOfDay = hourOfDay
            endMinute = minute
            timePickerFragment.dismiss()
            presenter.addNewTimeToList(
                startTime,
                endTime,
                openingHoursDataModelList,
                adapterPosition,
                startHourOfDay,
                endHourOfDay,
                startMinute, endMinute
            )
            // Clearing the times makes the next row click start with the opening time again; the
            // hour and minute fields are overwritten by the next pair instead.
            clearValuesOfStartAndEndTime()
        }
    }

    override fun onCancelTimeSelection() {
        // Cancelling at either step drops a start time that was already picked.
        clearValuesOfStartAndEndTime()
    }

    private fun clearValuesOfStartAndEndTime() {
        startTime = ""
        endTime = ""
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only non-empty lists are saved; the cast works for lists made by mutableListOf, which
        // are ArrayList on the JVM.
        if (openingHoursDataModelList.size > 0)
            outState.putSerializable(
                OPENING_HOURS_DATA_CLASS_MODEL, openingHoursDataModelList as ArrayList<OpeningHoursDataClassModel>
            )
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        // Lets the presenter react once the fragment is no longer in the foreground.
        presenter.onPaused()
    }
}
