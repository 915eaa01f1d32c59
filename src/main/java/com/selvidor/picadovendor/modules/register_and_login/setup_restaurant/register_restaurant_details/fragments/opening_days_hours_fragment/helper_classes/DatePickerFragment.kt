/*
 * Dialog fragment that opens a DatePickerDialog set to the current date and reports the picked
 * date as a text string. The caller registers a listener through initDatePickerFragmentListener
 * before showing the dialog. If no listener is set, the pick is dropped, because the callback is
 * invoked through a safe call.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes

import android.app.Dialog
import android.app.DatePickerDialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import com.selvidor.mooveetapi.extension.setCustomStatusBarColor
import java.util.Calendar

class DatePickerFragment: DialogFragment(), DatePickerDialog.OnDateSetListener {
    companion object {
        const val DATE_PICKER = "date_picker"
    }

    private var onDatePickerFragmentListener: OnDatePickerFragmentListener? = null

    fun initDatePickerFragmentListener(onDatePickerFragmentListener: OnDatePickerFragmentListener){
        this.onDatePickerFragmentListener = onDatePickerFragmentListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The status bar colour is applied only while the fragment has an activity.
        activity?.let { setCustomStatusBarColor(it) }
        // Use the current date as the default date in the picker
        val c: Calendar = Calendar.getInstance()
        val year: Int = c.get(Calendar.YEAR)
        val month: Int = c.get(Calendar.MONTH)
        val day: Int = c.get(Calendar.DAY_OF_MONTH)

        // Create a new instance of DatePickerDialog and return it
        return DatePickerDialog(activity!!, this, year, month, day)
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // Calendar months are zero-based, so one is added. The output is month/day/year with no
        // zero padding: month index 2 and day 5 give "3/5/" followed by the year.
        onDatePickerFragmentListener?.onDateSelected("${month+1}/${dayOfMonth}/$year")
    }

    interface OnDatePickerFragmentListener{
        fun onDateSelected(selectedDate: String)
    }
}
