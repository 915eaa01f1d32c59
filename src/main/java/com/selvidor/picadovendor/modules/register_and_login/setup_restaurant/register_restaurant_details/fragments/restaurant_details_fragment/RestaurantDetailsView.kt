/*
 * Declares the callbacks a restaurant-details screen implements to receive lookup data (cuisine
 * types, cities and countries), updated lists of registration rows, and a restaurant model to
 * submit.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.restaurant_details_fragment

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.CityModel
import com.galnolix.cocoontemplate.database.CountryModel
import com.galnolix.cocoontemplate.database.CuisineTypeModel
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.selvidor.mooveetapi.models.Resource
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.model.RestaurantRegistrationModel

interface RestaurantDetailsView : BaseView {
    /**
     * Cuisine types arrive wrapped in a Resource, while cities and countries arrive as plain
     * lists.
     */
    fun onCuisineTypesResponse(cuisineTypeList: Resource<MutableList<CuisineTypeModel>>)
    /**
     * Cities arrive in two forms: as models and as an array of name strings.
     */
    fun onCitiesResponse(
        listWithCities: MutableList<CityModel>,
        stringCityNameList: Array<String>
    )

    fun onCountriesResponse(
        listWithCountries: MutableList<CountryModel>,
        stringCountryNameList: Array<String>
    )

    fun onRestaurantDataPatch()
    fun onLocationUpdateComplete(
        updatedRestaurantModel: RestaurantModel,
        updatedRegistrationModelList: MutableList<RestaurantRegistrationModel>
    )

    fun onModelReadyToShow(
        restaurantDetailsModelList: Resource<MutableList<RestaurantRegistrationModel>>,
        restaurantModelToSubmit: RestaurantModel
    )

    /**
     * The flag tells the implementer whether the adapter should be notified of the new list.
     */
    fun onDataUpdated(
        updatedAdapterList: MutableList<RestaurantRegistrationModel>,
        shouldNotifyAdapter: Boolean
    )

    fun isCuisineExist(
        isCuisineExist: Boolean,
        adapterList: MutableList<RestaurantRegistrationModel>
    )
}
