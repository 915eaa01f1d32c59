/*
 * Maps order and table-request status codes and order types to how recycler items look: whether a
 * label shows, background drawable and text color pairs, type icons, and a today or tomorrow day
 * prefix. Every function is a stateless helper on the companion object, so callers invoke them for
 * each bound item without creating an instance. The color helpers and the day helper read
 * resources through the application instance, which must already exist. The icon helper instead
 * uses the Context the caller passes in.
 */
package com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.helper_classes

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import com.galnolix.cocoontemplate.database.OrdersModel
import com.galnolix.cocoontemplate.utils.Converters
import com.selvidor.picadovendor.MooveetVendorApplication
import com.selvidor.picadovendor.R
import java.util.Calendar

class HandleUIChangesOfTableRequestRecyclerItems {

    companion object {

        /**
         * True for every order type except take-away, compared by enum ordinal, so any integer
         * that is not the take-away ordinal also shows the label.
         */
        fun shouldShowTheStatusLabel (orderType : Int) : Boolean {
            return (orderType != OrdersModel.OrdersType.TAKE_AWAY_ORDER.ordinal)
        }

        fun getTextColorAndBackgroundColorBasedOnAvailabilityStatus (availabilityStatus: String): Pair<Int, Int> {
            val bgColor: Int
            val textColor:Int
            // The !! throws if the application instance is not yet set, so this must only run
            // after the application has been created.
            val baseContext = MooveetVendorApplication.instance?.baseContext!!

            // Codes are matched as exact strings; any code other than the three listed, including
            // an empty string, takes the else branch with the red background and white text.
            when (availabilityStatus){
                "C"->{
                    bgColor = R.drawable.white_with_radious_8_background
                    textColor = ContextCompat.getColor(baseContext, R.color.DA_red)
                }

                "LA"->{
                    bgColor = R.drawable.very_ligh_orange_with_radious_8_background
                    textColor = ContextCompat.getColor(baseContext, R.color.FF_orange)
                }
                "A"->{
                    bgColor = R.drawable.green_with_radious_8_background
                    textColor = ContextCompat.getColor(baseContext, R.color.white)
                }

                else->{
                    bgColor = R.drawable.da_red_background_with_8_radious
                    textColor = ContextCompat.getColor(baseContext, R.color.white)
                }
            }

            // The first value is a drawable resource id, while the second is a color value already
            // resolved through ContextCompat, not a resource id.
            return Pair<Int,Int>(bgColor,textColor) // Pair(first: backGroundColor,second: textColor)
        }



        fun getTextColorAndBackgroundColorBasedOnAStatus (status: String): Pair<Int, Int> {

            val bgColor: Int
            val textColor: Int
            val baseContext = MooveetVendorApplication.instance?.baseContext!!

            // For example, "N" yields the orange background with white text; several codes share
            // the green or red-background pairs, and an unknown code falls to the turquoise pair.
            when (status){
                "N"->{
                    bgColor = R.drawable.orange_with_radius_8_background
                    textColor = ContextCompat.getColor(baseContext, R.color.white)
                }
                "C"->{
                    bgColor = R.drawable.white_with_radious_8_background
                    textColor = ContextCompat.getColor(baseContext, R.color.DA_red)
                }
                "TA"->{
                    bgColor = R.drawable.green_with_radious_8_background
                    textColor = ContextCompat.getColor(baseContext, R.color.white)
                }
                "AC"->{
                    bgColor = R.drawable.green_with_radious_8_background
                    textColor = ContextCompat.getColor(baseContext, R.color.white)
                }
                "OD"->{
                    bgColor = R.drawable.da_red_background_with_8_radious
                    textColor = ContextCompat.getColor(baseContext, R.color.white)
                }
                "AD", "TD" ->{
                    bgColor = R.drawable.da_red_background_with_8_radious
                    textColor = ContextCompat.getColor(baseContext, R.color.white)
                }

                else->{
                    bgColor = R.drawable.turquoise_background_with_8_radious
                    textColor = ContextCompat.getColor(baseContext, R.color.white)
                }
            }

            return Pair<Int,Int>(bgColor,textColor) // Pair(first: backGroundColor,second: textColor)
        }

        fun getViewVisibilityBasedOnOrderStatus(status: String?): Int {
            // A null status becomes "PENDING", which matches no branch and so yields GONE; "AC"
            // also yields GONE, although isRequestedTableAlreadyDeclineOrApproved returns true for
            // it.
            return when ((status ?: "PENDING")) {
                "TA", "AD", "OD", "TD" -> View.VISIBLE
                "C" -> View.VISIBLE
                else -> View.GONE
            }

        }

        /**
         * Only "C" and "OD" pick the disabled icon variant; an order type other than dine-in or
         * take-away leaves the drawable null, so callers must handle a null result.
         */
        fun getCorrectIconBasedOnOrderTypeAndStatus(orderType : Int , status :String , context: Context) : Drawable? {
            var drawable : Drawable? = null

            if (orderType == OrdersModel.OrdersType.DINE_IN_ORDER.ordinal){
                drawable = if (status == "C" || status == "OD"){
                    ContextCompat.getDrawable(context, R.drawable.ic_dine_in_disable)
                }else{
                    ContextCompat.getDrawable(context, R.drawable.ic_dine_in)
                }

            }else if (orderType == OrdersModel.OrdersType.TAKE_AWAY_ORDER.ordinal ){
                drawable = if (status == "C" || status == "OD"){
                    ContextCompat.getDrawable(context, R.drawable.ic_take_away_disable)
                }else{
                    ContextCompat.getDrawable(context, R.drawable.ic_take_away)
                }

            }
            return drawable
        }

        /**
         * Returns true for the six listed codes and false for anything else, such as "N" or an
         * empty string.
         */
        fun isRequestedTableAlreadyDeclineOrApproved(requestedTableStatus: String): Boolean {
            return when (requestedTableStatus) {
                "C", "OD",  "TA", "TD", "AC", "AD" -> true
                else -> false
            }
        }

        /**
         * The whole date (year, month and day) is compared, so only a time on today's or
         * tomorrow's date yields the today or tomorrow label. Any other day yields an empty
         * string.
         */
        fun getTheDayBasedOnGivenTime(givenDateTime: Long): String {
            // Tomorrow is today's calendar plus one day, so Calendar handles month and year
            // rollovers; for example, the last day of a month moves to the first of the next.
            val today = Calendar.getInstance()
            val tomorrow = Calendar.getInstance()
            tomorrow.add(Calendar.DAY_OF_MONTH, 1)

            val todayDate = Converters.parseLongDateToStringAsYearMonthDay(today.timeInMillis)
            val tomorrowDate = Converters.parseLongDateToStringAsYearMonthDay(tomorrow.timeInMillis)

            var day = ""

            val backEndDay = Converters.parseLongDateToStringAsYearMonthDay(givenDateTime)

            // The branch values are computed strings, so the when compares them by equality; a
            // time on neither date leaves day empty.
            when (backEndDay) {
                // The label ends with " - ", so the result is either empty or a day name followed
                // by a dash.
                todayDate -> day = "${MooveetVendorApplication.instance?.getString(R.string.today)} - "
                tomorrowDate -> day = "${MooveetVendorApplication.instance?.getString(R.string.tomorrow)} - "
            }

            return day
        }
    }
}
