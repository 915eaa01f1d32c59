/*
 * Presenter for the published screen. It keeps the view and the activity's simple class name,
 * hands the view to BasePresenter, and declares no methods.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_published

import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView

class RestaurantRegisterPublishedPresenter(
    private var restaurantRegisterPublisedView: RestaurantRegisterPublishedView,
    private var activityName: String
) :
    BasePresenter<BaseView>(restaurantRegisterPublisedView) {
}
