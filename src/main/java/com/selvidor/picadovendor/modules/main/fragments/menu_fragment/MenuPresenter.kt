/*
 * Reads the restaurant from local storage through RestaurantModel.getRestaurant and passes it to
 * the menu view. A null result is dropped, so in that case the view never sets up its tabs.
 */
package com.selvidor.picadovendor.modules.main.fragments.menu_fragment

import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.database.RestaurantModel

class MenuPresenter(var menuView:  MenuView,
                    var simpleName: String) : BasePresenter<MenuView>(menuView) {

    fun requestRestaurantFromLocalDatabase() {
        RestaurantModel.getRestaurant(object : RestaurantModel.OnRestaurantModel{
            override fun onRestaurantModelReceived(restaurantModel: RestaurantModel?) {
                if (restaurantModel != null) {
                    menuView.onRestaurantModelReceived(restaurantModel)
                }
            }
        })
    }
}
