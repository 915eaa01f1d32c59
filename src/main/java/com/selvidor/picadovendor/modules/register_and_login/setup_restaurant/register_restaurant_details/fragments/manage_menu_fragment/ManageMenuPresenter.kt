/*
 * Connects the fragment to the local restaurant store: it requests the stored RestaurantModel and
 * passes the result straight to the view. The !! makes a null result throw instead of reaching the
 * view.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment

import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.RestaurantModel

class ManageMenuPresenter(var manageMenuView: ManageMenuView) : BasePresenter<BaseView>(manageMenuView){
    fun requestRestaurantFromLocalDatabase(){
        RestaurantModel.getRestaurant(object : RestaurantModel.OnRestaurantModel{
            override fun onRestaurantModelReceived(model: RestaurantModel?) {
                manageMenuView.onRestaurantModelReceived(model!!)
            }
        })
    }
}
