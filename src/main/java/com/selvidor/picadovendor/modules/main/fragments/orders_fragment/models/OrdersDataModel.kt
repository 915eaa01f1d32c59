/*
 * Turns a flat list of OrdersModel into the rows of a date-grouped orders list. createTheOrderList
 * sorts the orders by time and walks them once, keeping the previous order's day string so that a
 * DATE_TITLE row is written ahead of the first order of each day, followed by one ORDER row per
 * order. Header rows carry counts that the size helpers work out by rescanning the whole input for
 * that day. Logos, colours and title strings come from the application instance's resources, so
 * that instance must exist before the list is built.
 */
package com.selvidor.picadovendor.modules.main.fragments.orders_fragment.models

import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.galnolix.cocoontemplate.database.OrdersModel
import com.galnolix.cocoontemplate.utils.Converters
import com.selvidor.picadovendor.MooveetVendorApplication
import com.selvidor.picadovendor.R

import java.util.Calendar

/**
 * One row of the list: DATE_TITLE rows fill numbersOfNew, numbersOfOld and title and leave logo
 * and colour null, while ORDER rows set both counts to 0 and fill logoDrawable, color and
 * hasNewOrder.
 */
data class OrdersDataModel(
    var ordersModel: OrdersModel,
    var numbersOfNew: Int,
    var numbersOfOld: Int,
    var title: String?,
    var logoDrawable: Drawable?,
    var color: Int?,
    var hasNewOrder: Boolean,
    var orderViewType: OrderViewType) {
    /**
     * Tells which kind of row an instance is, whether a day header or a single order.
     */
    enum class OrderViewType {
        DATE_TITLE,
        ORDER
    }

    companion object {
        /**
         * Status string that marks an order as new, compared exactly and case-sensitively.
         */
        private const val NEW = "New"

        /**
         * Builds the rows in ascending time order, labelling days that match today or tomorrow
         * with fixed strings and any other day with a formatted date.
         */
        fun createTheOrderList(ordersModelList: List<OrdersModel>): List<OrdersDataModel> {

            val returnedList: MutableList<OrdersDataModel> = mutableListOf()
            var sizeOfNew = 0
            var sizeOfOld = 0
            // Calendar.add rolls over month and year ends, so on 31 December tomorrowDate becomes
            // 1 January of the next year.
            val today = Calendar.getInstance()
            val tomorrow = Calendar.getInstance()
                    .apply { this.add(Calendar.DAY_OF_MONTH, 1) }

            val todayDate = Converters.parseLongDateToStringAsYearMonthDay(today.timeInMillis)
            val tomorrowDate = Converters.parseLongDateToStringAsYearMonthDay(tomorrow.timeInMillis)

            // Holds the day string of the order handled last, so all three branches share it when
            // deciding whether a header is due.
            var prevDate = ""
            // A DATE_TITLE header is added before the first order of each new day
            ordersModelList.sortedBy {
                // The sort key is dateTime, or requested_pickup_datetime when dateTime is -1; for
                // example, dateTime -1 and pickup 5000 sorts at 5000.
                if(it.dateTime != -1L)it.dateTime else it.requested_pickup_datetime
            }
                    .forEach { ordersModel ->
                        val theDate = getTheDate(ordersModel)
                        // Whole dates (year, month and day) are compared, so only an order on
                        // today's date is titled as today.
                        val aDate = Converters.parseLongDateToStringAsYearMonthDay(theDate)
                        if (aDate == todayDate) {
                            // Because the list is sorted ascending, the first order of a date
                            // differs from prevDate, so the header is added once and later orders
                            // of the same date skip it.
                            if (aDate != prevDate) {
                                sizeOfNew = getTheSizeOfNew(ordersModelList, aDate)
                                sizeOfOld = getTheSizeOfOld(ordersModelList, aDate)
                                // The !! throws a NullPointerException if the application instance
                                // is null.
                                val title = MooveetVendorApplication.instance?.getString(R.string.today)!!

                                returnedList.add(
                                        OrdersDataModel(ordersModel,
                                                sizeOfNew,
                                                sizeOfOld,
                                                title,
                                                null,
                                                null,
                                                false,
                                                OrderViewType.DATE_TITLE))
                            }
                            // Order rows for today carry this title, with both counts left at 0.
                            val title = MooveetVendorApplication.instance?.getString(R.string.today_with_line)!!
                            val theLogo =
                                    getTheLogo(ordersModel.orderType)
                            val theTextColor =
                                    getTheTextColor(ordersModel.orderType)
                            val hasNew = hasNew(ordersModel)
                            returnedList.add(
                                    OrdersDataModel(ordersModel,
                                            0,
                                            0,
                                            title,
                                            theLogo,
                                            theTextColor,
                                            hasNew,
                                            OrderViewType.ORDER))
                        } else if (aDate == tomorrowDate) {
                            if (aDate != prevDate) {
                                sizeOfNew = getTheSizeOfNew(ordersModelList, aDate)
                                sizeOfOld = getTheSizeOfOld(ordersModelList, aDate)
                                val title = MooveetVendorApplication.instance?.getString(R.string.tomorrow)!!

                                returnedList.add(
                                        OrdersDataModel(ordersModel,
                                                sizeOfNew,
                                                sizeOfOld,
                                                title,
                                                null,
                                                null,
                                                false,
                                                OrderViewType.DATE_TITLE))
                            }
                            val title = MooveetVendorApplication.instance?.getString(R.string.tomorrow_with_line)!!
                            val theLogo =
                                    getTheLogo(ordersModel.orderType)
                            val theTextColor =
                                    getTheTextColor(ordersModel.orderType)
                            val hasNew = hasNew(ordersModel)
                            returnedList.add(
                                    OrdersDataModel(ordersModel,
                                            0,
                                            0,
                                            title,
                                            theLogo,
                                            theTextColor,
                                            hasNew,
                                            OrderViewType.ORDER))
                        } else {
                            // The header text is built from the order's own date, which for a
                            // take-away order comes from requested_pickup_datetime.
                            val s = Converters.parseDateFormatForNormalFour(theDate)
                            // Order days here are neither today nor tomorrow, so a new header is
                            // needed whenever the date changes, also across a month or a year.
                            if (aDate != prevDate) {
                                sizeOfNew = getTheSizeOfNew(ordersModelList, aDate)
                                sizeOfOld = getTheSizeOfOld(ordersModelList, aDate)
                                // The header row keeps the day's first order as its ordersModel
                                // and takes its counts from the full input list.
                                returnedList.add(
                                        OrdersDataModel(ordersModel, sizeOfNew, sizeOfOld, s, null, null,false, OrderViewType.DATE_TITLE))
                            }
                            val theLogo =
                                    getTheLogo(ordersModel.orderType)
                            val theTextColor =
                                    getTheTextColor(ordersModel.orderType)
                            val hasNew = hasNew(ordersModel)
                            returnedList.add(
                                    OrdersDataModel(ordersModel, 0, 0, "", theLogo, theTextColor,hasNew, OrderViewType.ORDER))
                        }
                        // Updated after every order, whichever branch ran, so the next order needs
                        // a header only when its day differs.
                        prevDate = aDate
                    }
            return returnedList
        }

        private fun getTheLogo(orderType: Int): Drawable? {
            // The match is on the enum ordinal, so every type other than dine-in, including
            // unknown values, gets the take-away icon.
            return if (orderType == OrdersModel.OrdersType.DINE_IN_ORDER.ordinal) {
                ContextCompat.getDrawable(MooveetVendorApplication.instance?.baseContext!!, R.drawable.ic_dine_in)
            } else
                ContextCompat.getDrawable(MooveetVendorApplication.instance?.baseContext!!, R.drawable.ic_take_away)
        }

        /**
         * Returns a resolved colour value rather than a resource id, orange for dine-in and light
         * blue for all other types.
         */
        private fun getTheTextColor(orderType: Int) : Int? {
            return if (orderType == OrdersModel.OrdersType.DINE_IN_ORDER.ordinal)
                ContextCompat.getColor(MooveetVendorApplication.instance?.baseContext!!, R.color.FF_orange)
            else
                ContextCompat.getColor(MooveetVendorApplication.instance?.baseContext!!, R.color.light_blue_6C)
        }

        /**
         * True only when the status equals NEW exactly.
         */
        private fun hasNew(ordersModel: OrdersModel) : Boolean {
            return ordersModel.status == NEW
        }

        /** [date] is a year-month-day string, as parseLongDateToStringAsYearMonthDay gives. */
        private fun getTheSizeOfNew(ordersModel: List<OrdersModel>, date: String): Int {
            // Scans the whole list for each header, so building the list costs one pass over all
            // orders per distinct day.
            return ordersModel
                    .filter { orderModel ->
                        // Counts match on the whole date, taken as in getTheDate.
                        Converters.parseLongDateToStringAsYearMonthDay(getTheDate(orderModel)) == date && orderModel.status == NEW
                    }
                    .size
        }

        /**
         * Counts orders on the given day that have no status at all.
         */
        private fun getTheSizeOfOld(ordersModel: List<OrdersModel>, date: String): Int {
            return ordersModel
                    .filter { orderModel ->
                        val sameDate = Converters.parseLongDateToStringAsYearMonthDay(getTheDate(orderModel)) == date
                        // Because && binds tighter than ||, the filter keeps orders on the day
                        // whose status is empty or null; for statuses New, null and Done on one
                        // day this gives 1 old and 1 new, and Done falls in neither count.
                        sameDate && orderModel.status == "" || sameDate && orderModel.status == null
                    }
                    .size
        }

        private fun getTheDate(ordersModel: OrdersModel): Long {
            // When both times are -1 the current time is used, so such an order is dated today.
            return if (ordersModel.dateTime != -1L) ordersModel.dateTime
            else if (ordersModel.requested_pickup_datetime != -1L) ordersModel.requested_pickup_datetime
            else System.currentTimeMillis()
        }
    }
}
