/*
 * Callback the presenter uses once publishing and the details read-back both succeed.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.restaurant_register_success

import com.galnolix.cocoontemplate.base_mvp.BaseView

interface RestaurantRegisterSuccessView : BaseView{
    fun onSuccessPublishedTheRestaurant()
}
