/*
 * Describes one row of the order filter list and lets it be passed through a Parcel. writeToParcel
 * writes the fields in a fixed order, and CREATOR reads them back in that same order, so the two
 * must change together. createTheFilterList builds the default list in six rows: a date title,
 * today and tomorrow rows that carry timestamps, an order-type title, then dine-in and take-away
 * rows that carry order-type ordinals.
 */
package com.selvidor.picadovendor.modules.main.fragments.orders_fragment.models

import android.os.Parcel
import android.os.Parcelable
import com.galnolix.cocoontemplate.database.OrdersModel
import com.selvidor.picadovendor.MooveetVendorApplication
import com.selvidor.picadovendor.R
import java.util.Calendar

/**
 * filteredViewType marks the row kind; in the default list, date and dayType are set only on DAY
 * rows and orderType only on ORDER_TYPE rows.
 */
data class FilteringListModel(var text: String, var date : Long? , var isSelected : Boolean
                , var orderType : Int?, var dayType : DayType? , var filteredViewType: FilteredViewType) : Parcelable {

    enum class DayType{
        TODAY , TOMORROW
    }

    enum class FilteredViewType{
        TITLE , DAY , DATE , UNREAD_SWITCH_BUTTON , ORDER_TYPE
    }

    override fun describeContents() = 0

    /**
     * Write order: text, date flag and value, selection as 0 or 1, orderType flag and value,
     * dayType flag and name, then the view type name; enums are stored by name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        // Nullable fields are preceded by a presence flag (1 = value follows, 0 = null)
        if (date != null) {
            parcel.writeInt(1)
            parcel.writeLong(date!!)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeInt(if (isSelected) 1 else 0)

        if (orderType != null) {
            parcel.writeInt(1)
            parcel.writeInt(orderType!!.toInt())
        } else {
            parcel.writeInt(0)
        }

        if (dayType != null) {
            parcel.writeInt(1)
            parcel.writeString(dayType!!.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(filteredViewType.name)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FilteringListModel> = object : Parcelable.Creator<FilteringListModel> {

            // Reads each field in the order writeToParcel wrote it, and each flag decides whether
            // the next value is read; for example, a 0 date flag moves straight on to the
            // selection int. valueOf throws on an unknown enum name.
            override fun createFromParcel(`in`: Parcel) = FilteringListModel(
                    `in`.readString(),
                    if (`in`.readInt() != 0) `in`.readLong() else null,
                    `in`.readInt() != 0,
                    if (`in`.readInt() != 0) `in`.readInt() else null,
                    if (`in`.readInt() != 0) DayType.valueOf(`in`.readString()) else null,
                    FilteredViewType.valueOf(`in`.readString()))

            override fun newArray(size: Int): Array<FilteringListModel?> = arrayOfNulls(size)
        }

        /**
         * Each label needs the application instance, and the !! throws if getInstance() returns
         * null.
         */
        fun createTheFilterList() : List<FilteringListModel>{

            val list = arrayListOf<FilteringListModel>()

            // Both DAY timestamps come from one calendar set to the current moment, so they share
            // the same time of day.
            val calendar = Calendar.getInstance()

            calendar.timeInMillis = System.currentTimeMillis()

            list.add(
                    FilteringListModel(MooveetVendorApplication.getInstance()?.
                            getString(R.string.by_date)!!,
                            null , false , null , null , FilteredViewType.TITLE))

            list.add(
                    FilteringListModel(MooveetVendorApplication.getInstance()?.
                            getString(R.string.today)!! , calendar.timeInMillis, false
                            , null, DayType.TODAY , FilteredViewType.DAY))

            // Moves forward one calendar day, rolling over month or year as needed, so tomorrow's
            // timestamp is now plus one day.
            calendar.add(Calendar.DAY_OF_MONTH , 1)

            list.add(
                    FilteringListModel(MooveetVendorApplication.getInstance()?.
                            getString(R.string.tomorrow)!! , calendar.timeInMillis, false
                            , null, DayType.TOMORROW , FilteredViewType.DAY))

            list.add(
                    FilteringListModel(MooveetVendorApplication.getInstance()?.
                            getString(R.string.select_order_type)!!,
                            null , false , null , null , FilteredViewType.TITLE))

            // Stores the enum ordinal, so reordering the OrdersModel.OrdersType constants changes
            // the values these rows carry.
            list.add(
                    FilteringListModel(MooveetVendorApplication.getInstance()?.
                            getString(R.string.dine_in)!!,
                            null , false , OrdersModel.OrdersType.DINE_IN_ORDER.ordinal , null , FilteredViewType.ORDER_TYPE))

            list.add(
                    FilteringListModel(MooveetVendorApplication.getInstance()?.
                            getString(R.string.take_away)!!,
                            null , false , OrdersModel.OrdersType.TAKE_AWAY_ORDER.ordinal , null , FilteredViewType.ORDER_TYPE))

            return list
        }
    }
}
