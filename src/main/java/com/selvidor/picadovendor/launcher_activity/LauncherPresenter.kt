/*
 * Starts nine loads at once when a token is stored and counts them down in pendingRequests. Each
 * load ends by parsing its response with CocoonAsyncParser, and onLoaded is called only from the
 * parser listeners. Eight loads are MooveetApiManager tasks run through start. The menu categories
 * go directly through OkHttpSingleton with form headers, wrapped in a Resource so they share
 * onSuccess with the others. A failed load shows a dialog and never calls onLoaded, so
 * onMainRequestCompleted is not reached in that run.
 */
package com.selvidor.picadovendor.launcher_activity

import android.os.AsyncTask
import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser
import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.CityModel
import com.galnolix.cocoontemplate.database.CountryModel
import com.galnolix.cocoontemplate.database.CuisineTypeModel
import com.galnolix.cocoontemplate.database.DeclineReasonsModel
import com.galnolix.cocoontemplate.database.MenuCategories
import com.galnolix.cocoontemplate.database.OpeningHoursModel
import com.galnolix.cocoontemplate.database.OpeningHoursTypesModel
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.database.VatRates
import com.galnolix.cocoontemplate.network.CallHeaders
import com.galnolix.cocoontemplate.network.OkHttpSingleton
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.mooveetapi.models.Resource
import com.selvidor.mooveetapi.network.MooveetApiManager
import com.selvidor.mooveetapi.util.Constants
import com.selvidor.mooveetapi.util.Urls
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * Without a saved token the vendor signs in first. With one, the restaurant, its menu categories and
 * the lists the screens read from the database are loaded and stored, then the view is told whether
 * a menu category exists.
 */
open class LauncherPresenter(private val launcherView: LauncherView, private val activityName: String) :
    BasePresenter<LauncherView>(launcherView) {

    private val mooveetApiManager = MooveetApiManager()
    /**
     * Set to 9 in executeRequests, one per load started there, and lowered by onLoaded. The view
     * is told when it reaches 0.
     */
    private var pendingRequests = 0
    /**
     * Written by the menu category listener before its own onLoaded, so it is set before the count
     * can reach 0.
     */
    private var hasMenuCategory = false

    fun executeRequests() {
        val token = SData.token
        if (token == null) {
            launcherView.onGoLogin()
            return
        }
        // Set before any load starts, so no early completion can bring the count to 0 while loads
        // are still being started. Calling this again resets the count even if earlier loads are
        // pending.
        pendingRequests = 9
        start(mooveetApiManager.RequestRestaurantDetails(token, activityName, onSuccess {
            // The restaurant details are a single object, so an ObjectResultListener is used. Its
            // parsed result is not read here.
            CocoonAsyncParser(RestaurantModel::class.java, JSONObject(it),
                CocoonAsyncParser.ObjectResultListener<RestaurantModel> { onLoaded() })
        }))
        start(mooveetApiManager.RequestCountries(activityName, onSuccess {
            CocoonAsyncParser(CountryModel::class.java, JSONArray(it), listLoaded<CountryModel>())
        }))
        start(mooveetApiManager.RequestCities(activityName, onSuccess {
            CocoonAsyncParser(CityModel::class.java, JSONArray(it), listLoaded<CityModel>())
        }))
        start(mooveetApiManager.RequestCuisineTypes(activityName, onSuccess {
            CocoonAsyncParser(CuisineTypeModel::class.java, JSONArray(it), listLoaded<CuisineTypeModel>())
        }))
        start(mooveetApiManager.RequestVatRates(activityName, onSuccess {
            CocoonAsyncParser(VatRates::class.java, JSONArray(it), listLoaded<VatRates>())
        }))
        start(mooveetApiManager.RequestOpeningHoursType(activityName, onSuccess {
            CocoonAsyncParser(OpeningHoursTypesModel::class.java, JSONArray(it), listLoaded<OpeningHoursTypesModel>())
        }))
        start(mooveetApiManager.RequestOpeningHours(activityName, onSuccess {
            // Opening hours come as a JSONObject, not an array like the other lists, and the
            // parser gets the object as it is.
            CocoonAsyncParser(OpeningHoursModel::class.java, JSONObject(it), listLoaded<OpeningHoursModel>())
        }))
        start(mooveetApiManager.RequestReasonsToDecline(activityName, onSuccess {
            CocoonAsyncParser(DeclineReasonsModel::class.java, JSONArray(it), listLoaded<DeclineReasonsModel>())
        }))
        requestMenuCategories(token)
    }

    private fun requestMenuCategories(token: String) {
        val listener = onSuccess {
            // Categories come from the results array of the response object. An empty or null
            // parsed list leaves hasMenuCategory false.
            CocoonAsyncParser(MenuCategories::class.java, JSONObject(it).optJSONArray(Constants.RESULTS),
                CocoonAsyncParser.ResultListener<MenuCategories> { list ->
                    hasMenuCategory = !list.isNullOrEmpty()
                    onLoaded()
                })
        }
        OkHttpSingleton.instance().execute(
            Request.Builder().url(Urls.GET_MENU_CATEGORIES_URL)
                .headers(CallHeaders.authorizedFormHeaders(token))
                .get().tag(activityName).build(), object : OkHttpSingleton.OkHttpResponse {
                override fun onResponse(data: String, url: String) {
                    // Wraps the raw body as a SUCCESS Resource so it takes the same onSuccess path
                    // as the other eight loads.
                    listener(Resource.success(data))
                }

                override fun onError(status: Int, message: String?) {
                    // message.toString() turns a null message into the text "null".
                    listener(Resource.error(message.toString(), null, status))
                }
            })
    }

    private fun start(request: AsyncTask<Void, Void, Request>) {
        addParser(request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
    }

    /**
     * Builds the callback for one load. On success it starts the parser that parse returns and
     * registers it with addParser, like the request tasks. On failure it shows a dialog, and
     * pendingRequests does not go down.
     */
    private fun onSuccess(parse: (String) -> AsyncTask<*, *, *>): (Resource<String>) -> Unit = { resource ->
        if (resource.status == Resource.Status.SUCCESS) {
            addParser(parse(resource.data!!))
        } else {
            // A refused token reaches BaseActivity.onError as "Invalid token.", which logs out.
            launcherView.onError(
                getErrorMessage(resource.message, resource.statusCode),
                resource.statusCode, BaseView.ErrorMessageBehavior.DIALOG
            )
        }
    }

    private fun <T> listLoaded() = CocoonAsyncParser.ResultListener<T> { onLoaded() }

    private fun onLoaded() {
        // Example: with 9 pending, eight parsed results bring the count to 1 and the ninth brings
        // it to 0, which reports hasMenuCategory to the view.
        pendingRequests--
        if (pendingRequests == 0) launcherView.onMainRequestCompleted(hasMenuCategory)
    }

    fun onPaused() {
        cancelAllBackgroundActions()
        // The menu category request is not an AsyncTask, so it is cancelled by its activityName
        // tag.
        OkHttpSingleton.instance().cancelRequest(activityName)
    }
}
