/*
 * Validates the input for menu items, serving options and extras. Each check returns a Pair of a
 * pass flag and a label naming the field or section that failed. The string constants are these
 * labels, which the caller can show or branch on.
 */
package com.selvidor.picadovendor.util

import com.galnolix.cocoontemplate.database.ExtrasModel
import com.galnolix.cocoontemplate.database.MenuCategories
import com.galnolix.cocoontemplate.database.MenuItems
import com.galnolix.cocoontemplate.database.ServingOptionModel
import com.selvidor.mooveetapi.extension.isNotEmptyOrNullOrNullString

object Validations {
    const val NAME_VALIDATION_FAIL = "Name"
    const val PORTION_VALIDATION_FAIL = "Portion"
    const val DESCRIPTION_VALIDATION_FAIL = "Description"
    const val PRICE_VALIDATION_FAIL = "Price"
    const val VAT_RATE_VALIDATION_FAIL = "Vat"
    const val CATEGORY_ID_VALIDATION_FAIL = "Category"
    const val SERVING_OPTIONS = "serving option"
    const val EXTRA_OPTIONS = "extras option"


    fun areAllMenuItemBasicDetailsCompleted(
        menuItem: MenuItems,
        selectedMenuCategories: MenuCategories?
    ): Pair<Boolean, String> {
        // The checks run in order and stop at the first failure, so an item with both an empty
        // name and an empty price reports only Name.
        return when {
            !menuItem.name.isNotEmptyOrNullOrNullString() -> {
                Pair(false, NAME_VALIDATION_FAIL)
            }
            !menuItem.portion.isNotEmptyOrNullOrNullString() -> {
                Pair(false, PORTION_VALIDATION_FAIL)
            }
            !menuItem.description.isNotEmptyOrNullOrNullString() -> {
                Pair(false, DESCRIPTION_VALIDATION_FAIL)
            }
            !menuItem.price.isNotEmptyOrNullOrNullString() -> {
                Pair(false, PRICE_VALIDATION_FAIL)
            }
            // The category only has to be non-null. Its contents are not checked.
            selectedMenuCategories == null -> {
                Pair(false, CATEGORY_ID_VALIDATION_FAIL)
            }
            else -> Pair(true, "")
        }
    }

    fun areServingOptionsValid(
        menuItem: ServingOptionModel
    ): Pair<Boolean, String> {
        return when {
            // Fails only when a name is given without a price, so an entry with neither a name nor
            // a price passes. The label is returned in both outcomes, so callers must read the
            // Boolean to know the result.
            menuItem.name.isNotEmptyOrNullOrNullString() &&
                    !menuItem.price.isNotEmptyOrNullOrNullString() -> {
                Pair(false, SERVING_OPTIONS)
            }
            else -> Pair(true, SERVING_OPTIONS)
        }
    }

    fun areExtrasOptionsValid(
        menuItem: ExtrasModel
    ): Pair<Boolean, String> {
        return when {
            // Uses the same rule as areServingOptionsValid but returns the extras label.
            menuItem.name.isNotEmptyOrNullOrNullString() &&
                    !menuItem.price.isNotEmptyOrNullOrNullString() -> {
                Pair(false, EXTRA_OPTIONS)
            }
            else -> Pair(true, EXTRA_OPTIONS)
        }
    }

}
