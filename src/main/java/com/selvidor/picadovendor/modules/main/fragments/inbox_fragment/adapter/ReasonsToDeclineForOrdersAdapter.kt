/*
 * Shows the reasons for declining an order as a RecyclerView list of title rows, predefined reason
 * rows, one free-text custom reason row and a send button. showData replaces the backing list, and
 * getItemViewType maps each model's viewType ordinal to one of three holder classes. The holders
 * never change selection themselves. They pass radio clicks, text edits, the Done key and the send
 * tap to the listener, so a row's highlighting changes only when the list is rebound with new
 * isSelected values. Every holder reads the shared list through layoutPosition, so it must match
 * what is on screen.
 */
package com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.galnolix.cocoontemplate.database.DeclineReasonsModel
import com.selvidor.mooveetapi.extension.showAndHideViews
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.model.ReasonsToDeclineOrderModel

/**
 * The listener is declared var, and each holder reads it at event time rather than at bind time,
 * so a new value takes effect on the next click or keystroke.
 */
class ReasonsToDeclineForOrdersAdapter(var onReasonsToDeclineForOrdersAdapterListener: OnReasonsToDeclineForOrdersAdapterListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter keeps this one list object for its whole life and refills it in place, so
     * references handed out earlier stay in sync with it.
     */
    private var reasonsToDeclineOrderList : MutableList<ReasonsToDeclineOrderModel> = mutableListOf()

    /**
     * Returns the backing mutable list itself, typed as read-only, so the caller sees every later
     * showData refill.
     */
    fun getAdapterList(): List<ReasonsToDeclineOrderModel> = reasonsToDeclineOrderList

    /**
     * The argument must be a different object from the backing list. Passing the list from
     * getAdapterList would leave it empty, because clear runs before addAll on the same object.
     */
    fun showData(declineReasonsList: List<ReasonsToDeclineOrderModel>) {
        reasonsToDeclineOrderList.clear()
        reasonsToDeclineOrderList.addAll(declineReasonsList)
        // Rebinds every row, which is how a changed isSelected flag reaches the radio buttons and
        // backgrounds.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // TITLE and DECLINE_REASON inflate the same layout into the same holder class; the bind
        // step tells them apart.
        return if(viewType == ReasonsToDeclineOrderModel.ViewType.TITLE.ordinal){
            ReasonsToDeclineViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.reasons_to_decline_for_orders_to_approved__layout, parent, false))
        } else if(viewType == ReasonsToDeclineOrderModel.ViewType.DECLINE_REASON.ordinal){
            ReasonsToDeclineViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.reasons_to_decline_for_orders_to_approved__layout, parent, false))
        } else if(viewType == ReasonsToDeclineOrderModel.ViewType.CUSTOM_REASON.ordinal){
            CustomReasonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.custom_decline_reason_layout, parent, false))
        }
        else {
            // Any ordinal not matched above, including the button row's, gets the single-button
            // layout.
            return ButtonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.single_button_layout_30_margin_top, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Returns the enum ordinal, the same values onCreateViewHolder compares against.
        return reasonsToDeclineOrderList[position].viewType.ordinal
    }

    override fun getItemCount(): Int {
        return reasonsToDeclineOrderList.size
    }

    /**
     * Dispatches on the holder's class because all three holders share the RecyclerView.ViewHolder
     * base type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ReasonsToDeclineViewHolder) {
            holder.bindData(reasonsToDeclineOrderList[position], position)
        } else if(holder is CustomReasonViewHolder) {
            holder.bindData(reasonsToDeclineOrderList[position])
        } else if(holder is ButtonViewHolder) {
            holder.bindData()
        }

    }

    /**
     * Serves both title rows and predefined reason rows, choosing between them by whether the
     * model carries a declineReason.
     */
    inner class ReasonsToDeclineViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener{

        fun bindData(declineReasonsModel: ReasonsToDeclineOrderModel, position: Int) {

            // Styling runs first and sets the checked state on every bind, so a recycled view
            // never keeps the look of the row it showed before.
            setSelectedReason(declineReasonsModel)

            // With a null declineReason the title text is hidden and the radio button shown.
            // Otherwise the title is shown, the radio is hidden, and the radio's label is set to
            // reason_text.
            if(declineReasonsModel.declineReason == null) {
                itemView.findViewById<TextView>(R.id.selectReasonTitleTextView).showAndHideViews(false)

                itemView.findViewById<RadioButton>(R.id.declineReasonRadioButton).showAndHideViews(true)

            } else {
                itemView.findViewById<TextView>(R.id.selectReasonTitleTextView).showAndHideViews(true)

                itemView.findViewById<RadioButton>(R.id.declineReasonRadioButton).showAndHideViews(false)

                itemView.findViewById<RadioButton>(R.id.declineReasonRadioButton).text = declineReasonsModel.declineReason?.reason_text
            }


            // Re-attached on every bind so that a recycled view reports clicks through this
            // holder.
            itemView.findViewById<RadioButton>(R.id.declineReasonRadioButton).setOnClickListener(this)


        }

        private fun setSelectedReason(declineReasonsModel: ReasonsToDeclineOrderModel) {
            if(declineReasonsModel.isSelected) {
                itemView.findViewById<ConstraintLayout>(R.id.reasonsOfDeclineForOrdersLayout).setBackgroundColor(ContextCompat.getColor(itemView.context,R.color.F8_white))

                itemView.findViewById<RadioButton>(R.id.declineReasonRadioButton).setTextColor(ContextCompat.getColor(itemView.context,R.color.orange))

                itemView.findViewById<RadioButton>(R.id.declineReasonRadioButton).isChecked = true
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.reasonsOfDeclineForOrdersLayout).setBackgroundColor(ContextCompat.getColor(itemView.context,R.color.white))

                itemView.findViewById<RadioButton>(R.id.declineReasonRadioButton).setTextColor(ContextCompat.getColor(itemView.context,R.color.black))

                itemView.findViewById<RadioButton>(R.id.declineReasonRadioButton).isChecked = false
            }
        }

        override fun onClick(v: View?) {
            when(v) {
                itemView.findViewById<RadioButton>(R.id.declineReasonRadioButton) -> {
                    // Reads the model at the current layoutPosition, throws if that row has no
                    // declineReason, and sends an empty custom text.
                    onReasonsToDeclineForOrdersAdapterListener.onDeclineReasonSelect(reasonsToDeclineOrderList[layoutPosition].declineReason!!, "", layoutPosition)
                }
            }
        }

    }

    /**
     * Acts as its own TextWatcher, so customReason follows what the user types in the EditText.
     */
    inner class CustomReasonViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener, TextWatcher {

        /**
         * Starts empty for each new holder instance and is then overwritten on every text change.
         */
        var customReason = ""


        fun bindData(declineReasonsModel: ReasonsToDeclineOrderModel) {

            setSelectedReason(declineReasonsModel.isSelected)

            checkIfEditTextIsFocus()

            handleSoftKeyDoneButtonFunctionality()

            itemView.findViewById<RadioButton>(R.id.customDeclineReasonRadioButton).setOnClickListener(this)

            // Removing before adding keeps one watcher per holder; without it, repeated binds
            // would stack watchers and call the listener several times per keystroke.
            itemView.findViewById<EditText>(R.id.customReasonEditText).removeTextChangedListener(this)

            itemView.findViewById<EditText>(R.id.customReasonEditText).addTextChangedListener(this)

        }

        /**
         * A selected row gets focus, the keyboard and an enabled field. An unselected row gets its
         * text cleared and its field disabled.
         */
        private fun setSelectedReason(isCustomReasonSelected: Boolean) {
            if(isCustomReasonSelected) {
                itemView.findViewById<EditText>(R.id.customReasonEditText).requestFocus()

                showSoftKeyboard(itemView.findViewById(R.id.customReasonEditText))

                itemView.findViewById<ConstraintLayout>(R.id.customDeclineReasonLayout).setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.F8_white))

                itemView.findViewById<RadioButton>(R.id.customDeclineReasonRadioButton).setTextColor(ContextCompat.getColor(itemView.context, R.color.orange))

                itemView.findViewById<RadioButton>(R.id.customDeclineReasonRadioButton).isChecked = true

                itemView.findViewById<EditText>(R.id.customReasonEditText).isEnabled = true

            } else {
                itemView.findViewById<EditText>(R.id.customReasonEditText).clearFocus()

                hideSoftKeyboard(itemView.findViewById(R.id.customReasonEditText))

                // On a rebind, the watcher from the previous bind is still attached here, so
                // clearing the text fires onTextChanged. The listener then receives an empty
                // custom reason.
                itemView.findViewById<EditText>(R.id.customReasonEditText).text.clear()

                itemView.findViewById<ConstraintLayout>(R.id.customDeclineReasonLayout).setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.white))

                itemView.findViewById<RadioButton>(R.id.customDeclineReasonRadioButton).setTextColor(ContextCompat.getColor(itemView.context, R.color.black))

                itemView.findViewById<RadioButton>(R.id.customDeclineReasonRadioButton).isChecked = false

                // Keeps the field disabled, so the user cannot type until the row is selected
                // again.
                itemView.findViewById<EditText>(R.id.customReasonEditText).isEnabled = false
            }
        }

        private fun checkIfEditTextIsFocus() {
            // Also runs after the clearFocus call in setSelectedReason, so deselecting this row
            // hides the keyboard through two paths.
            itemView.findViewById<EditText>(R.id.customReasonEditText).onFocusChangeListener = View.OnFocusChangeListener{ view, hasFocus ->
                if (!hasFocus) {
                    hideSoftKeyboard(view as EditText)
                }
            }
        }

        private fun handleSoftKeyDoneButtonFunctionality() {
            itemView.findViewById<EditText>(R.id.customReasonEditText).setOnEditorActionListener { view, actionId, _ ->
                // "Done" on an empty custom reason deselects everything; any other action just hides the keyboard
                if (actionId == EditorInfo.IME_ACTION_DONE && customReason == "") {
                    onReasonsToDeclineForOrdersAdapterListener.onUnselectedAllReasons()
                } else {
                    hideSoftKeyboard(view as EditText)
                }
                // Returning true consumes every editor action, so the IME's default handling never
                // runs.
                true
            }
        }

        private fun showSoftKeyboard(editText: EditText?){
            if (editText == null) return
            // The forced cast fails if the service is null. toggleSoftInput flips the keyboard's
            // visibility rather than only showing it.
            val imm = itemView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm!!.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
        fun hideSoftKeyboard(editText: EditText?){
            if (editText == null) return
            val imm = itemView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Hides using the field's window token with no flags.
            imm.hideSoftInputFromWindow(editText.windowToken,0)
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            customReason = ""
            // Typing "late" fires this four times, ending with customReason set to "late".
            customReason = s.toString()
            // Sends the whole backing list, an empty DeclineReasonsModel and the current text, so
            // the listener can tell a custom entry from a predefined one.
            onReasonsToDeclineForOrdersAdapterListener.onCustomDeclineReasonValueChanged(reasonsToDeclineOrderList, DeclineReasonsModel(), customReason, layoutPosition)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
        }

        override fun onClick(v: View?) {
            when(v) {
                itemView.findViewById<RadioButton>(R.id.customDeclineReasonRadioButton) -> {
                    // A radio click reports an empty DeclineReasonsModel together with whatever
                    // text has been typed so far.
                    onReasonsToDeclineForOrdersAdapterListener.onDeclineReasonSelect(DeclineReasonsModel(), customReason, layoutPosition)
                }
            }
        }
    }

    inner class ButtonViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), View.OnClickListener{

        fun bindData() {
            // Sets the label from the string resource on every bind.
            itemView.findViewById<TextView>(R.id.sendDecline).text = itemView.context.getString(R.string.send_decline)

            itemView.findViewById<TextView>(R.id.sendDecline).setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            when(v) {
                itemView.findViewById<TextView>(R.id.sendDecline) -> {
                    onReasonsToDeclineForOrdersAdapterListener.onSendDecline()
                }
            }
        }
    }

    /**
     * Collects every event the rows raise. Only the implementer can change selection and then call
     * showData again.
     */
    interface OnReasonsToDeclineForOrdersAdapterListener{
        fun onUnselectedAllReasons()
        fun onCustomDeclineReasonValueChanged(adapterList: List<ReasonsToDeclineOrderModel>, declineReason: DeclineReasonsModel, customDeclineReason: String, adapterPosition: Int)
        fun onSendDecline()
        fun onDeclineReasonSelect(declineReason: DeclineReasonsModel, customDeclineReason: String,adapterPosition: Int)
    }
}
