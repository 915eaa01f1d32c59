/*
 * Shows a horizontal strip of dates and a vertical list of availability slots for the chosen date,
 * and lets the user mark slots with a traffic-light status and then publish them. On a fresh start
 * the fragment builds its adapters and status view, asks the presenter for the dates, and requests
 * slots for the current date. The presenter replies through the AvailabilityView callbacks, which
 * store the lists in fields and refresh the adapters. Taps on dates and slots, and changes to the
 * status picker, go back to the presenter. On recreation the saved lists, status and date are read
 * from the Bundle and no new request is made.
 */
package com.selvidor.picadovendor.modules.main.fragments.availability_fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.galnolix.cocoontemplate.base_mvp.BaseFragment
import com.galnolix.cocoontemplate.utils.Converters
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.custom_view.AvailabilityTrafficLightsCustomView
import com.selvidor.picadovendor.modules.main.fragments.availability_fragment.adapters.AvailabilityVerticalAdapter
import com.selvidor.picadovendor.modules.main.fragments.availability_fragment.adapters.DatesHorizontalAdapter
import com.selvidor.picadovendor.modules.main.fragments.availability_fragment.models.AvailabilityDataModel
import com.selvidor.picadovendor.modules.main.fragments.availability_fragment.models.DatesModel
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.activity.edit_restaurant_details.EditRestaurantDetailsActivity

import java.io.Serializable

