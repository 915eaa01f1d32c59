/*
 * Holds the three lists that are sent together: regular opening hours, special-day opening hours
 * and close days.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.model

import com.galnolix.cocoontemplate.database.CloseDaysModel
import com.galnolix.cocoontemplate.database.OpeningHoursModel
import com.galnolix.cocoontemplate.database.SpecialDaysOpeningHoursModel

data class OpeningHoursModelToSubmit(
    var openingHours: MutableList<OpeningHoursModel>,
    var specialDaysOpeningHoursModel: MutableList<SpecialDaysOpeningHoursModel>,
    var closeDaysModel: MutableList<CloseDaysModel>

) {
    /**
     * Starts with three empty ArrayLists, so callers can add entries without checking for null.
     */
    constructor() : this(arrayListOf(), arrayListOf(), arrayListOf())
}
