/*
 * View contract for the published screen; it adds nothing to BaseView.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_published

import com.galnolix.cocoontemplate.base_mvp.BaseView

interface RestaurantRegisterPublishedView : BaseView
