/*
 * Drives the special-dates step of restaurant setup, where each date row is either open with its
 * own time periods or closed all day. The adapter's flat row list is read as groups: a MAIN_VIEW
 * header for one date, then the TIME_PERIOD rows under it, with a trailing blank header for adding
 * the next date. Loading reads stored special opening hours, then stored closed days, and passes
 * both to SpecialDateModel to build the rows. Each user edit changes the adapter's own list,
 * rebuilds the shared openingHoursModelToSubmit lists from the rows through updateSubmitModel, and
 * then hands the list back to the view.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.special_dates_fragment

import android.os.AsyncTask
import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.CloseDaysModel
import com.galnolix.cocoontemplate.database.SpecialDaysOpeningHoursModel
import com.galnolix.cocoontemplate.utils.Converters
import com.selvidor.mooveetapi.extension.addDoubleZeroAtTheEndOfTimes
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.RegisterRestaurantDetailsActivity.Companion.openingHoursModelToSubmit
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.special_dates_fragment.model.SpecialDateModel
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes.HelperMethods

/**
 * Holds the view so it can push rebuilt row lists and error dialogs back to it, and also passes it
 * to BasePresenter.
 */
class SpecialDatesPresenter(private var specialDatesView: SpecialDatesView) :
    BasePresenter<BaseView>(specialDatesView) {

    /**
     * Used only to call createSpecialDaysHoursModel once both database reads have finished.
     */
    private var specialDateModelClass: SpecialDateModel = SpecialDateModel()
    /**
     * Keeps the opening hours from the first read until the closed days arrive, because the rows
     * can only be built from both lists together.
     */
    private var specialDaysOpeningHoursModelList: List<SpecialDaysOpeningHoursModel> = ArrayList()

    /**
     * Call this to start loading; closed days are not read on their own, so this is the only way
     * to reach onDataReadyToShow.
     */
    fun requestSpecialDatesFromLocalDatabase() {
        val parser = SpecialDaysOpeningHoursModel.getSpecialDaysOpeningHours(object : SpecialDaysOpeningHoursModel.OnSpecialDaysOpeningHoursModel {
            override fun onSpecialDaysOpeningHoursRecieved(specialDaysOpeningHoursModel: MutableList<SpecialDaysOpeningHoursModel>) {
                // Empties the old list object before swapping in the new one, so any other holder
                // of the old reference also sees it cleared.
                openingHoursModelToSubmit.specialDaysOpeningHoursModel.clear()
                openingHoursModelToSubmit.specialDaysOpeningHoursModel = specialDaysOpeningHoursModel

                specialDaysOpeningHoursModelList = specialDaysOpeningHoursModel

                // Chained inside the callback so the closed-days read starts only after
                // specialDaysOpeningHoursModelList has been filled.
                requestClosedDatesFromLocalDatabase()
            }
        })
        addParser(parser)
    }

    private fun requestClosedDatesFromLocalDatabase() {
        val parser = CloseDaysModel.getClosedDays(object : CloseDaysModel.OnCloseDaysModel {
            override fun onCloseDaysRecieved(closeDays: MutableList<CloseDaysModel>) {
                openingHoursModelToSubmit.closeDaysModel.clear()
                openingHoursModelToSubmit.closeDaysModel = closeDays

                // At this point both reads are done, so the view gets the complete row list in a
                // single call.
                specialDatesView.onDataReadyToShow(
                    specialDateModelClass.createSpecialDaysHoursModel(
                        specialDaysOpeningHoursModelList,
                        closeDays
                    )
                )
            }
        })
        addParser(parser)
    }

    /**
     * The hour and minute ints are used only for validation; the stored values come from the
     * startTime and endTime strings.
     */
    fun addNewTimeToList(
        startTime: String,
        endTime: String,
        specialDateList: MutableList<SpecialDateModel>,
        adapterPosition: Int,
        startHourOfDay: Int,
        endHourOfDay: Int,
        startMinute: Int,
        endMinute: Int
    ) {
        // Nothing in the list changes when the check fails; the row keeps its previous times or
        // stays blank.
        if (HelperMethods.areStartTimeAndEndTimeValid(
                startHourOfDay,
                startMinute,
                endHourOfDay,
                endMinute
            )
        ) {
            addNewTimeForSpecialDate(startTime, endTime, specialDateList, adapterPosition) {
                updateSubmitModel(it)
                specialDatesView.onListUpdated(it)
            }
        } else {
            // If the view has no context, the message passed is null; -1 is sent as the error code
            // for this dialog.
            specialDatesView.onError(
                specialDatesView.context?.getString(R.string.end_time_must_be_after_start_time),
                -1,
                BaseView.ErrorMessageBehavior.DIALOG
            )
        }
    }

    fun addNewDateToList(
        date: String,
        specialDateList: MutableList<SpecialDateModel>,
        adapterPosition: Int
    ) {
        addNewDateForSpecialDate(date, specialDateList, adapterPosition) {
            updateSubmitModel(it)
            specialDatesView.onListUpdated(it)
        }
    }

    /**
     * Toggles a date header between open and closed and rebuilds the rows under it. Unlike the
     * other edits, this runs directly on the caller's thread rather than on an AsyncTask. It
     * expects a row to exist right after the header, because both branches read index
     * adapterPosition + 1.
     */
    fun changeIsOpenValue(
        adapterList: MutableList<SpecialDateModel>,
        adapterPosition: Int
    ) {
        // The flag is flipped first, and its new value is what cleanListFromOldValues uses below
        // to decide which rows to drop.
        adapterList[adapterPosition].isClosed = !adapterList[adapterPosition].isClosed
        var cleanedList: MutableList<SpecialDateModel> = ArrayList()

        // The model the header holds tells which way the toggle goes: an opening-hours model means
        // the date was open and is now being closed; otherwise the header's close model must be
        // present, or the !! in the else branch throws.
        if (adapterList[adapterPosition].specialDaysOpeningHourModel != null) { // has time set
            // set closeDaysModelObject
            val closeDaysModelObject = CloseDaysModel().apply {
                specialDay = adapterList[adapterPosition].specialDaysOpeningHourModel!!.specialDay
            }
            adapterList[adapterPosition].closeDaysModel = closeDaysModelObject
            adapterList[adapterPosition].specialDaysOpeningHourModel = null
            // Marks the row under the header as closed before the cleanup pass, which then removes
            // that row if it is a time period for this date.
            adapterList[adapterPosition + 1].isClosed = true
            cleanedList = cleanListFromOldValues(
                adapterList,
                adapterList[adapterPosition].closeDaysModel!!.specialDay,
                adapterList[adapterPosition].isClosed
            )
        } else {
            // set special classesModel Object
            val specialDaysOpeningHoursModel = SpecialDaysOpeningHoursModel().apply {
                // Start and end of 0 are the not-yet-set marker that addNewTimeForSpecialDate
                // checks for, so the next time the user picks fills this model in place.
                startTime = 0
                endTime = 0
                specialDay = adapterList[adapterPosition].closeDaysModel!!.specialDay
            }
            adapterList[adapterPosition].specialDaysOpeningHourModel = specialDaysOpeningHoursModel
            adapterList[adapterPosition].closeDaysModel = null
            cleanedList = cleanListFromOldValues(
                adapterList,
                adapterList[adapterPosition].specialDaysOpeningHourModel!!.specialDay,
                adapterList[adapterPosition].isClosed
            )
            // When the date had no time rows, a new time row sharing the header's new model is
            // inserted; when one already follows, that row is just reopened.
            if (cleanedList[adapterPosition + 1].viewType != SpecialDateModel.ViewType.TIME_PERIOD) {
                cleanedList.add(
                    adapterPosition + 1,
                    SpecialDateModel.defaultTimePeriod.apply {
                        this.specialDaysOpeningHourModel = specialDaysOpeningHoursModel
                    })
            } else {
                cleanedList[adapterPosition + 1].isClosed = false
            }
        }
        updateSubmitModel(cleanedList)
        specialDatesView.onListUpdated(cleanedList)
    }

    /**
     * Changes the passed list in place and returns the same instance. If isClosed is true, it
     * drops the date's time rows; if false, it drops rows whose close model carries that date.
     */
    private fun cleanListFromOldValues(
        list: MutableList<SpecialDateModel>,
        specialDate: Long,
        isClosed: Boolean
    ): MutableList<SpecialDateModel> {
        val iterator = list.iterator()
        if (isClosed) {
            var inClosedDate = false
            while (iterator.hasNext()) {
                val element = iterator.next()
                if (element.viewType == SpecialDateModel.ViewType.MAIN_VIEW) {
                    // The flag is reset at each header, so it is true only while walking the rows
                    // under the header that now holds the matching close model.
                    inClosedDate = element.closeDaysModel != null && element.closeDaysModel!!.specialDay == specialDate
                }
                // For a date now closed, drops its time rows plus the TIME_PERIOD rows without a
                // model under its header (the empty "add time" placeholder). The header itself carries no
                // opening-hours model at this point, so it survives.
                if ((element.specialDaysOpeningHourModel != null &&
                            element.specialDaysOpeningHourModel!!.specialDay == specialDate) ||
                    (inClosedDate && element.specialDaysOpeningHourModel == null && element.viewType == SpecialDateModel.ViewType.TIME_PERIOD)
                ) {
                    iterator.remove()
                }
            }
        } else {
            while (iterator.hasNext()) {
                val element = iterator.next()
                // When a date reopens, the header has already had its close model set to null, so
                // only other rows still tagged as closed on that day are removed.
                if (element.closeDaysModel != null && element.closeDaysModel!!.specialDay == specialDate) {
                    iterator.remove()
                }
            }
        }
        return list
    }

    /**
     * Removes a whole date group; the view receives the list only after the background task
     * finishes.
     */
    fun deleteSelectedGroup(
        specialDateList: MutableList<SpecialDateModel>,
        adapterPosition: Int
    ) {
        deleteSelectionGroupOfSpecialDates(specialDateList, adapterPosition) {
            updateSubmitModel(it)
            specialDatesView.onListUpdated(it)
        }
    }

    /**
     * Builds the submit lists again from scratch on every edit, so their content always mirrors
     * the current rows. A header's own opening-hours model is never submitted; only time rows with
     * a model add opening hours. Blank time rows are skipped.
     */
    private fun updateSubmitModel(
        specialDateModel: MutableList<SpecialDateModel>
    ) {
        val mSubmitSpecialDaysOpeningHoursModel = ArrayList<SpecialDaysOpeningHoursModel>()
        val mSubmitSpecialCloseDaysModel = ArrayList<CloseDaysModel>()
        specialDateModel.forEach {
            // Time rows supply opening hours, and headers supply closed days.
            if (it.specialDaysOpeningHourModel != null && it.viewType == SpecialDateModel.ViewType.TIME_PERIOD) {
                mSubmitSpecialDaysOpeningHoursModel.add(it.specialDaysOpeningHourModel!!)
            } else if (it.closeDaysModel != null && it.viewType == SpecialDateModel.ViewType.MAIN_VIEW) {
                mSubmitSpecialCloseDaysModel.add(it.closeDaysModel!!)
            } else if (it.isClosed) {
                // Reached only by rows flagged as closed that are neither a time row with a model
                // nor a header with a close model; of these, only non-time rows carrying a close
                // model are added.
                if (it.closeDaysModel != null && it.viewType != SpecialDateModel.ViewType.TIME_PERIOD) {
                    mSubmitSpecialCloseDaysModel.add(it.closeDaysModel!!)
                }
            }

        }
        // Clears the old list objects before the reassignment, the same way the database callbacks
        // do.
        openingHoursModelToSubmit.specialDaysOpeningHoursModel.clear()
        openingHoursModelToSubmit.closeDaysModel.clear()
        openingHoursModelToSubmit.specialDaysOpeningHoursModel = mSubmitSpecialDaysOpeningHoursModel
        openingHoursModelToSubmit.closeDaysModel = mSubmitSpecialCloseDaysModel
    }

    /**
     * The edit depends on what the tapped row holds: a placeholder model (0/0) gets its first
     * times plus a new blank row after it; a model with times is edited in place; a row without a
     * model gets a fresh model dated from the header above it.
     */
    private fun addNewTimeForSpecialDate(
        startTime: String,
        endTime: String,
        specialDateList: MutableList<SpecialDateModel>,
        adapterPosition: Int,
        listener: (MutableList<SpecialDateModel>) -> Unit
    ) {
        // All list edits run one at a time on AsyncTask's serial executor, working on the adapter's
        // own list; results come back on the main thread in onPostExecute.
        val parser = object : AsyncTask<Void, Void, MutableList<SpecialDateModel>>() {
            override fun doInBackground(vararg p0: Void?): MutableList<SpecialDateModel>? {
                when {
                    specialDateList[adapterPosition].specialDaysOpeningHourModel != null -> when {
                        // Example: after a date is reopened, its time row holds a model with 0 and
                        // 0, so the first pick lands here and a new blank "add time" row appears
                        // beneath it.
                        specialDateList[adapterPosition].specialDaysOpeningHourModel?.startTime == 0.toLong() && specialDateList[adapterPosition].specialDaysOpeningHourModel?.endTime == 0.toLong() -> {
                            specialDateList[adapterPosition].specialDaysOpeningHourModel?.startTime =
                                Converters.parseStringTimeToLong(addDoubleZeroAtTheEndOfTimes(startTime))
                            specialDateList[adapterPosition].specialDaysOpeningHourModel?.endTime =
                                Converters.parseStringTimeToLong(addDoubleZeroAtTheEndOfTimes(endTime))
                            specialDateList.add(
                                adapterPosition + 1,
                                SpecialDateModel.defaultTimePeriod
                            )
                        }
                        else -> {
                            // Editing an existing period only overwrites the two times; no row is
                            // added or removed, and the date is left as it was.
                            specialDateList[adapterPosition].specialDaysOpeningHourModel?.startTime =
                                Converters.parseStringTimeToLong(addDoubleZeroAtTheEndOfTimes(startTime))
                            specialDateList[adapterPosition].specialDaysOpeningHourModel?.endTime =
                                Converters.parseStringTimeToLong(addDoubleZeroAtTheEndOfTimes(endTime))
                        }
                    }
                    else -> {
                        var isEditingSet = false
                        // Walks upward from the tapped row; isEditingSet makes sure only the
                        // nearest header above, which owns this group, is used.
                        for (i in adapterPosition downTo 0) {
                            //get the parent item date
                            if (specialDateList[i].viewType == SpecialDateModel.ViewType.MAIN_VIEW && !isEditingSet) {
                                val specialDaysOpenTime = SpecialDaysOpeningHoursModel()
                                // The check passes only when the header holds an opening-hours
                                // model; under a closed header no model is created and the list
                                // comes back unchanged.
                                if (specialDateList[i].specialDaysOpeningHourModel?.specialDay != null) {
                                    specialDaysOpenTime.specialDay =
                                        specialDateList[i].specialDaysOpeningHourModel!!.specialDay
                                    specialDaysOpenTime.startTime =
                                        Converters.parseStringTimeToLong(addDoubleZeroAtTheEndOfTimes(startTime))
                                    specialDaysOpenTime.endTime =
                                        Converters.parseStringTimeToLong(addDoubleZeroAtTheEndOfTimes(endTime))
                                    // The blank row is replaced with a filled time row, and a
                                    // fresh blank row is put after it, so a group always ends with
                                    // a place to add the next time.
                                    specialDateList[adapterPosition] =
                                        SpecialDateModel(
                                            "",
                                            specialDaysOpenTime,
                                            null,
                                            false,
                                            SpecialDateModel.ViewType.TIME_PERIOD
                                        )
                                    specialDateList.add(
                                        adapterPosition + 1,
                                        SpecialDateModel.defaultTimePeriod
                                    )
                                }
                                isEditingSet = true
                            }
                        }
                    }
                }

                return specialDateList
            }

            // The listener runs only when there is a result, and it is where the submit model and
            // the view get updated.
            override fun onPostExecute(result: MutableList<SpecialDateModel>?) {
                super.onPostExecute(result)
                if (result != null) {
                    listener(result)
                }
            }

        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
        addParser(parser)
    }

    /**
     * Handles a date picked on a header row; the date string is parsed in month-day-year form.
     */
    private fun addNewDateForSpecialDate(
        date: String,
        specialDateList: MutableList<SpecialDateModel>,
        adapterPosition: Int,
        listener: (MutableList<SpecialDateModel>) -> Unit
    ) {
        val parser = object : AsyncTask<Void, Void, MutableList<SpecialDateModel>>() {
            override fun doInBackground(vararg p0: Void?): MutableList<SpecialDateModel>? {
                when {
                    specialDateList[adapterPosition].specialDaysOpeningHourModel != null -> {
                        when {
                            // specialDay 0 means a header whose date is not picked yet; picking
                            // one adds its first time row and a new blank header after it. A
                            // non-zero day is a date change and replaces the value on the header and its time rows.
                            specialDateList[adapterPosition].specialDaysOpeningHourModel?.specialDay == 0.toLong() -> {


                                // Example: list [blank header]; picking a date gives [header with
                                // date, blank time row, blank header], which gives the user a time
                                // slot and a new slot for the next date.
                                specialDateList[adapterPosition].specialDaysOpeningHourModel?.specialDay =
                                    Converters.parseStringDateToLongFormatMonthDayYear(date)
                                specialDateList.add(
                                    adapterPosition + 1,
                                    SpecialDateModel.defaultTimePeriod
                                )
                                specialDateList.add(
                                    adapterPosition + 2,
                                    SpecialDateModel.defaultMainViewWithoutCurrentDate
                                )
                            }
                            else -> {
                                // The loop stops at the first row that is not TIME_PERIOD, so the
                                // next date's header and everything after it keep their own dates.
                                val newDay = Converters.parseStringDateToLongFormatMonthDayYear(date)
                                specialDateList[adapterPosition].specialDaysOpeningHourModel?.specialDay = newDay
                                var row = adapterPosition + 1
                                while (row < specialDateList.size &&
                                    specialDateList[row].viewType == SpecialDateModel.ViewType.TIME_PERIOD
                                ) {
                                    specialDateList[row].specialDaysOpeningHourModel?.specialDay = newDay
                                    row++
                                }
                            }
                        }


                    }
                    specialDateList[adapterPosition].closeDaysModel != null -> {
                        when {
                            // A closed header with no date yet grows the same time row and new
                            // header as an open one; a closed header that already has a date only
                            // gets its day replaced.
                            specialDateList[adapterPosition].closeDaysModel?.specialDay == 0.toLong() -> {


                                specialDateList[adapterPosition].closeDaysModel?.specialDay =
                                    Converters.parseStringDateToLongFormatMonthDayYear(date)
                                specialDateList.add(
                                    adapterPosition + 1,
                                    SpecialDateModel.defaultTimePeriod
                                )
                                specialDateList.add(
                                    adapterPosition + 2,
                                    SpecialDateModel.defaultMainViewWithoutCurrentDate
                                )
                            }
                            else ->
                                specialDateList[adapterPosition].closeDaysModel?.specialDay =
                                    Converters.parseStringDateToLongFormatMonthDayYear(date)
                        }
                    }
                    else -> {
                        // A header with neither model becomes an open date, and the same two rows
                        // as in the day-0 case are added after it.
                        specialDateList[adapterPosition].specialDaysOpeningHourModel =
                            SpecialDaysOpeningHoursModel().apply {
                                this.specialDay = Converters.parseStringDateToLongFormatMonthDayYear(date)
                            }

                        specialDateList.add(
                            adapterPosition + 1,
                            SpecialDateModel.defaultTimePeriod
                        )
                        specialDateList.add(
                            adapterPosition + 2,
                            SpecialDateModel.defaultMainViewWithoutCurrentDate
                        )
                    }


                }
                return specialDateList
            }

            override fun onPostExecute(result: MutableList<SpecialDateModel>?) {
                super.onPostExecute(result)
                if (result != null) {
                    listener(result)
                }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
        addParser(parser)

    }

    private fun deleteSelectionGroupOfSpecialDates(
        specialDateList: MutableList<SpecialDateModel>,
        adapterPosition: Int,
        listener: (MutableList<SpecialDateModel>) -> Unit
    ) {
        val parser = object : AsyncTask<Void, Void, MutableList<SpecialDateModel>>() {
            override fun doInBackground(vararg p0: Void?): MutableList<SpecialDateModel>? {
                // The header is kept aside so it can be removed after its time rows, because
                // removing those rows shifts the indexes.
                val itemToDelete = specialDateList[adapterPosition]
                var counter = adapterPosition + 1
                // counter never moves; each removal shifts the next row into adapterPosition + 1,
                // so this drains the group's time rows. It relies on a non-TIME_PERIOD row, such
                // as the next header, following the group.
                while (specialDateList[counter].viewType == SpecialDateModel.ViewType.TIME_PERIOD) {
                    specialDateList.remove(specialDateList[counter])
                }
                // Removal is by element, so the list's equality check decides which entry is
                // dropped.
                specialDateList.remove(itemToDelete)
                return specialDateList
            }

            override fun onPostExecute(result: MutableList<SpecialDateModel>?) {
                super.onPostExecute(result)
                if (result != null) {
                    listener(result)
                }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
        addParser(parser)
    }

    /**
     * singleTextInputValue must match the text the row shows, which is built the same way in the
     * check below.
     */
    fun deleteExistingOpeningHourSet(
        singleTextInputValue: String,
        adapterList: MutableList<SpecialDateModel>,
        adapterPosition: Int
    ) {
        deleteSpecificSpecialOpeningHoursSet(
            singleTextInputValue,
            adapterList,
            adapterPosition
        ) {
            // Uses adapterList directly; the task returns that same list, so it is the result the
            // listener receives.
            updateSubmitModel(adapterList)
            specialDatesView.onListUpdated(adapterList)
        }
    }

    private fun deleteSpecificSpecialOpeningHoursSet(
        singleTextInputValue: String,
        adapterList: MutableList<SpecialDateModel>,
        adapterPosition: Int,
        listener: (MutableList<SpecialDateModel>) -> Unit
    ) {
        val parser = object : AsyncTask<Void, Void, MutableList<SpecialDateModel>>() {
            override fun doInBackground(vararg p0: Void?): MutableList<SpecialDateModel>? {
                val iterator = adapterList.iterator()
                // counter follows the index in the list as it was before any removal, because it
                // also advances on the removed row. This means only the row at adapterPosition can
                // match.
                var counter = 0
                while (iterator.hasNext()) {
                    val element = iterator.next()
                    if (element.viewType == SpecialDateModel.ViewType.TIME_PERIOD) {
                        // A row is removed only if it is a time row at the tapped position and its
                        // formatted "start - end" text equals the given value; if the text
                        // differs, nothing is removed, but the update still runs.
                        if (element.specialDaysOpeningHourModel != null &&
                            (Converters.parseLongTimeToString(element.specialDaysOpeningHourModel!!.startTime) +
                                    " - " +
                                    Converters.parseLongTimeToString(element.specialDaysOpeningHourModel!!.endTime)) == singleTextInputValue && counter == adapterPosition
                        ) {
                            iterator.remove()
                        }
                    }
                    counter++
                }
                return adapterList
            }

            override fun onPostExecute(result: MutableList<SpecialDateModel>?) {
                super.onPostExecute(result)
                if (result != null) {
                    listener(result)
                }
            }

        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
        addParser(parser)

    }

    /**
     * Called when the screen pauses so the base presenter's cancelAllBackgroundActions runs for
     * the work started here.
     */
    fun onPaused(){
        cancelAllBackgroundActions()
    }

}
