/*
 * Flattens special opening-hour periods and closed days into one ordered list of rows, each tagged
 * with a ViewType, starting with a title row and ending with an empty main row.
 * createSpecialDaysHoursModel drives the build and hands each day to one of two private helpers,
 * which append rows to a shared mutable list. The companion getters return a new instance on every
 * access, so the helpers can change the rows they get without touching the other rows.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.special_dates_fragment.model

import com.galnolix.cocoontemplate.database.CloseDaysModel
import com.galnolix.cocoontemplate.database.SpecialDaysOpeningHoursModel
import com.selvidor.picadovendor.MooveetVendorApplication
import com.selvidor.picadovendor.R

import java.io.Serializable

/**
 * A single row: title is used by TITLE rows, and a row holds either an opening-hours model or a
 * closed-day model, with isClosed telling which.
 */
data class SpecialDateModel(

    var title: String,
    var specialDaysOpeningHourModel: SpecialDaysOpeningHoursModel?,
    var closeDaysModel: CloseDaysModel? ,
    var isClosed: Boolean,
    var viewType: ViewType?

) : Serializable
{

    // An empty row with no view type.
    constructor() : this("", null, null, false, null)

    // Row kinds in the built list.
    enum class ViewType
    {
        MAIN_VIEW,
        TIME_PERIOD,
        TITLE
    }


    // Builds rows in a fixed order; for example, periods on days A, A, B give title, main A, A
    // period 1, A period 2, empty period, main B, B period, empty period, then two rows per closed
    // day and a final empty main row.
    fun createSpecialDaysHoursModel(specialDaysOpeningHoursList: List<SpecialDaysOpeningHoursModel>, closeDaysModelList: List<CloseDaysModel>) : MutableList<SpecialDateModel>
    {
        val tempSpecialDaysModelList = mutableListOf<SpecialDateModel>()

        //setting title
        tempSpecialDaysModelList.add(defaultTitle)

        // Index of h in the sorted list, used to compare each entry with the one before it.
        var m = 0

        // Sorting puts equal days next to each other, which the previous-entry check needs to
        // handle each day once.
        val sortedTempSpecialDaysOpeningHoursList     = specialDaysOpeningHoursList.sortedBy { it.specialDay }
        for (h in sortedTempSpecialDaysOpeningHoursList)
        {
            //setting specialDaysOpeningHoursModel once per distinct day, with all periods of that day
            if ((m != 0 && sortedTempSpecialDaysOpeningHoursList[m - 1].specialDay!= h.specialDay) || m == 0)
            {
                val sDay = h.specialDay
                // Collects every period of this day so they go under one main row.
                val tempSpecialDaysOpeningHoursList =  sortedTempSpecialDaysOpeningHoursList.filter { it.specialDay == sDay }.toMutableList()
                setSpecialDaysOpeningHoursModel(tempSpecialDaysModelList, h, tempSpecialDaysOpeningHoursList)
            }

            // Advances on every entry, not only the first of each day, so m stays aligned with h.
            m++
        }

        // Closed days are neither sorted nor grouped, so duplicates give repeated row pairs.
        for (h in closeDaysModelList)
        {
            setCloseDaysModelToSpecialDaysModelList(tempSpecialDaysModelList, h)
        }

        //setting default
        tempSpecialDaysModelList.add(defaultMainViewWithoutCurrentDate)

        // An empty input still yields the title row and the trailing empty main row.
        return tempSpecialDaysModelList

    }


    // Appends a closed main row and one closed period row; callers ignore the returned list.
    private fun setCloseDaysModelToSpecialDaysModelList(specialDaysModelList: MutableList<SpecialDateModel>, closeDayModel: CloseDaysModel) : List<SpecialDateModel>
    {

        val mainViewWithoutCurrentDate          = defaultMainViewWithoutCurrentDate
        mainViewWithoutCurrentDate.closeDaysModel = closeDayModel
        mainViewWithoutCurrentDate.viewType       = SpecialDateModel.ViewType.MAIN_VIEW
        mainViewWithoutCurrentDate.isClosed       = true
        specialDaysModelList.add(mainViewWithoutCurrentDate)


        val timePeriodModel                   = defaultTimePeriod
        timePeriodModel.closeDaysModel = closeDayModel
        timePeriodModel.viewType       = SpecialDateModel.ViewType.TIME_PERIOD
        timePeriodModel.isClosed       = true
        specialDaysModelList.add(timePeriodModel)


        return specialDaysModelList

    }

    // Appends the day's main row, one period row per entry and an empty period row.
    private fun setSpecialDaysOpeningHoursModel(specialDaysModelList: MutableList<SpecialDateModel>, specialDaysOpeningHourModel: SpecialDaysOpeningHoursModel, tempSpecialDaysOpeningHoursList: List<SpecialDaysOpeningHoursModel>) : List<SpecialDateModel>
    {

        // This main row carries the day's first period model in sorted order.
        val mainViewWithoutCurrentDate                          = defaultMainViewWithoutCurrentDate
        mainViewWithoutCurrentDate.specialDaysOpeningHourModel = specialDaysOpeningHourModel
        mainViewWithoutCurrentDate.viewType                    = SpecialDateModel.ViewType.MAIN_VIEW
        mainViewWithoutCurrentDate.isClosed                    = false
        specialDaysModelList.add(mainViewWithoutCurrentDate)

        for (d in tempSpecialDaysOpeningHoursList)
        {
            val timePeriodModel                   = defaultTimePeriod
            timePeriodModel.specialDaysOpeningHourModel = d
            timePeriodModel.viewType       = SpecialDateModel.ViewType.TIME_PERIOD
            timePeriodModel.isClosed       = false
            specialDaysModelList.add(timePeriodModel)

        }

        // An empty period row with no model closes each day's group.
        val timePeriodModel   = defaultTimePeriod
        timePeriodModel.viewType       = SpecialDateModel.ViewType.TIME_PERIOD
        timePeriodModel.isClosed       = false
        specialDaysModelList.add(timePeriodModel)

        return specialDaysModelList

    }

    companion object
    {
        //setting title
        val defaultTitle: SpecialDateModel
            get() { val vTitle = MooveetVendorApplication.instance?.getString(R.string.enter_hours_for_days_when_this_restaurant_has_an_irregular_schedule)
                // Needs MooveetVendorApplication.instance set and the string resolved, or the
                // non-null assertion throws.
                return SpecialDateModel(vTitle!!, null, null, false, ViewType.TITLE)
            }

        //setting default
        val defaultMainViewWithoutCurrentDate: SpecialDateModel get() { return SpecialDateModel("", null, null, false, ViewType.MAIN_VIEW) }

        // A fresh empty period row on each access.
        val defaultTimePeriod: SpecialDateModel get()
        {
            return SpecialDateModel("", null, null, false, ViewType.TIME_PERIOD)
        }

    }


}
