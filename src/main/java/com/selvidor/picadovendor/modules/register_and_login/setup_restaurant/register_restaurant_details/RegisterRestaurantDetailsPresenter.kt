/*
 * Carries out the saves the set-up screen starts. The details form's model arrives by a
 * SAVE_AND_CONTINUE local broadcast and goes back to the view so it can show progress. The view
 * then calls patchRestaurantDetails, which sends the model as a PATCH whose reply
 * PatchRestaurantDataResponse receives. The receiver is registered in onResume and removed in
 * onPaused, which also cancels pending background work, so the host must call the two in pairs.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.network.CallHeaders
import com.galnolix.cocoontemplate.network.OkHttpSingleton
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.mooveetapi.util.Urls
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.restaurant_details_fragment.RestaurantDetailsFragment
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.helper.RegisterRestaurantHelper
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Saves each step of the set-up: the restaurant details (PATCH) and the photos.
 */
class RegisterRestaurantDetailsPresenter(
    val registerRestaurantDetailsView: RegisterRestaurantDetailsView,
    private val activityName: String
) : BasePresenter<RegisterRestaurantDetailsView>(registerRestaurantDetailsView) {

    private val saveAndContinueReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The extra must hold a RestaurantModel; a missing extra makes the cast throw before
            // the view is called.
            val restaurantModel = intent?.getSerializableExtra(RestaurantDetailsFragment.RESTAURANT_DETAILS_OBJECT_TO_SUBMIT) as RestaurantModel
            registerRestaurantDetailsView.onSaveAndContinueButtonClicked(restaurantModel)
        }
    }

    fun patchRestaurantDetails(restaurantModel: RestaurantModel) {
        // SData.token!! throws when no token is held, so this runs only after sign-in.
        // PatchRestaurantDataParseListener later reaches the view through the response's presenter
        // field.
        OkHttpSingleton.instance().execute(
            Request.Builder().url(Urls.PATCH_RESTAURANT_DATA_URL)
                .headers(CallHeaders.authorizedFormHeaders(SData.token!!))
                .patch(RegisterRestaurantHelper.createJSONObjectToPatchRestaurantDetails(restaurantModel, false)
                    .toString().toRequestBody(OkHttpSingleton.JSON))
                .tag(activityName).build(), PatchRestaurantDataResponse(this)
        )
    }

    fun storePhotos() {
        // Reads the stored restaurant and hands it to StoreImageModelListener along with this
        // presenter.
        addParser(RestaurantModel.getRestaurant(StoreImageModelListener(this)))
    }

    /**
     * Lists what the restaurant still lacks to be published; empty when nothing is missing.
     */
    fun checkIfRequiredRestaurantDataAreFilled(restaurantModel: RestaurantModel): String {
        // Labels join in the order checked. For example, a blank name and neither service give
        // "name, dine-in or take-away service".
        val missing = arrayListOf<String>()
        if (restaurantModel.name.isNullOrBlank()) missing.add("name")
        if (restaurantModel.phoneNumber.isNullOrBlank()) missing.add("phone number")
        // A null addressModel counts as both a missing address and a missing postcode.
        if (restaurantModel.addressModel?.addressLine1.isNullOrBlank()) missing.add("address")
        if (restaurantModel.addressModel?.postCode.isNullOrBlank()) missing.add("postcode")
        if (!restaurantModel.hasDineIn && !restaurantModel.hasTakeAway) missing.add("dine-in or take-away service")
        if (restaurantModel.cuisineTypeModelList.isNullOrEmpty()) missing.add("cuisine")
        return missing.joinToString(", ")
    }

    fun onResume() {
        // context!! requires the view to still have a context when the host resumes.
        LocalBroadcastManager.getInstance(registerRestaurantDetailsView.context!!)
            .registerReceiver(saveAndContinueReceiver, IntentFilter(RestaurantDetailsFragment.SAVE_AND_CONTINUE))
    }

    fun onPaused() {
        cancelAllBackgroundActions()
        LocalBroadcastManager.getInstance(registerRestaurantDetailsView.context!!).unregisterReceiver(saveAndContinueReceiver)
    }
}
