/*
 * Callbacks the presenter uses to drive the menu tab fragment: delivering the first full menu
 * list, delivering a changed list after adapter edits, and forwarding the toolbar's next action.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.fragment

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.model.ManageMenuModel

interface TakeAwayAndDineInMenuView : BaseView {

    fun onDataReadyToShow(menuList: List<ManageMenuModel>)

    fun onAdapterListUpdated(updatedMenuList: List<ManageMenuModel>)

    fun onToolbarNextButtonClicked()
}
