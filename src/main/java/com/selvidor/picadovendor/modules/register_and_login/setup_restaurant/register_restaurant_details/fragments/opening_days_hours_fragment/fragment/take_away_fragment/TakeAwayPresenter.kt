/*
 * Presenter for the take-away opening-hours screen. It loads the restaurant and the take-away
 * hours from the local database, turns the hours into adapter rows on background tasks, and sends
 * the rows to TakeAwayView. It also handles adding a time range, deleting one and copying a day's
 * dine-in hours into the take-away list. The adapter list passed in by the view is changed in
 * place, and after each change the rows are written into the static
 * RegisterRestaurantDetailsActivity.openingHoursModelToSubmit. Tasks registered through addParser
 * are cancelled by onPaused.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.take_away_fragment

import android.os.AsyncTask

import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.OpeningHoursModel
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.selvidor.mooveetapi.util.Constants
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.RegisterRestaurantDetailsActivity
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.dine_in_fragment.DineInFragment
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes.AddUpdateOpeningHoursToGlobalModel
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes.DeleteExistingOpeningHourSet
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes.HelperMethods
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes.UpdateAdapterListWithOpeningDaysAndHoursAsyncClass
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.model.OpeningHoursDataClassModel

/**
 * The view is kept both by BasePresenter and in takeAwayView, because the callbacks need
 * TakeAwayView-specific methods.
 */
class TakeAwayPresenter(var takeAwayView: TakeAwayView) : BasePresenter<BaseView>(takeAwayView) {

    /**
     * Used only as the outer instance for creating the CreateOpeningHoursModel conversion tasks.
     */
    private val openingHoursDataClassModel = OpeningHoursDataClassModel()

    /**
     * Nothing from this call is registered with addParser, so onPaused does not cancel it.
     */
    fun requestRestaurantDetailsFromLocalDatabase() {
        RestaurantModel.getRestaurant(object : RestaurantModel.OnRestaurantModel {
            override fun onRestaurantModelReceived(model: RestaurantModel) {
                takeAwayView.onRestaurantDetailsReceived(model)
            }
        })
    }

    fun requestTakeAwayOpeningHoursFromLocalDataBase() {
        val task = OpeningHoursModel.getTakeAwayOpeningHours(object : OpeningHoursModel.OnOpeningHoursModel {
            override fun onDineInAndTakeAwayOpeningHours(result: List<OpeningHoursModel>) {
                prepareDataForOpeningDaysAndHours(result)
            }
        })
        // Registering the task lets cancelAllBackgroundActions stop it when the screen pauses.
        addParser(task)
    }


    fun requestDineInOpeningHoursFromLocalDataBase() {
        // When DineInFragment already holds dine-in hours in memory, those are used and the
        // database read is skipped. An empty list means the data has not been loaded yet.
        if (DineInFragment.globalUpdatedListWithOpeningHours.size == 0) {
            val task = OpeningHoursModel.getDineInOpeningHours(object : OpeningHoursModel.OnOpeningHoursModel {
                override fun onDineInAndTakeAwayOpeningHours(result: List<OpeningHoursModel>) {
                    prepareDataAndUpdateDineInOpeningHoursListInTakeAwayFragment(result)
                }
            })
            addParser(task)
        } else {
            prepareDataAndUpdateDineInOpeningHoursListInTakeAwayFragment(DineInFragment.globalUpdatedListWithOpeningHours)
        }
    }

