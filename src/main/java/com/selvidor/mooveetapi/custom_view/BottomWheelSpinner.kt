/*
 * Shows a bottom sheet with a number picker of decline reasons and close and send buttons that
 * report to OnSelectedReasonToDecline. Callers pass the reasons to initBottomWheelSpinner before
 * the view is created. onCreateView then inflates the layout, restores the saved selection, starts
 * an AsyncTask that copies each reason_text into stringListValuesOfReasonsToDecline, and wires the
 * listeners. The task fills the picker on the main thread. Picker values are 1-based, so send maps
 * selectedVal to list index selectedVal - 1. The task is cancelled in onPause.
 */
package com.selvidor.mooveetapi.custom_view

import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galnolix.cocoontemplate.database.DeclineReasonsModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selvidor.mooveetapi.R
import com.shawnlin.numberpicker.NumberPicker

class BottomWheelSpinner : BottomSheetDialogFragment(), View.OnClickListener, NumberPicker.OnValueChangeListener {
    private var bottomSheetView: View? = null

    private var onSelectedReasonToDecline: OnSelectedReasonToDecline? = null
    private val stringListValuesOfReasonsToDecline: MutableList<String> = arrayListOf()
    /**
     * The default task holds an empty list, so if initBottomWheelSpinner is not given reasons, the
     * picker stays unconfigured and send falls back to onClose.
     */
    private var loadTheReasonsToDecline: LoadTheReasonsToDecline = LoadTheReasonsToDecline(arrayListOf<DeclineReasonsModel>())
    /**
     * Mirrors the 1-based picker value; the default of 1 is the first reason. It is saved across
     * state loss under SELECTED_VALUE_KEY.
     */
    private var selectedVal = 1

    companion object {
        const val SELECTED_VALUE_KEY = "selected_value_key"
    }

    interface OnSelectedReasonToDecline {
        fun onReasonToDeclineSelected(selected: String, position: Int)
        fun onClose()
    }

    private inner class LoadTheReasonsToDecline(
        var declineReasonsList: List<DeclineReasonsModel>
    ) : AsyncTask<Void?, Void?, List<String?>?>() {

        /**
         * Runs off the main thread but rewrites the fragment's shared list, which onClick reads on
         * the main thread.
         */
        override fun doInBackground(vararg params: Void?): List<String?> {
            stringListValuesOfReasonsToDecline.clear()
            if (declineReasonsList.isNotEmpty()) {
                declineReasonsList.forEach {
                    stringListValuesOfReasonsToDecline.add(it.reason_text)
                }
            }
            // Returns the shared list itself, so result and the field are the same object.
            return stringListValuesOfReasonsToDecline
        }

        override fun onPostExecute(result: List<String?>?) {
            super.onPostExecute(result)
            // A null or empty result leaves the picker unconfigured.
            if (result != null && result.isNotEmpty()) {
                // With minValue 1 and maxValue equal to the size, value v shows displayedValues[v
                // - 1]. For example, with 3 reasons the values run from 1 to 3, and value 2 shows
                // the second reason. wrapSelectorWheel false stops scrolling past either end.
                bottomSheetView?.findViewById<NumberPicker>(R.id.picker)?.minValue = 1
                bottomSheetView?.findViewById<NumberPicker>(R.id.picker)?.maxValue = result.size
                bottomSheetView?.findViewById<NumberPicker>(R.id.picker)?.displayedValues = result.toTypedArray()
                bottomSheetView?.findViewById<NumberPicker>(R.id.picker)?.wrapSelectorWheel = false
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bottomSheetView = LayoutInflater.from(context).inflate(R.layout.bottom_wheel_spinner_layout, null)
        // Restoring sets only the picker's value; selectedVal keeps its default until a change
        // event arrives or send reads the picker.
        savedInstanceState?.let {
            restoreTheData(it)
        }
        initViewAndData()
        return bottomSheetView
    }

    private fun restoreTheData(savedInstanceState: Bundle) {
        bottomSheetView?.findViewById<NumberPicker>(R.id.picker)?.let {
            val selectedValue = savedInstanceState.getInt(SELECTED_VALUE_KEY, 1)
            it.value = selectedValue

        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(SELECTED_VALUE_KEY, selectedVal)
    }

    /**
     * Cancelling the task means AsyncTask skips onPostExecute, so a sheet paused before loading
     * finishes keeps an unfilled picker.
     */
    override fun onPause() {
        super.onPause()
        loadTheReasonsToDecline.cancel(true)
    }

    private fun initViewAndData() {
        loadTheReasonsToDecline.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        initListener()
    }

    fun initListenerCustom(onSelectedReasonToDecline: OnSelectedReasonToDecline) {
        this.onSelectedReasonToDecline = onSelectedReasonToDecline
    }

    /**
     * A null or empty list is ignored and the previous task is kept. The new task only runs if
     * this is called before onCreateView, because initViewAndData executes whichever task is
     * stored at that moment.
     */
    fun initBottomWheelSpinner(declineReasons: List<DeclineReasonsModel>?) {
        declineReasons?.let {
            if (it.isNotEmpty()) {
                loadTheReasonsToDecline = LoadTheReasonsToDecline(it)
                bottomSheetView?.findViewById<NumberPicker>(R.id.picker)?.value = selectedVal
            }
        }
    }

    private fun initListener() {
        bottomSheetView?.findViewById<NumberPicker>(R.id.picker)?.setOnValueChangedListener(this)
        bottomSheetView?.findViewById<TextView>(R.id.closeButton)?.setOnClickListener(this)
        bottomSheetView?.findViewById<TextView>(R.id.sendButton)?.setOnClickListener(this)
    }

    /**
     * Keeps selectedVal in step with the wheel so that onSaveInstanceState stores the current
     * choice.
     */
    override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        selectedVal = newVal
    }

    /**
     * Both buttons dismiss the sheet before calling the listener. Send first reads the picker's
     * current value into selectedVal; for example, value 2 reports the reason at index 1 with
     * position 2.
     */
    override fun onClick(view: View?) {
        if (view === bottomSheetView?.findViewById<TextView>(R.id.closeButton)) {
            dismiss()
            onSelectedReasonToDecline?.onClose()
        } else if (view === bottomSheetView?.findViewById<TextView>(R.id.sendButton)) {
            dismiss()
            bottomSheetView?.findViewById<NumberPicker>(R.id.picker)?.let { selectedVal = it.value }
            // Index selectedVal - 1 requires the list to be loaded; while it is still empty the
            // sheet reports onClose, as if it were closed without a choice.
            val reason = stringListValuesOfReasonsToDecline.getOrNull(selectedVal - 1)
            if (reason != null) onSelectedReasonToDecline?.onReasonToDeclineSelected(reason, selectedVal)
            else onSelectedReasonToDecline?.onClose()
        }
    }
}