class AvailabilityFragment : BaseFragment<AvailabilityPresenter>(),
        AvailabilityView,
        DatesHorizontalAdapter.DatesHorizontalListener,
        AvailabilityTrafficLightsCustomView.AvailabilityTrafficLightsListeners,
        View.OnClickListener, AvailabilityVerticalAdapter.AvailabilityVerticalListener {

    private var availabilityVerticalAdapter: AvailabilityVerticalAdapter? = null
    private var datesHorizontalAdapter: DatesHorizontalAdapter? = null
    /**
     * Stays null until the presenter reports a date selection or state is restored; the first
     * request uses the current date, not this field.
     */
    private var selectedDate: String? = null
    /**
     * Status applied to every slot tap; it starts as NOT_AVAILABILITY and then follows the
     * traffic-light view's callback.
     */
    private var availabilityStatuses = AvailabilityTrafficLightsCustomView.AvailabilityStatuses.NOT_AVAILABILITY
    /**
     * Kept for saving state; onSaveInstanceState casts it to java.util.ArrayList of Parcelable, so
     * the list held here has to be one.
     */
    private var datesModelList: List<DatesModel> = ArrayList()
    private var availabilityDataModelList: List<AvailabilityDataModel> = ArrayList()

    companion object {
        // Bundle keys for the four saved values; each one is written in onSaveInstanceState and
        // read back in restoreData.
        const val SELECTED_DATE_SAVE_INSTANCE = "selected_date_save_instance"
        const val AVAILABILITY_STATUS_SAVE_INSTANCE: String = "availability_status_save_instance"
        const val DATES_LIST_SAVE_INSTANCE: String = "dates_list_save_instance"
        const val AVAILABILITY_DATA_MODEL_SAVE_INSTANCE = "availability_data_model_save_instance"
    }

    override fun initPresenter(): AvailabilityPresenter = AvailabilityPresenter(this, this.javaClass.simpleName)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view tree is inflated only once and reused whenever onCreateView runs again.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_availability, container, false)
        // With saved state, the lists come from the Bundle without a network request; otherwise
        // the full setup runs and fetches data.
        if (savedInstanceState != null)
            restoreData(savedInstanceState)
        else
            initViewAndData()
        return rootView
    }

    /**
     * The adapters and status view must be built before loadTheData and restoreTheSelection,
     * because those calls reach them through nullable lookups. The status view is first reset to
     * NOT_AVAILABILITY, so the saved status is applied after that reset.
     */
    private fun restoreData(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            initListeners()
            initDatesHorizontalAdapter()
            initAvailabilityAdapter()
            initAvailabilityTrafficLightsCustomView()

            // The !! throws if the Bundle has no dates list under this key.
            datesModelList = savedInstanceState.getParcelableArrayList(DATES_LIST_SAVE_INSTANCE)!!
            datesHorizontalAdapter?.loadTheData(datesModelList)

            availabilityDataModelList = (savedInstanceState.getSerializable(AVAILABILITY_DATA_MODEL_SAVE_INSTANCE) as? MutableList<AvailabilityDataModel>)!!
            availabilityVerticalAdapter?.loadTheData(availabilityDataModelList)

            availabilityStatuses = savedInstanceState.getSerializable(AVAILABILITY_STATUS_SAVE_INSTANCE) as AvailabilityTrafficLightsCustomView.AvailabilityStatuses
            rootView?.findViewById<AvailabilityTrafficLightsCustomView>(R.id.availabilityTrafficLightsCustomView)?.restoreTheSelection(availabilityStatuses)

            // Falls back to null when no date had been selected before saving.
            selectedDate = savedInstanceState.getString(SELECTED_DATE_SAVE_INSTANCE, null)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(AVAILABILITY_STATUS_SAVE_INSTANCE, availabilityStatuses)
        outState.putParcelableArrayList(DATES_LIST_SAVE_INSTANCE, datesModelList as java.util.ArrayList<out Parcelable>)
        outState.putString(SELECTED_DATE_SAVE_INSTANCE, selectedDate)
        outState.putSerializable(AVAILABILITY_DATA_MODEL_SAVE_INSTANCE, availabilityDataModelList as Serializable)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // The presenter is told before the base class runs its own teardown.
        presenter.onViewDestroyed()
        super.onDestroy()
    }

    /**
     * The adapters exist before any presenter call, so the callbacks for dates and slots have
     * something to load into; the button listeners are attached last.
     */
    private fun initViewAndData() {
        initDatesHorizontalAdapter()
        initAvailabilityAdapter()
        initAvailabilityTrafficLightsCustomView()
        // The presenter returns the list through onGetTheDatesList.
        presenter.createTheDatesAdapter()
        // The first slot request uses today's date formatted as year-month-day.
        makeAvailabilityRequest(Converters.parseLongDateToStringAsYearMonthDay(System.currentTimeMillis()))
        initListeners()
    }

    /**
     * Both buttons send their clicks to onClick in this fragment.
     */
    private fun initListeners() {
        rootView?.findViewById<Button>(R.id.publish_availability)?.setOnClickListener(this)
        rootView?.findViewById<Button>(R.id.view_restaurant)?.setOnClickListener(this)
    }

    /**
     * Always starts at NOT_AVAILABILITY; restoreData applies the saved status afterwards.
     */
    private fun initAvailabilityTrafficLightsCustomView() {
        rootView?.findViewById<AvailabilityTrafficLightsCustomView>(R.id.availabilityTrafficLightsCustomView)?.initAvailabilityTrafficLightsCustomView(this, AvailabilityTrafficLightsCustomView.AvailabilityStatuses.NOT_AVAILABILITY)
    }

    private fun initAvailabilityAdapter() {
        availabilityVerticalAdapter = AvailabilityVerticalAdapter(ArrayList(), this)
        rootView?.findViewById<RecyclerView>(R.id.date_availability_adapter_vertical)?.adapter = availabilityVerticalAdapter
    }

    /**
     * The progress dialog shown here is closed in onAvailableTimes when the slots arrive.
     */
    private fun makeAvailabilityRequest(selectedDate: String) {
        showProgressDialog()
        presenter.makeRequestForAvailabilitySlots(selectedDate)
    }

    private fun initDatesHorizontalAdapter() {
        datesHorizontalAdapter = DatesHorizontalAdapter(ArrayList(), this)
        rootView?.findViewById<RecyclerView>(R.id.date_adapter_horizontal)?.adapter = datesHorizontalAdapter
    }

    /**
     * Publish is disabled on every date change. It is enabled again only when a slot tap returns a
     * non-empty list through onNotifyTheTimeAndGetTheNewList.
     */
    override fun onDatesSelection(datesModelList: List<DatesModel>, adapterPosition: Int) {
        presenter.enableOrDisablePublishButton(false, rootView?.findViewById(R.id.publish_availability))
        presenter.selectionAnItem(datesModelList, adapterPosition)
    }

    /**
     * Called by the presenter after a date is selected. It refreshes the strip with
     * notifyDataSetChanged rather than loadTheData, then requests slots for the new date.
     */
    override fun onNotifyTheDatesAdapterAndRequestForAvailabilitySlots(selectedDate: String, datesModelList: List<DatesModel>) {
        this.datesModelList = datesModelList
        this.selectedDate = selectedDate
        datesHorizontalAdapter?.notifyDataSetChanged()
        // make the new request
        makeAvailabilityRequest(selectedDate)
    }

    override fun onGetTheDatesList(datesModelList: List<DatesModel>) {
        this.datesModelList = datesModelList
        datesHorizontalAdapter?.loadTheData(datesModelList)
    }

    /**
     * Closes the progress dialog that makeAvailabilityRequest opened.
     */
    override fun onAvailableTimes(availabilityDataModelList: List<AvailabilityDataModel>) {
        hideProgressDialog()
        this.availabilityDataModelList = availabilityDataModelList
        availabilityVerticalAdapter?.loadTheData(availabilityDataModelList)
    }

    /**
     * Only stored here; it takes effect on the next slot tap.
     */
    override fun onAvailabilityTrafficLights(availabilityStatuses: AvailabilityTrafficLightsCustomView.AvailabilityStatuses) {
        this.availabilityStatuses = availabilityStatuses
    }

    /**
     * Each tap sends the current status to the presenter, which answers through
     * onNotifyTheTimeAndGetTheNewList.
     */
    override fun onAvailabilityVerticalListener(availabilityDataModelList: List<AvailabilityDataModel>, adapterPosition: Int) {
        presenter.multipleSelectionAvailability(availabilityDataModelList, adapterPosition, availabilityStatuses)
    }

    override fun onNotifyTheTimeAndGetTheNewList(availabilityDataModelList: List<AvailabilityDataModel>) {
        this.availabilityDataModelList = availabilityDataModelList
        // Publish is enabled only for a non-empty list: an empty list disables it, and a list of
        // three enables it.
        presenter.enableOrDisablePublishButton(this.availabilityDataModelList.size != 0 , rootView?.findViewById(R.id.publish_availability))
        availabilityVerticalAdapter?.notifyDataSetChanged()
    }

    /**
     * The clicked view is matched by reference against the buttons found through getView().
     */
    override fun onClick(v: View?) {
        when (v) {
            getView()?.findViewById<Button>(R.id.publish_availability) -> {
                showAlertDialogWithTwoButtons(
                        getString(R.string.Dyou_want_to_save_your_selections),
                        "",
                        getString(R.string.ok),
                        getString(R.string.cancel_caption),
                        DialogInterface.OnClickListener { di, p1 ->
                            when (p1) {
                                // Only the positive button shows progress and sends the current
                                // slot list; any other button just dismisses the dialog.
                                DialogInterface.BUTTON_POSITIVE -> {
                                    showProgressDialog()
                                    presenter.makeRequestForUpdateAvailabilitySlots(availabilityDataModelList)
                                }
                                else -> di.dismiss()
                            }
                        })
            }
            getView()?.findViewById<Button>(R.id.view_restaurant) -> {
                startActivity(Intent(context, EditRestaurantDetailsActivity::class.java))
            }
        }


    }
}
