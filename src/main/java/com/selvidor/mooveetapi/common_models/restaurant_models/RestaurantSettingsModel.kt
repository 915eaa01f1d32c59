/*
 * Builds the ordered rows of a restaurant settings screen, one RestaurantSettingsModel per row.
 * Each row carries optional text, restaurant, background color resource and icon resource, plus a
 * view type that tells the consumer which row layout to draw. The factory starts with a header row
 * holding the restaurant. It then adds two rows only when SData.isAdmin equals "ADMIN", followed
 * by fixed rows in two color groups separated by SPACE_VIEW spacers, and ends with LOGOUT. Row
 * texts are read from string resources through the application context.
 */
package com.selvidor.mooveetapi.common_models.restaurant_models

import android.content.Context
import com.galnolix.cocoontemplate.application.CocoonApplication
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.mooveetapi.R

/**
 * The fields are nullable because each row kind fills a different subset. Only the header carries
 * restaurantModel, spacers carry nothing but their type, and logout has a color but no text or
 * icon. backgroundColorItemView and icon hold resource ids (R.color, R.drawable), not resolved
 * colors or drawables.
 */
data class RestaurantSettingsModel(
    var text: String?,
    var restaurantModel: RestaurantModel?,
    var backgroundColorItemView: Int?,
    var icon: Int?,
    var restaurantSettingsViewType: RestaurantSettingsViewType
) {
    /**
     * The order of rows in the list comes from createRestaurantSettingsModel, not from the order
     * of these constants.
     */
    enum class RestaurantSettingsViewType {
        TOP_VIEW_BACKGROUND_IMAGE_AND_LOGO,
        EDIT_RESTAURANT_DETAILS,
        ANALYTICS,
        CHANGE_PASSWORD,
        NOTIFICATION_SETTINGS,
        ABOUT_MOOVEET,
        SPACE_VIEW,
        CONTACT_US,
        TERMS_AND_CONDITIONS,
        PRIVACY_POLICY,
        ABOUT_THE_APP,
        LOGOUT
    }

    companion object {
        /**
         * Returns a new list on every call: 12 rows when SData.isAdmin is "ADMIN" (header, 2 admin
         * rows, 9 shared rows) and 10 rows otherwise, so positions after the header shift by two
         * between the cases.
         */
        fun createRestaurantSettingsModel(restaurantModel: RestaurantModel?): List<RestaurantSettingsModel> {
            // The context is typed nullable; if it is null, every context?.getString below yields
            // null and the rows are built without text.
            val context: Context? = CocoonApplication.getInstance().applicationContext

            val settingsModelList = ArrayList<RestaurantSettingsModel>()
            settingsModelList.add(
                RestaurantSettingsModel(
                    null,
                    restaurantModel,
                    null,
                    null,
                    RestaurantSettingsViewType.TOP_VIEW_BACKGROUND_IMAGE_AND_LOGO
                )
            )
            // This is an exact string comparison; any other value, including null, skips both
            // rows.
            if (SData.isAdmin == "ADMIN") {
                val editRestaurantDetails = RestaurantSettingsModel(
                    context?.getString(R.string.edit_restaurant_details),
                    null,
                    R.color.white,
                    R.drawable.ic_pen_settings,
                    RestaurantSettingsViewType.EDIT_RESTAURANT_DETAILS
                )
                settingsModelList.add(editRestaurantDetails)

                val analytics = RestaurantSettingsModel(
                    context?.getString(R.string.analytics),
                    null,
                    R.color.white,
                    R.drawable.ic_analytics_settings,
                    RestaurantSettingsViewType.ANALYTICS
                )
                settingsModelList.add(analytics)
            }

            // The rows from here up to the first spacer use R.color.white, and the rows after it
            // use R.color.F8_white.
            val changePassword =
                RestaurantSettingsModel(
                    context?.getString(R.string.change_password),
                    null,
                    R.color.white,
                    R.drawable.ic_lock_settings,
                    RestaurantSettingsViewType.CHANGE_PASSWORD
                )
            settingsModelList.add(changePassword)

            val notificationSettings = RestaurantSettingsModel(
                context?.getString(R.string.notification_settings),
                null,
                R.color.white,
                R.drawable.ic_notification_settings,
                RestaurantSettingsViewType.NOTIFICATION_SETTINGS
            )
            settingsModelList.add(notificationSettings)

            // Spacer rows carry only their view type, with every other field null.
            settingsModelList.add(
                RestaurantSettingsModel(
                    null,
                    null,
                    null,
                    null,
                    RestaurantSettingsViewType.SPACE_VIEW
                )
            )

            // This row starts the F8_white group, which runs through logout.
            val aboutMooveet = RestaurantSettingsModel(
                context?.getString(R.string.about_mooveet),
                null,
                R.color.F8_white,
                R.drawable.ic_wing_settings,
                RestaurantSettingsViewType.ABOUT_MOOVEET
            )
            settingsModelList.add(aboutMooveet)

            val contactUs = RestaurantSettingsModel(
                context?.getString(R.string.contact_us),
                null,
                R.color.F8_white,
                R.drawable.ic_envelop_settings,
                RestaurantSettingsViewType.CONTACT_US
            )
            settingsModelList.add(contactUs)

            settingsModelList.add(
                RestaurantSettingsModel(
                    null,
                    null,
                    null,
                    null,
                    RestaurantSettingsViewType.SPACE_VIEW
                )
            )

            val terms_and_conditions = RestaurantSettingsModel(
                context?.getString(R.string.terms_and_conditions),
                null,
                R.color.F8_white,
                R.drawable.ic_classic_pen_settings,
                RestaurantSettingsViewType.TERMS_AND_CONDITIONS
            )
            settingsModelList.add(terms_and_conditions)

            val privacy_policy = RestaurantSettingsModel(
                context?.getString(R.string.privacy_policy),
                null,
                R.color.F8_white,
                R.drawable.ic_eye_settings,
                RestaurantSettingsViewType.PRIVACY_POLICY
            )
            settingsModelList.add(privacy_policy)

            val aboutTheApp =
                RestaurantSettingsModel(
                    context?.getString(R.string.about_the_app),
                    null,
                    R.color.F8_white,
                    R.drawable.ic_about_the_app_settings,
                    RestaurantSettingsViewType.ABOUT_THE_APP
                )
            settingsModelList.add(aboutTheApp)

            // Logout carries only a background color and its type; its text and icon are null.
            val logout = RestaurantSettingsModel(
                null,
                null,
                R.color.F8_white,
                null,
                RestaurantSettingsViewType.LOGOUT
            )
            settingsModelList.add(logout)
            // Hands the ArrayList back as a read-only List; callers that need to change it must
            // copy it.
            return settingsModelList
        }
    }
}
