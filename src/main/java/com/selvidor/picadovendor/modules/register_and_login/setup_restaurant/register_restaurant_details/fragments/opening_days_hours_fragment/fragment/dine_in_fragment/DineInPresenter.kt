/*
 * Presents the dine-in opening days and hours screen. It loads the stored dine-in hours, converts
 * them on a background thread into the adapter's list model, and hands the result to the view.
 * Adding or deleting a time range runs a background task that edits the adapter list, then another
 * that rebuilds the dine-in hours in the activity's static openingHoursModelToSubmit. Every task
 * is registered through addParser, so onPaused can cancel all of them.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.dine_in_fragment

import android.os.AsyncTask

import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.OpeningHoursModel
import com.selvidor.mooveetapi.util.Constants
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.RegisterRestaurantDetailsActivity
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes.AddUpdateOpeningHoursToGlobalModel
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes.DeleteExistingOpeningHourSet
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes.HelperMethods
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes.UpdateAdapterListWithOpeningDaysAndHoursAsyncClass
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.model.OpeningHoursDataClassModel

class DineInPresenter : BasePresenter<BaseView> {
    /**
     * Used only to create the CreateOpeningHoursModel conversion task; the presenter reads no data
     * from it.
     */
    private val openingHoursDataClassModel = OpeningHoursDataClassModel()
    var dineInView: DineInView
    var simpleName: String = ""

    constructor(dineInView: DineInView, simpleName: String) : super(dineInView) {
        this.dineInView = dineInView
        this.simpleName = simpleName
    }

    /**
     * Queries the local store for dine-in hours. The callback force-unwraps the list, so a null
     * result throws instead of showing an empty screen.
     */
    fun requestDineInOpeningHoursFromLocalDatabase() {
        addParser(OpeningHoursModel.getDineInOpeningHours(object :
            OpeningHoursModel.OnOpeningHoursModel {
            override fun onDineInAndTakeAwayOpeningHours(openingHoursModelList: MutableList<OpeningHoursModel>?) {
                prepareDataForOpeningDaysAndHours(openingHoursModelList!!)
            }
        }))
    }

    /**
     * turn a list of OpeningHoursModel objects to a list of OpeningHoursDataClassModel objects
     */
    private fun prepareDataForOpeningDaysAndHours(openingHourModel: MutableList<OpeningHoursModel>) {
        // The conversion runs on the shared thread pool, and onDataReadyToShow receives the
        // converted adapter list in the task's callback.
        addParser(
            openingHoursDataClassModel.CreateOpeningHoursModel(openingHourModel) { adapterList ->
                dineInView.onDataReadyToShow(adapterList)
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        )
    }

    /**
     * The range is checked only from the numeric hour and minute values; the startTime and endTime
     * strings are just passed on to the update task.
     */
    fun addNewTimeToList(
        startTime: String,
        endTime: String,
        adapterList: MutableList<OpeningHoursDataClassModel>,
        adapterPosition: Int,
        startHourOfDay: Int,
        endHourOfDay: Int,
        startMinute: Int,
        endMinute: Int
    ) {
        // Only a range accepted here changes the list. Any other range shows an error dialog and
        // leaves both the adapter list and the submission model untouched.
        if (HelperMethods.areStartTimeAndEndTimeValid(
                startHourOfDay,
                startMinute,
                endHourOfDay,
                endMinute
            )
        ) {
            // user selection is valid continue process
            addParser(
                UpdateAdapterListWithOpeningDaysAndHoursAsyncClass(
                    Constants.DINE_IN_CODE.`val`,
                    startTime,
                    endTime,
                    adapterList,
                    adapterPosition
                ) { updatedListAfterAdd ->
                    addParser(
                        AddUpdateOpeningHoursToGlobalModel(
                            Constants.DINE_IN_CODE.`val`,
                            updatedListAfterAdd
                        ){ openingHoursModels ->
                            RegisterRestaurantDetailsActivity.openingHoursModelToSubmit.openingHours =
                                openingHoursModels
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    )

                    // The view is refreshed as soon as the global-model task is started, without
                    // waiting for it, so the screen can update before openingHoursModelToSubmit
                    // does; deleteExistingOpeningHourSet instead refreshes only after that update.
                    dineInView.onUpdateOpeningDaysAndHours(updatedListAfterAdd)
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            )
        } else {
            // end time must be after start time
            dineInView.onError(
                dineInView.context?.getString(R.string.end_time_must_be_after_start_time),
                -1,
                BaseView.ErrorMessageBehavior.DIALOG
            )
        }
    }

    /**
     * Passes singleTextInputValue and adapterPosition to the delete task, then replaces the
     * dine-in hours in openingHoursModelToSubmit with the resulting list.
     */
    fun deleteExistingOpeningHourSet(
        singleTextInputValue: String,
        adapterList: MutableList<OpeningHoursDataClassModel>,
        adapterPosition: Int
    ) {
        // The second task starts only from the first task's callback, and the view is updated
        // last, once the submission model holds the new hours.
        addParser(
            DeleteExistingOpeningHourSet(
                singleTextInputValue,
                adapterList,
                adapterPosition
            ) { updatedListAfterDelete ->
                addParser(
                    AddUpdateOpeningHoursToGlobalModel(
                        Constants.DINE_IN_CODE.`val`,
                        updatedListAfterDelete
                    ) { openingHoursModels ->
                        RegisterRestaurantDetailsActivity.openingHoursModelToSubmit.openingHours =
                            openingHoursModels

                        // update adapter
                        dineInView.onUpdateOpeningDaysAndHours(updatedListAfterDelete)
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                )
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        )
    }

    /**
     * Cancels the work registered through addParser, which includes the nested global-model tasks.
     */
    fun onPaused(){
        cancelAllBackgroundActions()
    }
}
