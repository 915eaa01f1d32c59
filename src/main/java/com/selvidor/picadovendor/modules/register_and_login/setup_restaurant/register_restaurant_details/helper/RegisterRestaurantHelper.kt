/*
 * Turns the vendor's edited menu-item rows and restaurant profile into JSON request bodies. For
 * menu items, createJsonObjectToSubmitMenuItem walks the EditMenuItemModel rows off the main
 * thread. It sends main-details rows through addMainDetailsToJsonObject and collects
 * serving-option and extras rows, which the two array builders then serialize. The finished object
 * reaches the caller through a listener on the main thread, and the role in SData.isAdmin decides
 * how much is sent. The companion builder runs synchronously and nests location, address with city
 * and country, and cuisine data into one patch body.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.helper

import android.os.AsyncTask
import android.util.Log

import com.galnolix.cocoontemplate.database.ExtrasModel
import com.galnolix.cocoontemplate.database.MenuCategories
import com.galnolix.cocoontemplate.database.MenuItems
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.database.ServingOptionModel
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.mooveetapi.extension.isNotEmptyOrNullOrNullString
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.model.EditMenuItemModel

import org.json.JSONArray
import org.json.JSONObject

class RegisterRestaurantHelper {
    /**
     * The result arrives asynchronously, so callers must continue their submit flow inside
     * listener rather than after this call returns. zeroVatId is sent as vat_rate as given, and
     * hasDineIn and hasTakeAway are the restaurant-level flags that decide which inclusion fields
     * are written.
     */
    fun createJsonObjectToSubmitMenuItem(
        editMenuItemModel: List<EditMenuItemModel>,
        hasDineIn: Boolean?,
        hasTakeAway: Boolean?,
        zeroVatId: Long,
        listener: (JSONObject) -> Unit
    ) {
        // The task runs on the shared thread pool, so several submissions can be built in
        // parallel; onPostExecute then hands the result back on the main thread.
        object : AsyncTask<Void, Void, JSONObject?>() {
            override fun doInBackground(vararg params: Void?): JSONObject? {
                // This is a var because the non-admin branch replaces the object instead of adding
                // to it. With several main-details rows, admins accumulate keys into one object,
                // while non-admins keep only the last row's published value.
                var menuItemDetails = JSONObject()
                val servingOptionsList = arrayListOf<ServingOptionModel>()
                val extrasList = arrayListOf<ExtrasModel>()

                // Rows are handled in list order, so serving options and extras keep the order
                // they have in editMenuItemModel; any other view type is skipped.
                editMenuItemModel.forEach {
                    when (it.viewType) {
                        EditMenuItemModel.ViewType.MAIN_ITEM_DETAILS -> {
                            // The role check is an exact string comparison, so any value other
                            // than "ADMIN" takes the non-admin branch.
                            if (SData.isAdmin == "ADMIN") {
                                menuItemDetails = addMainDetailsToJsonObject(
                                    menuItemDetails,
                                    it.menuItem,
                                    it.selectedCategory,
                                    zeroVatId,
                                    hasDineIn,
                                    hasTakeAway
                                )
                                // category is sent alongside category_id and carries only the
                                // selected category's name.
                                menuItemDetails.put(
                                    "category",
                                    createMenuCategoryObject(it.selectedCategory)
                                )
                            } else
                            {
                                // Non-admin users only submit the published state
                                val menu_p= JSONObject()
                                menuItemDetails=    menu_p.put( "published", it.menuItem
                                    ?.published)

                            }
                        }
                        EditMenuItemModel.ViewType.SERVING_OPTIONS -> {
                            // Rows without a model are dropped rather than serialized as empty
                            // entries.
                            if (it.servingOptions != null) {
                                servingOptionsList.add(it.servingOptions!!)
                            }
                        }
                        EditMenuItemModel.ViewType.EXTRAS -> {
                            if (it.extras != null) {
                                extrasList.add(it.extras!!)
                            }
                        }
                        else -> {}
                    }
                }

                // The arrays are added only for admins and only after the loop, so every collected
                // row is included. An empty list still yields an empty array rather than a missing
                // key.
                if (SData.isAdmin == "ADMIN"){
                    menuItemDetails.put(
                        "serving_options",
                        createServingOptionsJsonArray(servingOptionsList)
                    )
                    menuItemDetails.put("extras", createExtrasJsonArray(extrasList))
                }

                return menuItemDetails
            }

            override fun onPostExecute(result: JSONObject?) {
                super.onPostExecute(result)
                // doInBackground always returns a non-null object, so the listener fires once for
                // each task that completes.
                if (result != null) {
                    listener.invoke(result)
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Mutates and returns the same object it receives. Null values from the nullable menu item or
     * category make put remove the key, so missing fields are left out rather than sent as JSON
     * null.
     */
    private fun addMainDetailsToJsonObject(
        menuItemDetails: JSONObject,
        menuItem: MenuItems?,
        selectedCategory: MenuCategories?,
        zeroVatId: Long,
        hasDineIn: Boolean?,
        hasTakeAway: Boolean?
    ): JSONObject {
        menuItemDetails.put("name", menuItem?.name)
        menuItemDetails.put("published",menuItem?.published)
        menuItemDetails.put("portion", menuItem?.portion)
        menuItemDetails.put("description", menuItem?.description)
        menuItemDetails.put("price", menuItem?.price)
        menuItemDetails.put("vat_rate", zeroVatId)
        menuItemDetails.put("category_id", selectedCategory?.id)

        // With both services enabled, the item's own flags are copied as they are. Example:
        // hasDineIn = true, hasTakeAway = false and includeInDineIn = false still writes
        // include_in_dine_in = true and include_in_takeaway = false, because the let only needs
        // the flag to be non-null. If the matching flag is null, or both restaurant flags are
        // false or null, no inclusion keys are written.
        if (hasDineIn != null && hasTakeAway != null && hasDineIn == true && hasTakeAway == true) {
            menuItem?.includeInDineIn?.let {
                menuItemDetails.put("include_in_dine_in", it)
            }
            menuItem?.includeInTakeAway?.let {
                menuItemDetails.put("include_in_takeaway", it)
            }
        } else if (hasDineIn != null && hasDineIn == true) {
            menuItem?.includeInDineIn?.let {
                menuItemDetails.put("include_in_dine_in", true)
                menuItemDetails.put("include_in_takeaway", false)
            }
        } else if (hasTakeAway != null && hasTakeAway == true) {
            menuItem?.includeInTakeAway?.let {
                menuItemDetails.put("include_in_takeaway", true)
                menuItemDetails.put("include_in_dine_in", false)
            }
        }

        return menuItemDetails
    }

    /**
     * A null category produces an empty object, since put with a null value stores nothing.
     */
    private fun createMenuCategoryObject(selectedCategory: MenuCategories?): JSONObject {
        return JSONObject().put("name", selectedCategory?.name)
    }

    /**
     * Each option becomes a {name, price} object, in input order; an empty list gives an empty
     * array.
     */
    private fun createServingOptionsJsonArray(servingOptionsList: List<ServingOptionModel>): JSONArray {
        val servingOptionsArray = JSONArray()
        for (servingOption in servingOptionsList) {
            val servingOptionObj = JSONObject()
            servingOptionObj.put("name", servingOption.name)
            servingOptionObj.put("price", servingOption.price)
            servingOptionsArray.put(servingOptionObj)
        }
        return servingOptionsArray
    }

    /**
     * Same shape and ordering as the serving-options array, built from the extras rows.
     */
    private fun createExtrasJsonArray(extrassList: List<ExtrasModel>): JSONArray {
        val extraWtitemArray = JSONArray()
        for (extras in extrassList) {
            val extraObj = JSONObject()
            extraObj.put("name", extras.name)
            extraObj.put("price", extras.price)
            extraWtitemArray.put(extraObj)
        }
        return extraWtitemArray
    }

    companion object {

        /**
         * Builds the body synchronously on the calling thread. Fields are nested as
         * location{latitude, longitude} and address{city{name, country{name}}, city_id, address
         * lines, postcode}.
         */
        fun createJSONObjectToPatchRestaurantDetails(
            restaurantDetails: RestaurantModel,
            wantToPatchPhoto: Boolean
        ): JSONObject {
            val resultingJSONObject = JSONObject()
            val coordinatesJsonObject = JSONObject()
            val cityJsonObject = JSONObject()
            val addressJsonObject = JSONObject()
            val cuisinesJsonArray = JSONArray()
            val cuisineIdsJsonArray = JSONArray()

            val countryJsonObject = JSONObject().put("name", restaurantDetails.addressModel.countryName)

            resultingJSONObject.put("name", restaurantDetails.name)
            resultingJSONObject.put("phone_number", restaurantDetails.phoneNumber)

            coordinatesJsonObject.put("latitude", restaurantDetails.latitude)
            coordinatesJsonObject.put("longitude", restaurantDetails.longitude)

            resultingJSONObject.put("location", coordinatesJsonObject)

            cityJsonObject.put("country", countryJsonObject)
            cityJsonObject.put("name", restaurantDetails.addressModel.cityName)

            addressJsonObject.put("city", cityJsonObject)
            addressJsonObject.put("city_id", restaurantDetails.addressModel.cityId)
            addressJsonObject.put("address_line1", restaurantDetails.addressModel.addressLine1)
            addressJsonObject.put("address_line2", restaurantDetails.addressModel.addressLine2)
            addressJsonObject.put("postcode", restaurantDetails.addressModel.postCode)

            resultingJSONObject.put("address", addressJsonObject)

            resultingJSONObject.put("has_dine_in", restaurantDetails.hasDineIn)
            resultingJSONObject.put("has_takeaway", restaurantDetails.hasTakeAway)
            resultingJSONObject.put("has_smokers_table", restaurantDetails.hasSmokersTable)
            resultingJSONObject.put("has_non_smokers_table", restaurantDetails.hasNonSmokersTable)

            // Photos are sent only when the caller asks for them and the value passes
            // isNotEmptyOrNullOrNullString, so an unset image is left out of the body.
            if (wantToPatchPhoto) {
                if (restaurantDetails.logo.isNotEmptyOrNullOrNullString()) {
                    resultingJSONObject.put("logo", restaurantDetails.logo)
                }

                if (restaurantDetails.featuredPhoto.isNotEmptyOrNullOrNullString()) {
                    resultingJSONObject.put("featured_photo", restaurantDetails.featuredPhoto)
                }
            }
            resultingJSONObject.put("max_guests_per_order", restaurantDetails.maxGuestPerOrder)

            // Each cuisine lands in both arrays at the same index, so cuisines[i] and
            // cuisines_ids[i] describe the same entry; an empty list gives two empty arrays.
            restaurantDetails.cuisineTypeModelList.forEach {
                val cuisineJsonObject = JSONObject()

                cuisineJsonObject.put("id", it.id)
                cuisineJsonObject.put("name", it.name)
                cuisineJsonObject.put("slug", it.slug)

                cuisinesJsonArray.put(cuisineJsonObject)
                cuisineIdsJsonArray.put(it.id)
            }
            resultingJSONObject.put("cuisines", cuisinesJsonArray)
            resultingJSONObject.put("cuisines_ids", cuisineIdsJsonArray)
            // Writes the complete body, including phone number and address, to the debug log.
            Log.d("resultingJSONObject","json"+" "+"object"+" "+ resultingJSONObject.toString())
            return resultingJSONObject
        }
    }
}