    private fun prepareDataAndUpdateDineInOpeningHoursListInTakeAwayFragment(listWithDineInOpeningHours:
                                                                             List<OpeningHoursModel>) {
        // Converts the raw dine-in models into adapter rows on the thread pool. The view receives
        // the rows in the completion callback.
        val task = openingHoursDataClassModel.CreateOpeningHoursModel(listWithDineInOpeningHours,
                {
                    takeAwayView.onDineInOpeningHoursReceived(it)
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        addParser(task)
    }


    private fun prepareDataForOpeningDaysAndHours(openingHourModel: List<OpeningHoursModel>) {
        // Same conversion as for dine-in, but the resulting rows become the take-away list shown
        // on screen.
        val task = openingHoursDataClassModel.CreateOpeningHoursModel(openingHourModel,
                { list ->
                    for (model in list) {
                        model.restaurantOpeningHoursModel
                    }
                    takeAwayView.onDataReadyToShow(list)
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        addParser(task)

    }

    fun addNewTimeToList(startTime: String, endTime: String, adapterList: MutableList<OpeningHoursDataClassModel>,
                         adapterPosition: Int, startHourOfDay: Int, endHourOfDay: Int, startMinute: Int, endMinute: Int) {

        // The range is checked using hour and minute values, not the display strings. An invalid
        // range starts no task.
        if (HelperMethods.areStartTimeAndEndTimeValid(startHourOfDay, startMinute, endHourOfDay, endMinute)) {
            // The global submit model is rebuilt from adapterList, while the view receives the
            // task's newContainer.
            val task = UpdateAdapterListWithOpeningDaysAndHoursAsyncClass(Constants.TAKE_AWAY_CODE.`val`, startTime, endTime, adapterList, adapterPosition,
                    { newContainer ->
                        addNewOpeningHoursToModelToBeSubmit(adapterList)
                        takeAwayView.onUpdateOpeningDaysAndHours(newContainer)
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            addParser(task)
        } else {
            // The message is shown as a dialog with code -1. If the view has no context, the
            // message passed is null.
            takeAwayView.onError(takeAwayView.context?.getString(R.string.end_time_must_be_after_start_time), -1, BaseView.ErrorMessageBehavior.DIALOG)
        }
    }

    fun setSameTimeAsDineIn(adapterList: MutableList<OpeningHoursDataClassModel>, adapterPosition: Int) {

        //look whether that day has any dine in opening hours set

        //get the day
        val dayForWhichRequiredHours = adapterList[adapterPosition - 1].day
        // This is the same list object, not a copy; the background task's result is written back
        // into adapterList on the main thread.
        val viewHolderContainer = adapterList

        // Matches dine-in entries by weekday number. The day comes from the row just above
        // adapterPosition, so adapterPosition must be at least 1.
        val dineInOpeningHoursForDay = RegisterRestaurantDetailsActivity.openingHoursModelToSubmit
                .openingHours.filter {
                    it.type == Constants.DINE_IN_CODE.`val`
                            && it.weekDay == OpeningHoursDataClassModel.getIntDayFromString(dayForWhichRequiredHours)
                }

        //if the day has no dine in hours
        if (dineInOpeningHoursForDay.isEmpty()) {
            // Nothing is changed when there are no dine-in hours to copy, and the view is only
            // told that the result is empty.
            takeAwayView.onSameAsDineInHoursAreEmpty()
        }
        //otherwise copy the dine in hours of that day
        else {
            // The listener ignores its argument because the task's result has already been copied
            // into adapterList.
            updateTakeAwayOpeningHoursUsingOpeningHoursModelToSubmitData(viewHolderContainer,
                    dayForWhichRequiredHours, {
                // Runs after onPostExecute has replaced adapterList's contents, so the submit
                // model sees the copied hours.
                addNewOpeningHoursToModelToBeSubmit(adapterList)
                takeAwayView.onUpdateOpeningDaysAndHours(adapterList)
            })
        }


    }

    /**
     * removes the existing opening hours of the given day, adds copies of that day's dine in hours
     * right after the day's title and then a blank one, so more hours can still be added
     */
    private fun updateTakeAwayOpeningHoursUsingOpeningHoursModelToSubmitData(viewHolderContainer: MutableList<OpeningHoursDataClassModel>, dayForWhichRequiredHours: String, listener: (List<OpeningHoursDataClassModel>) -> Unit) {

        // This task is not passed to addParser, so cancelAllBackgroundActions in onPaused cannot
        // stop it. The list it edits is a copy of the adapter's list.
        val workingCopy = ArrayList(viewHolderContainer)
        val task = object : AsyncTask<Void, Void, List<OpeningHoursDataClassModel>>() {
            // Runs on a pool thread and reads the static submit model there.
            override fun doInBackground(vararg p0: Void?): List<OpeningHoursDataClassModel> {
                val viewHolderContainer: MutableList<OpeningHoursDataClassModel> = workingCopy

                //collect the positions of the existing hours of that day
                var positionOfExistingHour = -1
                val hoursTobeRemoved = ArrayList<Int>()

                // Indexes are collected in ascending order. A day's hour rows sit together under
                // its title, so removing the first index each time clears all of them.
                for (hour in viewHolderContainer.withIndex()) {
                    if (hour.value.day == dayForWhichRequiredHours
                            && hour.value.viewType == OpeningHoursDataClassModel.ViewType.OPENING_HOURS) {
                        hoursTobeRemoved.add(hour.index)
                    }
                }
                //the following items move up after each removal, so the first position is removed each time
                for (item in hoursTobeRemoved) {
                    viewHolderContainer.removeAt(hoursTobeRemoved[0])
                }

                //find the title of that day
                for (hour in viewHolderContainer.withIndex()) {
                    // There is no break, so the last matching title wins. If no title matches, the
                    // position stays -1 and the copies are inserted at index 0.
                    if (hour.value.day == dayForWhichRequiredHours
                            && hour.value.viewType == OpeningHoursDataClassModel.ViewType.TITLE)
                        positionOfExistingHour = hour.index
                }

                // Filtered again here because the submit model may have changed since the check in
                // setSameTimeAsDineIn.
                val dineInOpeningHoursForDay = RegisterRestaurantDetailsActivity.openingHoursModelToSubmit
                        .openingHours.filter {
                            it.type == Constants.DINE_IN_CODE.`val`
                                    && it.weekDay == OpeningHoursDataClassModel.getIntDayFromString(dayForWhichRequiredHours)
                        }

                // Example: [Mon title, Mon 9-12, Mon 14-18, Tue title] becomes [Mon title, Tue
                // title] after removal. The title is at 0, so counter starts at 1. Two dine-in
                // ranges go to 1 and 2, counter ends at 3, Tue title is at 3, and a blank row is
                // inserted at 3.
                var counter = positionOfExistingHour + 1

                dineInOpeningHoursForDay.forEach {
                    val model = OpeningHoursDataClassModel()
                    val openingHoursModel = OpeningHoursModel()
                    openingHoursModel.weekDay = it.weekDay
                    openingHoursModel.startTime = it.startTime
                    openingHoursModel.endTime = it.endTime
                    // Only the weekday and times are carried over from the dine-in entry. The copy
                    // gets the take-away type so it is submitted as take-away.
                    openingHoursModel.type = Constants.TAKE_AWAY_CODE.`val`

                    model.day = dayForWhichRequiredHours
                    model.viewType = OpeningHoursDataClassModel.ViewType.OPENING_HOURS
                    model.restaurantOpeningHoursModel = openingHoursModel

                    viewHolderContainer.add(counter, model)
                    counter++

                }

                //add blank as more items can still be added under the day
                //if the next day's title follows
                if (viewHolderContainer.size > counter && viewHolderContainer[counter].viewType ==
                        OpeningHoursDataClassModel.ViewType.TITLE) {
                    // A blank row has no OpeningHoursModel and becomes the empty input under the
                    // day. If the row at counter is not a title, no blank row is added.
                    val dataModel = OpeningHoursDataClassModel(
                            dayForWhichRequiredHours,
                            null,
                            OpeningHoursDataClassModel.ViewType.OPENING_HOURS)
                    viewHolderContainer.add(counter, dataModel)
                }

                //if the day is at the end of the list
                else if (viewHolderContainer.size == counter) {
                    val dataModel = OpeningHoursDataClassModel(
                            dayForWhichRequiredHours,
                            null,
                            OpeningHoursDataClassModel.ViewType.OPENING_HOURS)
                    viewHolderContainer.add(dataModel)
                }
                return viewHolderContainer
            }

            // Runs on the main thread, so the adapter's list is only changed here and never from
            // the background thread.
            override fun onPostExecute(result: List<OpeningHoursDataClassModel>?) {
                super.onPostExecute(result)
                if (result != null) {
                    viewHolderContainer.clear()
                    viewHolderContainer.addAll(result)
                    listener.invoke(result)
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Rebuilds the take-away entries from the rows in the background and replaces the whole
     * openingHours list of the submit model with the result.
     */
    private fun addNewOpeningHoursToModelToBeSubmit(adapterList: MutableList<OpeningHoursDataClassModel>) {
        val task = AddUpdateOpeningHoursToGlobalModel(
                Constants.TAKE_AWAY_CODE.`val`,
                adapterList
                , {
            RegisterRestaurantDetailsActivity.openingHoursModelToSubmit.openingHours = it
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        addParser(task)
    }

    fun deleteExistingOpeningHourSet(singleTextInputValue: String, adapterList:
    MutableList<OpeningHoursDataClassModel>, adapterPosition: Int) {
        // Two tasks run in a chain: the delete task first, then the submit-model update. The view
        // is refreshed only after the global list has been replaced, so the screen and the submit
        // model stay in step.
        val task = DeleteExistingOpeningHourSet(singleTextInputValue, adapterList, adapterPosition, { updatedListAfterDelete ->
            val task = AddUpdateOpeningHoursToGlobalModel(
                    Constants.TAKE_AWAY_CODE.`val`,
                    updatedListAfterDelete
                    , {
                RegisterRestaurantDetailsActivity.openingHoursModelToSubmit.openingHours = it
                takeAwayView.onUpdateOpeningDaysAndHours(updatedListAfterDelete)
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            addParser(task)
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        addParser(task)
    }

    /**
     * Cancels only the tasks given to addParser. The copy task from setSameTimeAsDineIn and the
     * restaurant lookup keep running.
     */
    fun onPaused() {
        cancelAllBackgroundActions()
    }
}
