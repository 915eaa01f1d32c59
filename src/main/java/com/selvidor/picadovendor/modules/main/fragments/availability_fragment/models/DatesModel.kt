/*
 * Holds one day shown in a date strip: its display name, day number, timestamp and whether it is
 * selected. It is made Parcelable by writing and reading those four fields in one fixed order. The
 * companion builds the strip as consecutive days starting from now, with only the first day marked
 * selected.
 */
package com.selvidor.picadovendor.modules.main.fragments.availability_fragment.models

import android.os.Parcel
import android.os.Parcelable

import com.galnolix.cocoontemplate.utils.Converters

import java.util.ArrayList
import java.util.Calendar

import kotlin.jvm.JvmStatic

data class DatesModel(var dayName:String,var dayNumber:String,var dateLong:Long,var isSelected:Boolean) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order, with the boolean stored as 1 or 0, and
     * createFromParcel must read them back in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dayName)
        parcel.writeString(dayNumber)
        parcel.writeLong(dateLong)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    companion object {

        private const val FIRST_POSITION = 0

        @JvmField
        val CREATOR: Parcelable.Creator<DatesModel> = object :
            Parcelable.Creator<DatesModel> {
            override fun createFromParcel(source: Parcel): DatesModel {
                // The non-null assertions throw if a string field was written as null.
                return DatesModel(source.readString()!!, source.readString()!!, source.readLong(), source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<DatesModel?> {
                return arrayOfNulls(size)
            }
        }

        private fun getDaysInCurrentMonth():Int
        {
            val calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }


        @JvmStatic
        fun makeTheDateForCurrentMonthList():List<DatesModel>
        {
            val dateModelsList:MutableList<DatesModel>  = ArrayList<DatesModel>();



            val calendarCurrentMonth = Calendar.getInstance()
            val calendarNextMonth = Calendar.getInstance()

            calendarNextMonth.set(Calendar.MONTH,1)

            val currentDay = calendarCurrentMonth.get(Calendar.DAY_OF_MONTH)
            // The count adds the maximum day of the month at index 1 of this year to the length of
            // the current month, then subtracts today's day and adds 2. For example, on day 10 of
            // a 31-day month with 28 days at index 1, this gives 28 + 31 - 10 + 2 = 51 entries.
            var days = calendarNextMonth.getActualMaximum(Calendar.DAY_OF_MONTH) + getDaysInCurrentMonth()
            days = Math.abs(days-currentDay+2)

            for (i in 0 until days)
            {
                if (i == FIRST_POSITION)
                {
                    // The two labels and the stored millis all come from the same calendar value,
                    // so every entry keeps the current time of day, not midnight.
                    dateModelsList.add(DatesModel(Converters.parseDateFormatForNormalSix(calendarCurrentMonth.timeInMillis), Converters.parseDateFormatForNormalFive(calendarCurrentMonth.timeInMillis),calendarCurrentMonth.timeInMillis,true))

                }else
                {
                    dateModelsList.add(DatesModel(Converters.parseDateFormatForNormalSix(calendarCurrentMonth.timeInMillis),Converters.parseDateFormatForNormalFive(calendarCurrentMonth.timeInMillis),calendarCurrentMonth.timeInMillis,false))

                }
                // Advancing only after the entry is added makes entry i exactly i days after now,
                // with entry 0 being today.
                calendarCurrentMonth.add(Calendar.DAY_OF_MONTH,1);
            }

            return dateModelsList

        }
    }


}
