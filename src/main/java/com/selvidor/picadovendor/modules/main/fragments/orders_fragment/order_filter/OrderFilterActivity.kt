/*
 * Shows a list of order filters plus an optional date and hands the user's choice back to the
 * calling screen as an activity result. The starting list comes from the launching intent, from
 * saved state after recreation, or otherwise from the presenter, which builds a default list in
 * the background and delivers it to onShowTheFilteringData. Row taps go from the adapter to the
 * presenter, which toggles the row and reports back through onNotifyTheSelectionFiltering. A date
 * row opens a date picker instead. Save packs the current list and date into the result and
 * finishes.
 */
package com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_filter

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import com.galnolix.cocoontemplate.base_mvp.BaseActivity
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.adapters.FilteringAdapter
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.models.FilteringListModel

import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_order_filter.*

class OrderFilterActivity : BaseActivity<OrderFilterPresenter>(),
        OrderFilterView, FilteringAdapter.FilteringListListener, View.OnClickListener {


    companion object {
        const val FILTER_CHOICE_KEY = "filter_choice_key"
        const val SELECTED_DATE_KEY = "selected_date_key"
        const val SELECTED_DATE_SAVE_INSTANCE = "selected_date_save_instance"
        const val FILTER_DATA_MODEL_SAVE_INSTANCE = "filter_data_model_save_instance"

    }

    // Created in initAdapter, so calls made through ?. before that do nothing.
    private var filteringAdapter: FilteringAdapter? = null
    // The list that gets saved and returned; it is replaced by whatever list the presenter or the
    // date picker last reported.
    private var filteringListModel: List<FilteringListModel> = ArrayList()
    // -1 means no date chosen; otherwise epoch milliseconds taken from calendarStart.
    private var selectedDate = -1L
    // Supplies the date picker's opening day and keeps the time-of-day fields that end up in
    // selectedDate.
    private var calendarStart: Calendar = Calendar.getInstance(Locale.US)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_filter)
        initViewAndData(savedInstanceState)
        // Runs after initViewAndData has read the intent, so saved state overrides the intent
        // extras after recreation.
        onRestoreData(savedInstanceState)
    }

    private fun onRestoreData(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // onSaveInstanceState writes this key every time, so a bundle saved by this activity
            // carries it.
            filteringListModel = savedInstanceState.getParcelableArrayList<FilteringListModel>(FILTER_DATA_MODEL_SAVE_INSTANCE)!!
            selectedDate = savedInstanceState.getLong(SELECTED_DATE_SAVE_INSTANCE, -1)
            filteringAdapter?.loadTheData(filteringListModel)
        }
    }

    override fun onPause() {
        // Asks the presenter to drop pending background work so no callback arrives while the
        // screen is paused.
        presenter.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelableArrayList(FILTER_DATA_MODEL_SAVE_INSTANCE, filteringListModel as ArrayList<out Parcelable>)
        outState.putLong(SELECTED_DATE_SAVE_INSTANCE, selectedDate)
        super.onSaveInstanceState(outState)
    }

    private fun initViewAndData(savedInstanceState: Bundle?) {
        getIntentData()
        initAdapter()
        initListeners()
        // Builds the default list only on first creation and only when the caller sent no list, so
        // a passed-in selection is kept.
        if (savedInstanceState == null && filteringListModel.isEmpty()) {
            presenter.createTheFilterList()
        }
    }

    private fun getIntentData() {
        // A missing extra gives an empty list, which makes initViewAndData request the default
        // list.
        filteringListModel = intent.getParcelableArrayListExtra<FilteringListModel>("filter_choice_go_back") ?: ArrayList()
        selectedDate = intent.getLongExtra("filter_choice_date_go_back", -1)
        // Only a real date moves the calendar; otherwise the picker opens on today.
        if (selectedDate != -1L) {
            calendarStart.timeInMillis = selectedDate;
        }

    }

    private fun initListeners() {
        reset.setOnClickListener(this)
        save.setOnClickListener(this)
    }

    private fun initAdapter() {
        // The adapter gets its own mutable copy; later selection callbacks pass that copy back,
        // and it then becomes filteringListModel.
        filteringAdapter = FilteringAdapter(filteringListModel.toMutableList(), this)
        filtering_recycler_view.adapter = filteringAdapter
    }

    override fun onClick(v: View?) {
        when (v) {
            reset -> {
                // The defaults arrive later through onShowTheFilteringData; the date is cleared at
                // once.
                presenter.createTheFilterList()
                selectedDate = -1
            }
            save -> {
                getTheFilteredDataAndGoBack()
            }
        }
    }

    private fun getTheFilteredDataAndGoBack() {
        val intent = Intent()
        // The caller reads these keys; a date of -1 means no date filter.
        intent.putParcelableArrayListExtra(FILTER_CHOICE_KEY, filteringListModel as ArrayList<out Parcelable>)
        intent.putExtra(SELECTED_DATE_KEY, selectedDate)
        setResult(Activity.RESULT_OK, intent);
        finish()
    }


    private fun selectDay(list: List<FilteringListModel>, adapterPosition: Int) {
        DatePickerDialog(this, DatePickerDialog.OnDateSetListener { datePicker, year, month, day ->
            calendarStart.set(year, month, day)
            selectedDate = calendarStart.timeInMillis
            // Runs only when the user confirms; cancelling the dialog leaves the row and the date
            // unchanged.
            list[adapterPosition].isSelected = true
            filteringListModel = list
            filteringAdapter?.notifyDataSetChanged()
        }, calendarStart.get(Calendar.YEAR), calendarStart.get(Calendar.MONTH), calendarStart.get(Calendar.DAY_OF_MONTH)).show()

    }

    override fun onShowTheFilteringData(filteringListModelList: List<FilteringListModel>) {
        filteringListModel = filteringListModelList
        filteringAdapter?.loadTheData(filteringListModelList)
    }

    override fun onFilterClickItem(filteringListModel: List<FilteringListModel>, adapterPosition: Int) {
        // The toggle happens in the presenter on a background thread, and the result comes back
        // through onNotifyTheSelectionFiltering.
        presenter.multipleSelection(filteringListModel, adapterPosition)
    }

    override fun onFilterWithDate(filteringListModel: List<FilteringListModel>, adapterPosition: Int) {
        selectDay(filteringListModel, adapterPosition)
    }

    override fun onNotifyTheSelectionFiltering(filteringListModelList: List<FilteringListModel>) {
        // The presenter changed the list in place, so the adapter only needs a redraw, not a
        // reload.
        filteringListModel = filteringListModelList
        filteringAdapter?.notifyDataSetChanged()
    }


    override fun initPresenter(): OrderFilterPresenter =
            OrderFilterPresenter(this, javaClass.simpleName)

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
