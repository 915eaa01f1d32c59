/*
 * Callback the menu presenter uses to hand the fragment a restaurant that is never null.
 */
package com.selvidor.picadovendor.modules.main.fragments.menu_fragment

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.RestaurantModel

interface MenuView : BaseView {

    fun onRestaurantModelReceived(restaurantModel: RestaurantModel)
}
