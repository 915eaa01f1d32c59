/*
 * Writes the rows the menu screens read from the local database by handing fixed JSON text to each
 * model's parseAndSave. It also reads the backend's answers back through a blocking OkHttp call
 * with the admin token, so tests can check what the screens sent. get() parses every answer as a
 * JSON object, which suits paged lists such as categories/ but not an answer that is an array.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment

import com.galnolix.cocoontemplate.database.MenuCategories
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.database.VatRates
import com.selvidor.picadovendor.TestBackend
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/** The rows the launcher stores before the menu screens open, in the stand-in backend's seed shapes. */
object MenuFixtures {
    /**
     * The two flags are spliced into the JSON text, so a test can switch either service off.
     */
    fun storeRestaurant(hasDineIn: Boolean = true, hasTakeAway: Boolean = true) {
        RestaurantModel().parseAndSave(JSONObject(
            """{"id": 1, "name": "Olive Tree", "has_dine_in": $hasDineIn, "has_takeaway": $hasTakeAway}"""), null)
    }

    fun storeVatRatesAndCategories() {
        VatRates().parseAndSave(JSONArray(
            """[{"id": 1, "name": "0%", "rate": "0.00"}, {"id": 2, "name": "13%", "rate": "13.00"}]"""), null)
        // Category id 1 is the one EditCategoriesTest looks up when it opens the editor.
        MenuCategories().parseAndSave(JSONArray(
            """[{"id": 1, "name": "Starters", "slug": "starters"}, {"id": 2, "name": "Mains", "slug": "mains"},
                {"id": 3, "name": "Drinks", "slug": "drinks"}, {"id": 4, "name": "Desserts", "slug": "desserts"}]"""), null)
    }

    /** Reads the backend's state back, as the admin. */
    fun get(path: String): JSONObject = OkHttpClient().newCall(Request.Builder()
        .url("https://app.restaurants.example/api/vendors/restaurant/menu/$path")
        .header("Authorization", "Token ${TestBackend.ADMIN_TOKEN}").build()).execute().use { JSONObject(it.body!!.string()) }
}
