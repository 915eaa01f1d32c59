/*
 * Declares the callbacks the presenter uses to drive the item details screen: handing over the
 * loaded rows, each updated row list with a redraw flag, validation failures, a drop-down
 * selection and a successful save.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.activities.item_details_activity

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.model.EditMenuItemModel

interface ItemsDetailsView : BaseView{
    fun onDataReadyToShow(editMenuItemModelList: MutableList<EditMenuItemModel>)
    fun onAdapterListUpdated(updatedAdapterList: MutableList<EditMenuItemModel>, shouldNotifyAdapter: Boolean)
    fun onMandatoryValidationFailed(isSuccess: Boolean, emptyField: String)
    fun onItemSelectedFromDropDownMenu(selectedItem: String, dropDownTag: String)
    fun onItemPostOrPatchSuccesfully()
}
