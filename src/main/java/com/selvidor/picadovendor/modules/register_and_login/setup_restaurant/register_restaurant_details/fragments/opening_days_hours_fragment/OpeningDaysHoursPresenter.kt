/*
 * Backs the opening-hours step. On load it fetches the hours from the API and parses them. It
 * copies them, together with the stored special and closed days, into the shared
 * openingHoursModelToSubmit. It then reads the stored restaurant for its dine-in and take-away
 * flags and reports them to the view. When the host broadcasts "get_opening_hours", the shared
 * model and those flags are turned into a JSON body on the thread pool and sent with PUT. The
 * saved hours that come back are checked against the offered services.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.AsyncTask
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser
import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.CloseDaysModel
import com.galnolix.cocoontemplate.database.OpeningHoursModel
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.database.RestaurantOpeningHoursModel
import com.galnolix.cocoontemplate.database.SpecialDaysOpeningHoursModel
import com.galnolix.cocoontemplate.network.CallHeaders
import com.galnolix.cocoontemplate.network.OkHttpSingleton
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.mooveetapi.models.Resource
import com.selvidor.mooveetapi.util.Constants
import com.selvidor.mooveetapi.util.Urls
import com.selvidor.picadovendor.MooveetVendorApplication
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.RegisterRestaurantDetailsActivity
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes.CreateOpeningHoursJSONObjectToBePost
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Loads the stored opening hours (which seed the model to submit) and the restaurant's services,
 * and saves the edited hours when the host sends "get_opening_hours".
 */
class OpeningDaysHoursPresenter(val openingDaysHoursView: OpeningDaysHoursView, private val simpleName: String) :
    BasePresenter<OpeningDaysHoursView>(openingDaysHoursView) {

    /**
     * Both flags stay false until the stored restaurant has been read during loading. A save
     * before then builds the body and the missing check with both services off.
     */
    private var hasDineIn = false
    private var hasTakeAway = false

    private val getOpeningHoursReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The progress dialog goes up first, since both building the body and the PUT run in
            // the background.
            openingDaysHoursView.onShowProgressDialog()
            // The JSON body is built on the thread pool and then handed to
            // requestToUpdateOpeningHours.
            addParser(CreateOpeningHoursJSONObjectToBePost(RegisterRestaurantDetailsActivity.openingHoursModelToSubmit,
                hasDineIn, hasTakeAway) { requestToUpdateOpeningHours(it) }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
        }
    }

    fun loadOpeningHoursAndCheckHasDineInAndTakeAway() {
        addParser(MooveetVendorApplication.mooveetApiInstance.RequestOpeningHours(simpleName) { resource ->
            if (resource.status == Resource.Status.SUCCESS && resource.data != null) {
                // The special days, closed days and restaurant are read only after the fetch
                // succeeds and its rows have been parsed.
                addParser(CocoonAsyncParser(OpeningHoursModel::class.java, JSONObject(resource.data),
                    CocoonAsyncParser.ResultListener<OpeningHoursModel> { openingHours ->
                        RegisterRestaurantDetailsActivity.openingHoursModelToSubmit.openingHours = openingHours.toMutableList()
                        // The stored special and closed days are sent back too, whether or not their tab is opened.
                        addParser(SpecialDaysOpeningHoursModel.getSpecialDaysOpeningHours { RegisterRestaurantDetailsActivity.openingHoursModelToSubmit.specialDaysOpeningHoursModel = it.toMutableList() })
                        addParser(CloseDaysModel.getClosedDays { RegisterRestaurantDetailsActivity.openingHoursModelToSubmit.closeDaysModel = it.toMutableList() })
                        // Only this read calls the view; the special and closed day reads report
                        // to no one.
                        addParser(RestaurantModel.getRestaurant { restaurant ->
                            hasDineIn = restaurant.hasDineIn
                            hasTakeAway = restaurant.hasTakeAway
                            openingDaysHoursView.onOpeningHoursRequestedSuccesfully(hasDineIn, hasTakeAway)
                        })
                    }))
            } else {
                // A failed fetch or a null body is shown as a toast, and none of the reads above
                // run.
                openingDaysHoursView.onError(getErrorMessage(resource.message, resource.statusCode), resource.statusCode, BaseView.ErrorMessageBehavior.TOAST)
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
    }

    private fun requestToUpdateOpeningHours(body: JSONObject) {
        OkHttpSingleton.instance().execute(Request.Builder().url(Urls.PUT_RESTAURANT_OPENING_HOURS_URL)
            .headers(CallHeaders.authorizedHeaders(SData.token))
            .put(body.toString().toRequestBody(OkHttpSingleton.JSON)).tag(simpleName).build(),
            object : OkHttpSingleton.OkHttpResponse {
                override fun onResponse(data: String, url: String) {
                    // The view gets a success wrapping an empty RestaurantOpeningHoursModel, not
                    // the parsed rows. The parsed rows are used only for the missing-service
                    // check.
                    addParser(CocoonAsyncParser(OpeningHoursModel::class.java, JSONObject(data),
                        CocoonAsyncParser.ResultListener<OpeningHoursModel> { openingHours ->
                            openingDaysHoursView.onOpeningHoursUpdated(Resource.success(RestaurantOpeningHoursModel()),
                                getMissingRequiredOpeningHourName(openingHours))
                        }))
                }

                override fun onError(status: Int, message: String?) {
                    // Save failures use a dialog, while load failures use a toast.
                    openingDaysHoursView.onError(getErrorMessage(message, status), status, BaseView.ErrorMessageBehavior.DIALOG)
                }
            })
    }

    /**
     * Names the offered services that were saved without any opening hours, e.g. "Take-away".
     */
    private fun getMissingRequiredOpeningHourName(openingHours: List<OpeningHoursModel>): String {
        val missing = arrayListOf<String>()
        // Without a context nothing is reported missing, since the labels come from string
        // resources.
        val context = openingDaysHoursView.context ?: return ""
        // Example: with both services offered and only dine-in rows saved, the dine-in check
        // passes. The result is then the take_away label alone.
        if (hasDineIn && openingHours.none { it.type == Constants.DINE_IN_CODE.`val` }) missing.add(context.getString(R.string.dine_in))
        if (hasTakeAway && openingHours.none { it.type == Constants.TAKE_AWAY_CODE.`val` }) missing.add(context.getString(R.string.take_away))
        return missing.joinToString(", ")
    }

    fun onResume() {
        // The filter's action must equal the string the host activity broadcasts on step 1.
        LocalBroadcastManager.getInstance(openingDaysHoursView.context!!)
            .registerReceiver(getOpeningHoursReceiver, IntentFilter("get_opening_hours"))
    }

    fun onPaused() {
        cancelAllBackgroundActions()
        LocalBroadcastManager.getInstance(openingDaysHoursView.context!!).unregisterReceiver(getOpeningHoursReceiver)
    }
}
