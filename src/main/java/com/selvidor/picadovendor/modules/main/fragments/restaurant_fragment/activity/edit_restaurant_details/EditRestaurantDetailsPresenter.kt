/*
 * The profile load is a chain: the opening-hours reply is parsed into the database, and the parsed
 * list goes on to the restaurant-details request, whose reply RestaurantDetailsResourceHandler
 * handles along with the hours. Publishing starts RestaurantModelPublisher with this presenter.
 * requestForPublish sends a ready JSON string, and its reply goes to the same handler type with
 * the flag set to true and no hours. A photo upload is sent straight through OkHttpSingleton as a
 * PATCH of the whole restaurant JSON, and PhotoUploadResponse handles the reply.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.activity.edit_restaurant_details

import android.os.AsyncTask
import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser
import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.OpeningHoursModel
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.network.CallHeaders
import com.galnolix.cocoontemplate.network.OkHttpSingleton
import com.galnolix.cocoontemplate.preferences.PrefsUtils
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.mooveetapi.models.Resource
import com.selvidor.mooveetapi.util.Urls
import com.selvidor.picadovendor.MooveetVendorApplication
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.helper.RegisterRestaurantHelper
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Loads the opening hours and then the restaurant for the profile screen, publishes the restaurant
 * and uploads a new logo or cover photo.
 */
class EditRestaurantDetailsPresenter(val editRestaurantDetailsView: EditRestaurantDetailsView, private val simpleName: String) :
    BasePresenter<EditRestaurantDetailsView>(editRestaurantDetailsView) {

    private val mooveetApiManager = MooveetVendorApplication.mooveetApiInstance

    /**
     * A success with null data also takes the error branch, so the restaurant is requested only
     * after the hours have been parsed.
     */
    fun requestOpeningHours() {
        addParser(mooveetApiManager.RequestOpeningHours(simpleName) { resource ->
            if (resource.status == Resource.Status.SUCCESS && resource.data != null) {
                addParser(CocoonAsyncParser(OpeningHoursModel::class.java, JSONObject(resource.data),
                    CocoonAsyncParser.ResultListener<OpeningHoursModel> { openingHours -> requestRestaurantDetails(openingHours) }))
            } else {
                editRestaurantDetailsView.onError(getErrorMessage(resource.message, resource.statusCode), resource.statusCode, BaseView.ErrorMessageBehavior.TOAST)
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
    }

    /**
     * The flag is false here and true in requestForPublish, which is how the handler tells its two
     * uses apart.
     */
    private fun requestRestaurantDetails(openingHours: List<OpeningHoursModel>?) {
        addParser(mooveetApiManager.RequestRestaurantDetails(SData.token.toString(), simpleName,
            RestaurantDetailsResourceHandler(this, false, openingHours)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
    }

    fun requestToPublishTheRestaurant(restaurantModel: RestaurantModel) {
        RestaurantModelPublisher(this).onRestaurantModelReceived(restaurantModel)
    }

    /**
     * Builds the JSON with false as the second argument, unlike the photo upload, and passes it to
     * the listener before returning.
     */
    internal fun createTheRestaurantJson(restaurantModel: RestaurantModel, listener: (String) -> Unit) {
        listener(RegisterRestaurantHelper.createJSONObjectToPatchRestaurantDetails(restaurantModel, false).toString())
    }

    internal fun requestForPublish(jsonAsString: String) {
        addParser(mooveetApiManager.RequestForPublishedRestaurant(jsonAsString, simpleName,
            RestaurantDetailsResourceHandler(this, true, null)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
    }

    /**
     * Sends the photo picked in the preview (kept in the "logo_photo" / "cover_photo" preferences)
     * with the restaurant; the other photo goes as its URL, which the server leaves unchanged.
     */
    fun updateRestaurantPhotos(restaurantModel: RestaurantModel, isLogoImage: Boolean) {
        // Only the picked photo is taken from the preferences. If that read gives null, the
        // model's current value is sent.
        if (isLogoImage) PrefsUtils.instance()?.getStringFromPrefs("logo_photo")?.let { restaurantModel.logo = it }
        else PrefsUtils.instance()?.getStringFromPrefs("cover_photo")?.let { restaurantModel.featuredPhoto = it }
        // This call is not passed to addParser; it is tagged with simpleName, and
        // PhotoUploadResponse receives the reply.
        OkHttpSingleton.instance().execute(Request.Builder().url(Urls.PATCH_RESTAURANT_DATA_URL)
            .headers(CallHeaders.authorizedHeaders(SData.token))
            .patch(RegisterRestaurantHelper.createJSONObjectToPatchRestaurantDetails(restaurantModel, true).toString().toRequestBody(OkHttpSingleton.JSON))
            .tag(simpleName).build(), PhotoUploadResponse(this))
    }
}
