/*
 * Callbacks the presenter uses to hand back results: stored categories after a successful create
 * or rename, adapter rows for the first display, and rows rebuilt by a later load.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.activities.edit_categories_activity

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.MenuCategories
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.model.EditMenuCategoryModel

interface EditCategoriesView : BaseView{
    fun onNewCategoryPostedToRemote(menuCategories: MutableList<MenuCategories>)
    fun onDataReadyToShow(menuList: MutableList<EditMenuCategoryModel>)
    fun onNewCategoryAdded(menuList: MutableList<EditMenuCategoryModel>)
}
