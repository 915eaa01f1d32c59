/*
 * Builds the ordered row list for a restaurant registration screen from a RestaurantModel. Each
 * RestaurantRegistrationModel is one row, and its viewType says which of its fields that row
 * fills. The inner AsyncTask assembles the rows in doInBackground and passes the finished list to
 * its listener in onPostExecute. Because the task is an inner class, it can only be created
 * through an existing RestaurantRegistrationModel instance, such as one from the no-argument
 * constructor.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.model

import android.os.AsyncTask
import com.galnolix.cocoontemplate.database.AddressModel
import com.galnolix.cocoontemplate.database.CuisineTypeModel
import com.galnolix.cocoontemplate.database.RestaurantModel
import java.io.Serializable

/**
 * Each row fills only the fields its viewType needs and leaves the rest at empty strings, false,
 * zero, a fresh AddressModel or null.
 */
data class RestaurantRegistrationModel(var title: String, var name: String, var countryCode: String, var phoneNumber: String,
                                       var latitude: String, var longitude: String, var addressModel: AddressModel,
                                       var isOfferTakeAway: Boolean, var isOfferDineIn: Boolean, var maxGuestOrder: Int,
                                       var isOfferSmokerTable: Boolean, var isOfferNonSmokerTable: Boolean,
                                       var cuisineType: CuisineTypeModel?, var isDineIn: Boolean, var openingTime: String, var viewType: ViewType?) : Serializable {
    /**
     * Sets every field to an empty or zero value and viewType to null, so the instance has no row
     * kind.
     */
    constructor():this("","","","","","", AddressModel(),false,false, 0,false,false,null,false,"",null)

    /**
     * Rows come out in a fixed order: a title, name and phone, a title, location, a title, service
     * options, the cuisine rows, then a button.
     */
    inner class CreateRestaurantDetailModel(var restaurantModel: RestaurantModel, var listener: (MutableList<RestaurantRegistrationModel>) -> Unit) :
            AsyncTask<Void, Void, MutableList<RestaurantRegistrationModel>>() {
        override fun doInBackground(vararg params: Void?): MutableList<RestaurantRegistrationModel>? {
            val mutableList : MutableList<RestaurantRegistrationModel> = mutableListOf()
            mutableList.add(RestaurantRegistrationModel("1. RESTAURANT DETAILS", "","","","","", AddressModel(),
                    false,false, 0,false,false,null,false,"",ViewType.TITLE))
            mutableList.add(RestaurantRegistrationModel("",restaurantModel.name,"",restaurantModel.phoneNumber,"","", AddressModel(),
                    false,false, 0,false,false,null,false,"",ViewType.RESTAURANT_DETAILS))
            mutableList.add(RestaurantRegistrationModel("2. LOCATION", "","","","","", AddressModel(),
                    false,false, 0,false,false,null,false,"",ViewType.TITLE))
            // Latitude and longitude are turned into text with toString before they are stored.
            mutableList.add(RestaurantRegistrationModel("","","","",restaurantModel.latitude.toString(),
                    restaurantModel.longitude.toString(),restaurantModel.addressModel, false,false,
                    0,false,false,null,false,"",ViewType.LOCATION))
            mutableList.add(RestaurantRegistrationModel("3. SERVICE DETAILS", "","","","","",
                    AddressModel(), false,false, 0,false,false,null,false,"", ViewType.TITLE))
            mutableList.add(RestaurantRegistrationModel("","","","","",
                    "", AddressModel(),restaurantModel.hasTakeAway,restaurantModel.hasDineIn, restaurantModel.maxGuestPerOrder,
                    restaurantModel.hasSmokersTable,restaurantModel.hasNonSmokersTable,null,false,"", ViewType.SERVICE_DETAILS))
            // Each cuisine type gets its own row, and one more CUISINE_TYPE_VALUES row with a null
            // cuisineType always follows. For example, two cuisine types give three cuisine rows
            // and ten rows in total. An empty list gives a single null cuisine row and eight rows
            // in total.
            if (restaurantModel.cuisineTypeModelList.size > 0) {
                for (cuisineTypeModel in restaurantModel.cuisineTypeModelList) {
                    mutableList.add(RestaurantRegistrationModel("","","","","",
                            "", AddressModel(),false,false, 0,false,false, cuisineTypeModel,false,"", ViewType.CUISINE_TYPE_VALUES))

                }
                mutableList.add(RestaurantRegistrationModel("","","","","",
                        "", AddressModel(),false,false, 0,false,false, null,false,"", ViewType.CUISINE_TYPE_VALUES))

            } else {
                mutableList.add(RestaurantRegistrationModel("","","","","",
                        "", AddressModel(),false,false, 0,false,false, null,false,"", ViewType.CUISINE_TYPE_VALUES))

            }
            mutableList.add(RestaurantRegistrationModel("","","","","",
                    "", AddressModel(),false,false, 0,false,false, null,false,"", ViewType.BUTTON))
            return mutableList
        }

        override fun onPostExecute(result: MutableList<RestaurantRegistrationModel>?) {
            super.onPostExecute(result)
            // A null result skips the listener, so the callback only ever receives a built list.
            result?.let { listener.invoke(it) }
        }
    }

    /**
     * This task never produces SIMPLE_TEXT rows.
     */
    enum class ViewType {
        TITLE,
        RESTAURANT_DETAILS,
        LOCATION,
        SERVICE_DETAILS,
        CUISINE_TYPE_VALUES,
        BUTTON,
        SIMPLE_TEXT
    }
}
