/*
 * Builds, off the main thread, the ordered row list for the menu-item edit screen, and returns the
 * started AsyncTask to the caller. The list has a main-details row and a description row, then a
 * serving-options section and an extras section, then a button row. Each section is a TITLE row,
 * one row per existing entry and a trailing blank row. When isTheMenuTabMainApp is set, a
 * SHOW_TO_MENU row goes first. The private helpers build the section titles and check for entries,
 * and onPostExecute passes the finished list to the listener.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.model

import android.annotation.SuppressLint
import android.os.AsyncTask

import com.galnolix.cocoontemplate.database.MenuCategories
import com.galnolix.cocoontemplate.database.MenuItems
import com.galnolix.cocoontemplate.database.ServingOptionModel
import com.galnolix.cocoontemplate.database.VatRates
import com.selvidor.picadovendor.MooveetVendorApplication
import com.selvidor.picadovendor.R

import java.io.Serializable

/**
 * One row of the edit list; each row fills only the fields its viewType uses and leaves the rest
 * null, and it is Serializable so rows can be passed in a Bundle.
 */
class EditMenuItemModel(var title: String = "", var menuItem: MenuItems? = null, var vatRateList: MutableList<VatRates>? = null, var selectedVatRates: VatRates? = null,
                        var menuCategoryList: MutableList<MenuCategories>? = null, var selectedCategory: MenuCategories? = null, var servingOptions: ServingOptionModel? = null, var extras: com.galnolix.cocoontemplate.database.ExtrasModel? = null,
                        var hasDineIn: Boolean? = null, var hasTakeAway: Boolean? = null,
                        var viewType: ViewType? = null) : Serializable {


    enum class ViewType {
        TITLE, MAIN_ITEM_DETAILS, DESCRIPTION, SERVING_OPTIONS, EXTRAS, BUTTON, SHOW_TO_MENU
    }


    companion object {
        @SuppressLint("StaticFieldLeak")
        fun createMenuItemModel(menuItem: MenuItems?, menuCategoryList: MutableList<MenuCategories>, isTheMenuTabMainApp:Boolean, hasDineIn:Boolean, hasTakeAway:Boolean, listener: (MutableList<EditMenuItemModel>) -> Unit) : AsyncTask<Void?, Void?, MutableList<EditMenuItemModel>> {
            return object : AsyncTask<Void?, Void?, MutableList<EditMenuItemModel>>() {
                override fun doInBackground(vararg params: Void?): MutableList<EditMenuItemModel> {
                    val editListMenuCategoryModel: MutableList<EditMenuItemModel> = mutableListOf()

                    // The details row gets the item, the VAT rate and category looked up by the
                    // item's ids, the full category list and the dine-in and take-away flags;
                    // vatRateList stays null here.
                    editListMenuCategoryModel.add(EditMenuItemModel(getEmptyTitle(), menuItem, null, VatRates.getVatRateById(menuItem?.vatRateId), menuCategoryList, MenuCategories.getMenuCategoryById(menuItem?.menuCategoryId), null, null, hasDineIn, hasTakeAway, ViewType.MAIN_ITEM_DETAILS))
                    editListMenuCategoryModel.add(EditMenuItemModel(getEmptyTitle(), menuItem, null, null, null, null, null, null, null, null, ViewType.DESCRIPTION))

                    menuItem?.let { item ->
                        editListMenuCategoryModel.add(getServingOptionsTitleSection())

                        // Entry rows are added from servingOptionModelList only when
                        // myGetListOfServingOptions returns a non-empty list.
                        if(checkIfThereAreServingOptions(item)) {
                            item.servingOptionModelList.forEach { servingOption ->
                                editListMenuCategoryModel.add(EditMenuItemModel(getEmptyTitle(), null, null, null, null, null, servingOption, null, null, null, ViewType.SERVING_OPTIONS))
                            }
                            // Both branches end the section with a blank SERVING_OPTIONS row,
                            // which differs from entry rows only by its null servingOptions.
                            editListMenuCategoryModel.add(getServingOptionsEmptyLine())

                        } else {
                            editListMenuCategoryModel.add(getServingOptionsEmptyLine())
                        }

                        // For an item with two serving options and no extras the list is details,
                        // description, title, option, option, blank, extras title, blank extra,
                        // button: nine rows, or ten with the SHOW_TO_MENU row.
                        editListMenuCategoryModel.add(getExtraTitleSection())

                        if(checkIfThereAreExtras(item)) {
                            item.extrasModelList.forEach { extras ->
                                editListMenuCategoryModel.add(EditMenuItemModel(getEmptyTitle(), null, null, null, null, null, null, extras, null, null, ViewType.EXTRAS))
                            }
                            editListMenuCategoryModel.add(getExtraEmptyLine())

                        } else {
                            editListMenuCategoryModel.add(getExtraEmptyLine())
                        }

                    } ?: run {
                        // A new item (null menuItem) still gets both section titles, each followed
                        // by one blank row.
                        editListMenuCategoryModel.add(getServingOptionsTitleSection())
                        editListMenuCategoryModel.add(getServingOptionsEmptyLine())

                        editListMenuCategoryModel.add(getExtraTitleSection())
                        editListMenuCategoryModel.add(getExtraEmptyLine())
                    }

                    editListMenuCategoryModel.add(EditMenuItemModel(getEmptyTitle(), null, null, null, null, null, null, null, null, null, ViewType.BUTTON))

                    if(isTheMenuTabMainApp) {
                        // Inserted at index 0 after the rest is built, so it comes before the
                        // details row; it carries no dine-in or take-away flags.
                        editListMenuCategoryModel.add(0, EditMenuItemModel(getEmptyTitle(), menuItem, null, VatRates.getVatRateById(menuItem?.vatRateId), menuCategoryList, MenuCategories.getMenuCategoryById(menuItem?.menuCategoryId), null, null, null, null, ViewType.SHOW_TO_MENU))
                    }

                    return editListMenuCategoryModel

                }

                override fun onPostExecute(result: MutableList<EditMenuItemModel>?) {
                    super.onPostExecute(result)
                    // A null result means the listener is not called.
                    result?.let {
                        listener.invoke(it)
                    }
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }

        private fun getEmptyTitle() : String {
            return ""
        }

        private fun getServingOptionsTitleSection() : EditMenuItemModel {
            // The section title is read from the app's string resources through the application
            // instance.
            return EditMenuItemModel(MooveetVendorApplication.instance.getString(R.string.serving_options)!!, null, null, null, null, null, null, null, null, null, EditMenuItemModel.ViewType.TITLE)
        }

        /**
         * A blank serving-option row, public unlike the title builders, so code outside this
         * companion can make the same row.
         */
        fun getServingOptionsEmptyLine() : EditMenuItemModel {
            return EditMenuItemModel(getEmptyTitle(), null, null, null, null, null, null, null, null, null, EditMenuItemModel.ViewType.SERVING_OPTIONS)
        }


        private fun getExtraTitleSection() : EditMenuItemModel {
            return EditMenuItemModel(MooveetVendorApplication.instance.getString(R.string.extras)!!, null, null, null, null, null, null, null, null, null, EditMenuItemModel.ViewType.TITLE)
        }

        fun getExtraEmptyLine() : EditMenuItemModel {
            return EditMenuItemModel(getEmptyTitle(), null, null, null, null, null, null, null, null, null, EditMenuItemModel.ViewType.EXTRAS)
        }


        /**
         * True only when the list is non-null and has at least one entry.
         */
        private fun checkIfThereAreServingOptions(menuItem: MenuItems) : Boolean {
            menuItem.myGetListOfServingOptions()?.let {
                if(it.size > 0) {
                    return true
                }
            }
            return false
        }

        /**
         * True only when the extras list is non-null and has at least one entry.
         */
        private fun checkIfThereAreExtras(menuItem: MenuItems) : Boolean {
            menuItem.myGetListOfExtras()?.let {
                if(it.size > 0) {
                    return true
                }
            }
            return false
        }

    }

}
