/*
 * Wraps an inflated layout that holds a text input layout, its edit text and a bottom message, and
 * offers helpers to read, set, validate and color the entered text. initTextInputLayoutCustomView
 * must run first. It stores the OnGetText callback, sets up the field and attaches a
 * GenericTextWatcher that carries the caller's tag, with this view as its listener. Text changes
 * come back through onTextChangedWithTag, which passes the tag and text on to the stored callback.
 * setError and removeError switch between an error state, where the bottom message block is
 * hidden, and a normal state, where it shows again.
 */
package com.selvidor.mooveetapi.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.selvidor.mooveetapi.R
import com.selvidor.mooveetapi.extension.setCorrectTextColorBasedOnEditTextStatus
import com.selvidor.mooveetapi.util.Validations
import kotlinx.android.synthetic.main.single_text_input_with_bottom_text.view.*

class SingleTextInputWithBottomMessageCustomView : FrameLayout, GenericTextWatcher.TextWatcherTagListener {

    // Null until initTextInputLayoutCustomView runs, so text changes that arrive before then are
    // dropped by the safe call in onTextChangedWithTag.
    private var onGetText: OnGetText? = null

    constructor(context: Context) : super(context) {
        val inflater = LayoutInflater.from(context)
        val convertView = inflater.inflate(R.layout.single_text_input_with_bottom_text, null)
        addView(convertView)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        val convertView = inflater.inflate(R.layout.single_text_input_with_bottom_text, null)
        addView(convertView)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        val convertView = inflater.inflate(R.layout.single_text_input_with_bottom_text, null)
        addView(convertView)
    }

    fun initTextInputLayoutCustomView(
        tag: String,
        titleHint: String?,
        bottom_msg_text: String,
        bottom_msg_visibility: Int,
        onGetText: OnGetText,
        inputType: Int,
        imeOptions: Int
    ) {
        this.onGetText = onGetText

        singleEditText.inputType = inputType
        singleEditText.imeOptions = imeOptions

        singleTextInputLayout.hint = titleHint

        bottom_msg.text = bottom_msg_text
        bottom_msg.visibility = bottom_msg_visibility

        // The tag comes back with every change, so one OnGetText implementation can tell several
        // of these views apart.
        singleEditText.addTextChangedListener(GenericTextWatcher(tag = tag, listener = this))
    }


    fun setError(errorMessage: String) {
        singleTextInputLayout.error = errorMessage
        singleTextInputLayout.setErrorTextColor(ContextCompat.getColorStateList(context, R.color.orange))
        singleEditText.setTextColor(ContextCompat.getColor(context, R.color.white))

        // Hides the whole bottom message layout, not just bottom_msg, so the error text takes its
        // place; removeError shows it again.
        bottom_msg_layout.visibility = View.GONE
    }

    fun removeError() {
        singleTextInputLayout.error = null
        singleTextInputLayout.setErrorTextColor(ContextCompat.getColorStateList(context, R.color.white))
        singleEditText.setTextColor(ContextCompat.getColor(context, R.color.orange))

        bottom_msg_layout.visibility = View.VISIBLE
    }

    fun setTextColorsBasedOnFocus() {
        singleEditText.setCorrectTextColorBasedOnEditTextStatus()
    }

    fun checkTheEmailForValidation(): Boolean {
        // Reads the text as it is when called; which addresses pass is decided by
        // Validations.emailValidation.
        return Validations.emailValidation(singleEditText.text.toString())
    }

    fun isEditTextEmpty(): Boolean {
        return singleEditText.text.toString().isEmpty()
    }

    fun getTheSingleText(): String {
        return singleEditText.text.toString()
    }

    fun setTheTextToSingleText(email: String) {
        singleEditText.setText(email)
    }

    fun changeTextColor(color: Int) {
        singleEditText.setTextColor(color)
    }

    interface OnGetText {
        fun onGetText(tag: String, sequence: CharSequence?)
    }

    override fun onTextChangedWithTag(tag: String, sequence: CharSequence?) {
        onGetText?.onGetText(
            tag = tag,
            sequence = sequence
        )
    }
}
