/*
 * Drives an availability screen: it builds the current month's dates, turns a tapped date into a
 * slot request, records the statuses the user picks on slots, and posts the selected slots back.
 * Each unit of work is an AsyncTask run on the thread pool executor and handed to addParser.
 * Results reach the view from onPostExecute on the main thread. Both network calls send authorized
 * headers built from SData.token and are tagged with simpleName. Their JSON array replies go
 * through CocoonAsyncParser into AvailabilitySlotsModel objects, then through loadTheAvailability
 * into AvailabilityDataModel rows for onAvailableTimes. The model lists passed in are changed in
 * place inside doInBackground, and the same list objects are then passed back to the view.
 */
package com.selvidor.picadovendor.modules.main.fragments.availability_fragment

import android.os.AsyncTask
import android.widget.Button

import androidx.core.content.ContextCompat

import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser
import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.AvailabilitySlotsModel
import com.galnolix.cocoontemplate.network.CallHeaders
import com.galnolix.cocoontemplate.network.OkHttpSingleton
import com.galnolix.cocoontemplate.sml.SData
import com.galnolix.cocoontemplate.utils.Converters
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.custom_view.AvailabilityTrafficLightsCustomView
import com.selvidor.picadovendor.modules.main.fragments.availability_fragment.models.AvailabilityDataModel
import com.selvidor.picadovendor.modules.main.fragments.availability_fragment.models.DatesModel

import okhttp3.FormBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject

/**
 * Silences the warnings for the deprecated AsyncTask API used by every background step here.
 */
@Suppress("DEPRECATION")
class AvailabilityPresenter(private var availabilityView: AvailabilityView, private var simpleName: String) : BasePresenter<BaseView>(availabilityView) {


