/*
 * Shows a 24-hour TimePickerDialog preset to the current time, with a title and message chosen by
 * the caller. It reports the picked time to a listener as zero-padded "HH:mm" text along with the
 * raw hour and minute. Call the listener and text setters before the dialog is created, because
 * onCreateDialog reads title and message only once.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes

import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import com.selvidor.mooveetapi.extension.setCustomStatusBarColor
import com.selvidor.picadovendor.R
import java.util.Calendar

@Suppress("DEPRECATION")
class TimePickerFragment : DialogFragment(), TimePickerDialog.OnTimeSetListener {

    companion object {
        const val START_TIME = "Select kitchen opening time"
        const val END_TIME = "Select kitchen closing time"
        const val TIME_PICKER = "time_picker"
    }

    /**
     * While null, a picked time is dropped without any callback.
     */
    private var onTimePickerFragmentListener: OnTimePickerFragmentListener? = null
    private var title = ""
    private var message = ""

    fun initOnTimePickerFragmentListener(onTimePickerFragmentListener: OnTimePickerFragmentListener) {
        this.onTimePickerFragmentListener = onTimePickerFragmentListener
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setMessage(message: String) {
        this.message = message
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity?.setCustomStatusBarColor()

        val cal = Calendar.getInstance()
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        val minute = cal.get(Calendar.MINUTE)

        // The final true selects the 24-hour view, and R.style.CustomDialog sets the dialog theme.
        val dialog = TimePickerDialog(activity, R.style.CustomDialog, this, hour, minute, true)
        dialog.setTitle(title)
        dialog.setMessage(message)

        return dialog
    }


    /**
     * For hour 9 and minute 5, the listener gets "09:05", 9 and 5.
     */
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        onTimePickerFragmentListener?.onTimeSelected(
            "${setZeroOnTimeIfNeeded(hourOfDay)}:${
                setZeroOnTimeIfNeeded(
                    minute
                )
            }", hourOfDay, minute
        )
    }


    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    /**
     * Only values 0 to 9 get a leading zero, so 7 becomes "07" and 12 stays "12".
     */
    private fun setZeroOnTimeIfNeeded(time: Int): String {
        return if (time >= 10) time.toString() else "0${time}"
    }


    /**
     * Implemented by the caller to receive the picked time.
     */
    interface OnTimePickerFragmentListener {
        fun onTimeSelected(selectedTime: String, hourOfDay: Int, minute: Int)
        fun onCancelTimeSelection()
    }
}
