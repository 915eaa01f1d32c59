/*
 * Reacts to a stored RestaurantModel by attaching the logo and cover photo paths kept in
 * preferences, then sending a PATCH with the full restaurant details to the vendor endpoint.
 * Before sending, the presenter checks the required data, and a failed check shows a dialog
 * instead. The server's reply goes to StoreImageRequestResponse, which holds this listener to
 * reach the presenter.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.network.CallHeaders
import com.galnolix.cocoontemplate.network.OkHttpSingleton
import com.galnolix.cocoontemplate.preferences.PrefsUtils
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.helper.RegisterRestaurantHelper

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal class StoreImageModelListener(val presenter: RegisterRestaurantDetailsPresenter) : RestaurantModel.OnRestaurantModel {

    override fun onRestaurantModelReceived(restaurantModel: RestaurantModel?) {
        // The restaurant is only patched once both the logo and the cover photo are stored
        if (PrefsUtils.instance()?.getStringFromPrefs("logo_photo") != null && PrefsUtils.instance()?.getStringFromPrefs("cover_photo") != null) {
            // The logo is read again after the check, and the elvis throw turns a missing value
            // into a NullPointerException, while the cover photo is passed on as read.
            val logo = PrefsUtils.instance()?.getStringFromPrefs("logo_photo")
                    ?: throw NullPointerException()
            val hero = PrefsUtils.instance()?.getStringFromPrefs("cover_photo")
            restaurantModel?.setLogo(logo)
            restaurantModel?.setFeaturedPhoto(hero)


            // A null model passes the safe calls above but makes checkNotNull throw
            // IllegalStateException here.
            val daysAreFilled = presenter.checkIfRequiredRestaurantDataAreFilled(checkNotNull(restaurantModel))
            // An empty result means every required field is filled; otherwise it is used as the
            // message text.
            if (daysAreFilled.isEmpty()) {
                // SData.token!! throws NullPointerException before any request is built when no
                // token is set.
                OkHttpSingleton.instance()?.execute(Request.Builder().url("https://api.vendor-backend.example/api/vendors/restaurant/my/").headers(CallHeaders.authorizedFormHeaders(SData.token!!)).patch(RegisterRestaurantHelper.createJSONObjectToPatchRestaurantDetails(restaurantModel, true).toString().toRequestBody(OkHttpSingleton.JSON)).build(), StoreImageRequestResponse(this))
            } else presenter.registerRestaurantDetailsView.onError(presenter.getErrorMessage(daysAreFilled, -1), -1, BaseView.ErrorMessageBehavior.DIALOG)
        }
    }
}
