/*
 * Runs the restaurant tab. It reads the stored restaurant for the header and the settings rows and
 * sends the logout request, whose task onPause cancels along with the database reads.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment

import android.os.AsyncTask
import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.preferences.PrefsUtils
import com.selvidor.mooveetapi.common_models.restaurant_models.RestaurantSettingsModel
import com.selvidor.mooveetapi.models.Resource
import com.selvidor.picadovendor.MooveetVendorApplication

/**
 * Builds the settings rows from the stored restaurant, reports whether it is published, and logs
 * the vendor out.
 */
class RestaurantPresenter(val restaurantView: RestaurantView, private val simpleName: String) :
    BasePresenter<RestaurantView>(restaurantView) {

    fun loadRestaurantDataFromLocalDatabase() {
        addParser(RestaurantModel.getRestaurant { restaurantView.onRestaurantReceived(it) })
    }

    /**
     * The edit screens set "is_for_edit_mode"; back on this tab the set-up wizard mode is the default again.
     */
    fun clearEditModeSharePreference() {
        // The key is kept with an empty value rather than removed.
        PrefsUtils.instance()?.saveStringToPrefs("is_for_edit_mode", "")
    }

    /**
     * The restaurant is read again on every call, so the rows show any change saved since the tab
     * opened; the name is passed alongside the rows.
     */
    fun makeTheRestaurantSettings() {
        addParser(RestaurantModel.getRestaurant { restaurant ->
            restaurantView.onLoadTheRestaurantSettings(
                RestaurantSettingsModel.createRestaurantSettingsModel(restaurant).toMutableList(), restaurant.name)
        })
    }

    /**
     * The success flag is passed unchanged to the logout request. Only a SUCCESS status reaches
     * onSuccessLogout; anything else is shown as a toast.
     */
    fun logoutRequest(success: Boolean) {
        addParser(MooveetVendorApplication.mooveetApiInstance.LogoutRequest(success, simpleName) { resource ->
            if (resource.status == Resource.Status.SUCCESS) restaurantView.onSuccessLogout()
            else restaurantView.onError(getErrorMessage(resource.message, resource.statusCode), resource.statusCode, BaseView.ErrorMessageBehavior.TOAST)
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
    }

    fun onPause() {
        cancelAllBackgroundActions()
    }
}
