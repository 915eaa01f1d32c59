/*
 * The contract the presenter uses to hand the loaded restaurant back to the menu fragment.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.RestaurantModel

interface ManageMenuView : BaseView {
    fun onRestaurantModelReceived(restaurantModel: RestaurantModel)
}
