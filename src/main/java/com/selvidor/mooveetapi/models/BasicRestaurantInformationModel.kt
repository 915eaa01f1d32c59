/*
 * Pairs a restaurant or a cuisine-type list with a view type, so one restaurant can be split into
 * typed entries.
 */
package com.selvidor.mooveetapi.models

import com.galnolix.cocoontemplate.database.CuisineTypeModel
import com.galnolix.cocoontemplate.database.RestaurantModel

data class BasicRestaurantInformationModel(
    var restaurantModel: RestaurantModel?,
    var cuisineTypeList: List<CuisineTypeModel>?,
    var viewType: ViewType
) {
    companion object {
        /**
         * Returns location, phone and email entries in that order, all sharing restaurantModel
         * with a null cuisine list.
         */
        fun createModel(restaurantModel: RestaurantModel): List<BasicRestaurantInformationModel> {
            var list = ArrayList<BasicRestaurantInformationModel>()
            list.add(BasicRestaurantInformationModel(restaurantModel, null, ViewType.LOCATION))
            list.add(BasicRestaurantInformationModel(restaurantModel, null, ViewType.PHONE_NUMBER))
            list.add(BasicRestaurantInformationModel(restaurantModel, null, ViewType.EMAIL))
            return list
        }
    }

    /**
     * createModel never produces CUISINE_TYPES or BUTTON_VIEW.
     */
    enum class ViewType {
        CUISINE_TYPES, LOCATION, PHONE_NUMBER, EMAIL, BUTTON_VIEW
    }
}
