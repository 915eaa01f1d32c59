/*
 * Holds one menu item's editable fields as mutable, serializable properties, plus a ViewType tag
 * that says which section of an item form the instance stands for. The no-argument constructor and
 * the two helper methods build blank instances that differ only in that tag.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.model

import java.io.Serializable

class ItemModel(
    var title: String,
    var name: String,
    var portion: String,
    var price: String,
    var currencyType: String,
    var vat: String,
    var selectedCategory: String,
    var availableForTakeAway: Boolean,
    var availableForDineIn: Boolean,
    var description: String,
    var servingOptions: ServingOptions,
    var extra: ExtrasModel,
    var viewType: ViewType

) : Serializable {

    /**
     * The no-argument constructor defaults to MAIN_ITEM_DETAILS, and the helpers below switch it
     * to SERVING_OPTIONS or EXTRAS.
     */
    enum class ViewType{
        TITLE,
        MAIN_ITEM_DETAILS,
        DESCRIPTION,
        SERVING_OPTIONS,
        EXTRAS,
        BUTTON
    }

    /**
     * Fills every text field with an empty string and both availability flags with false, and
     * gives the instance its own new ServingOptions and ExtrasModel.
     */
    constructor(): this("",
        "",
        "",
        "",
        "",
        "",
        "",
        false,
        false,
        "",
        ServingOptions(),
        ExtrasModel(),
        ViewType.MAIN_ITEM_DETAILS)

    fun getDefaultItemModelForServingOptions():ItemModel{
        return ItemModel().apply {
            viewType = ViewType.SERVING_OPTIONS
        }
    }

    fun getDefaultItemModelForExtras():ItemModel{
        return ItemModel().apply {
            viewType = ViewType.EXTRAS
        }
    }
}