    /**
     * Builds the date list off the main thread and passes it to onGetTheDatesList; a null result
     * is dropped and the view gets no callback.
     */
    fun createTheDatesAdapter() {
        addParser(object : AsyncTask<Void, Void, List<DatesModel>>() {

            override fun doInBackground(vararg p0: Void?): List<DatesModel> {

                return DatesModel.makeTheDateForCurrentMonthList()
            }

            override fun onPostExecute(result: List<DatesModel>?) {
                super.onPostExecute(result)
                if (result != null) {
                    availabilityView.onGetTheDatesList(result)
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
    }


    /**
     * Single selection: clears every selected flag, marks the entry at adapterPosition and returns
     * its dateLong. For example, if entry 3 was selected and adapterPosition is 5, only entry 5 is
     * selected afterwards. adapterPosition must be a valid index in datesModelList.
     */
    fun selectionAnItem(datesModelList: List<DatesModel>, adapterPosition: Int) {

        addParser(object : AsyncTask<Void, Void, Long>() {

            override fun doInBackground(vararg p0: Void?): Long? {

                for (dates in datesModelList) {
                    if (dates.isSelected) {
                        dates.isSelected = false
                    }
                }
                // The loop above has cleared every flag, so after this line exactly one entry is
                // selected.
                datesModelList[adapterPosition].isSelected = true
                return datesModelList[adapterPosition].dateLong
            }

            override fun onPostExecute(result: Long?) {
                super.onPostExecute(result)

                if (result != null) {
                    // Turns the epoch value into the year-month-day string that
                    // makeRequestForAvailabilitySlots sends as the "date" form field.
                    val selectedDate = Converters.parseLongDateToStringAsYearMonthDay(result)

                    availabilityView.onNotifyTheDatesAdapterAndRequestForAvailabilitySlots(selectedDate,datesModelList)
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))


    }

    /**
     * Unlike selectionAnItem, this never clears other rows, so several slots can stay selected at
     * once. The row at adapterPosition gets both a view type and an availability string derived
     * from the same status. The whole list, including unchanged rows, goes back to the view.
     */
    fun multipleSelectionAvailability(availabilityDataModelList: List<AvailabilityDataModel>, adapterPosition: Int, availabilityStatuses: AvailabilityTrafficLightsCustomView.AvailabilityStatuses) {

        addParser(object : AsyncTask<Void, Void, List<AvailabilityDataModel>>() {
            override fun doInBackground(vararg p0: Void?): List<AvailabilityDataModel> {
                availabilityDataModelList[adapterPosition].isSelected = true
                availabilityDataModelList[adapterPosition].availabilityViewType = getTheSpecificViewType(availabilityStatuses)
                availabilityDataModelList[adapterPosition].availabilitySlotsModel.availability = getTheSelectedType(availabilityStatuses)
                return availabilityDataModelList
            }

            override fun onPostExecute(result: List<AvailabilityDataModel>?) {
                super.onPostExecute(result)
                if (result != null) {
                    availabilityView.onNotifyTheTimeAndGetTheNewList(result)
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
    }

    /**
     * Maps each status one-to-one to a row view type. The when has no else branch, so a new status
     * value will not compile until it is handled here.
     */
    private fun getTheSpecificViewType(availabilityStatuses: AvailabilityTrafficLightsCustomView.AvailabilityStatuses): AvailabilityDataModel.AvailabilityViewType {

        return when (availabilityStatuses) {
            AvailabilityTrafficLightsCustomView.AvailabilityStatuses.NOT_AVAILABILITY -> AvailabilityDataModel.AvailabilityViewType.NOT_AVAILABLE
            AvailabilityTrafficLightsCustomView.AvailabilityStatuses.LIMITED_AVAILABLE -> AvailabilityDataModel.AvailabilityViewType.LIMITED_AVAILABLE
            AvailabilityTrafficLightsCustomView.AvailabilityStatuses.AVAILABLE -> AvailabilityDataModel.AvailabilityViewType.AVAILABLE
        }
    }

    /**
     * Each branch returns the value string of the status it matched. That string is what
     * createTheJSONArrayForPublishAvailability later sends as "availability".
     */
    private fun getTheSelectedType(availabilityStatuses: AvailabilityTrafficLightsCustomView.AvailabilityStatuses): String {

        return when (availabilityStatuses) {
            AvailabilityTrafficLightsCustomView.AvailabilityStatuses.NOT_AVAILABILITY -> AvailabilityTrafficLightsCustomView.AvailabilityStatuses.NOT_AVAILABILITY.value
            AvailabilityTrafficLightsCustomView.AvailabilityStatuses.LIMITED_AVAILABLE -> AvailabilityTrafficLightsCustomView.AvailabilityStatuses.LIMITED_AVAILABLE.value
            AvailabilityTrafficLightsCustomView.AvailabilityStatuses.AVAILABLE -> AvailabilityTrafficLightsCustomView.AvailabilityStatuses.AVAILABLE.value
        }
    }

    /**
     * Sends a form-encoded POST with a single "date" field. If OkHttpSingleton.instance() returns
     * null, the safe call skips the request and neither callback runs.
     */
    fun makeRequestForAvailabilitySlots(selectedDate: String) {


        OkHttpSingleton.instance()?.execute(Request.Builder()
                .headers(CallHeaders.authorizedHeaders(SData.token))
                .post(FormBody.Builder()
                        .add("date", selectedDate)
                        .build())
                .url("https://app.vendor-portal.example/api/vendors/restaurant/my/availability_slots/")
                .tag(simpleName)
                .build(),
                object : OkHttpSingleton.OkHttpResponse {

                    override fun onResponse(data: String, url: String) {

                        // JSONArray(data) throws JSONException when the body is not a JSON array,
                        // so a reply of any other shape never reaches the parser.
                        addParser(CocoonAsyncParser(AvailabilitySlotsModel::class.java, JSONArray(data), object : CocoonAsyncParser.ResultListener<AvailabilitySlotsModel> {
                            override fun onParse(`object`: List<AvailabilitySlotsModel>?) {

                                if (`object` != null) {
                                    // Parsed slots are converted into screen rows before the view
                                    // sees them. A null parse result ends the chain with no view
                                    // callback.
                                    loadTheAvailability(`object`, fun(availabilityDataModels: List<AvailabilityDataModel>) {

                                        availabilityView.onAvailableTimes(availabilityDataModels)
                                    })
                                }
                            }
                        }))
                    }

                    // Any failure reaches the user as a toast, with the text built by
                    // getErrorMessage from the message and status code.
                    override fun onError(status: Int, message: String?) =
                            availabilityView.onError(getErrorMessage(message, status), status, BaseView.ErrorMessageBehavior.TOAST)

                })
    }

    /**
     * Shared by both request paths: converts slots to rows in the background, then calls listener
     * on the main thread. A null conversion result means listener is never called.
     */
    fun loadTheAvailability(availabilitySlotsModel: List<AvailabilitySlotsModel>, listener: ((List<AvailabilityDataModel>) -> Unit)) {

        addParser(object : AsyncTask<Void, Void, List<AvailabilityDataModel>>() {
            override fun doInBackground(vararg p0: Void?): List<AvailabilityDataModel>? {


                return AvailabilityDataModel.createTheAvailabilityAdapter(availabilitySlotsModel)
            }

            override fun onPostExecute(result: List<AvailabilityDataModel>?) {
                super.onPostExecute(result)
                if (result != null) {
                    listener.invoke(result)

                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
    }

    /**
     * Runs in two steps: the selected rows are serialized on a background thread first, and the
     * POST is built only inside that callback. The body therefore always reflects the selections
     * as they were at serialization time. The reply is treated as a fresh slot list and
     * re-rendered through onAvailableTimes.
     */
    fun makeRequestForUpdateAvailabilitySlots(availabilityDataModelList: List<AvailabilityDataModel>) {

        createTheJSONArrayForPublishAvailability(availabilityDataModelList, fun(it: String) {

            // The body is raw JSON with the OkHttpSingleton.JSON media type, unlike the form body
            // used by makeRequestForAvailabilitySlots.
            OkHttpSingleton.instance()?.execute(Request.Builder()
                    .headers(CallHeaders.authorizedHeaders(SData.token))
                    .post(it.toRequestBody(OkHttpSingleton.JSON))
                    .url("https://app.vendor-portal.example/api/vendors/restaurant/my/update_availability_slot/")
                    .tag(simpleName)
                    .build(),
                    object : OkHttpSingleton.OkHttpResponse {

                        override fun onResponse(data: String, url: String) {

                            addParser(CocoonAsyncParser(AvailabilitySlotsModel::class.java, JSONArray(data), object : CocoonAsyncParser.ResultListener<AvailabilitySlotsModel> {
                                override fun onParse(`object`: List<AvailabilitySlotsModel>?) {

                                    if (`object` != null) {
                                        loadTheAvailability(`object`, fun(availabilityDataModels: List<AvailabilityDataModel>) {

                                            availabilityView.onAvailableTimes(availabilityDataModels)
                                        })
                                    }
                                }
                            }))
                        }

                        override fun onError(status: Int, message: String?) =
                                availabilityView.onError(getErrorMessage(message, status), status, BaseView.ErrorMessageBehavior.TOAST)

                    })

        })
    }

    /**
     * Produces the JSON text for publishing, counting only the rows whose isSelected is true.
     */
    private fun createTheJSONArrayForPublishAvailability(availabilityDataModelList: List<AvailabilityDataModel>, listener: ((String) -> Unit)) {

        addParser(object : AsyncTask<Void, Void, String>() {

            override fun doInBackground(vararg p0: Void?): String? {

                val finalArray = JSONArray()

                for (availabilityDataModel in availabilityDataModelList) {

                    // Unselected rows are left out, so with no selected rows the body is an empty
                    // array "[]". For example, with three rows of which the second and third are
                    // selected, the array holds two objects.
                    if (availabilityDataModel.isSelected) {

                        val json = JSONObject()
                        // The slot date is reformatted by parseDateFormatForNormalSeven before it
                        // goes into the "datetime" key.
                        json.put("datetime", Converters.parseDateFormatForNormalSeven(availabilityDataModel.availabilitySlotsModel.date))
                        // This is the string that getTheSelectedType stored when the row's status
                        // was picked.
                        json.put("availability", availabilityDataModel.availabilitySlotsModel.availability)
                        finalArray.put(json)
                    }
                }
                return finalArray.toString()
            }

            override fun onPostExecute(result: String?) {
                super.onPostExecute(result)
                if (result != null) {
                    listener.invoke(result)
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
    }


    /**
     * Enabled with the orange background, disabled with the grey one. A null button is ignored.
     */
    fun enableOrDisablePublishButton(shouldEnable: Boolean, publishButton: Button?) {

        if (shouldEnable) {
            publishButton?.isEnabled = true
            // The drawable is loaded only when the view has a context. Without one, let returns
            // null and the button's background is set to null.
            publishButton?.background = availabilityView.context?.let { ContextCompat.getDrawable(it, R.drawable.orange_background_with_radius_23) }

        } else {
            publishButton?.isEnabled = false
            publishButton?.background = availabilityView.context?.let { ContextCompat.getDrawable(it, R.drawable.grey_with_radius_23_background) }

        }
    }
}
