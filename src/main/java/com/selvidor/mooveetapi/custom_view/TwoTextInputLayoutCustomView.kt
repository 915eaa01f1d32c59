/*
 * Shows an email field and a password field with a login button, and reports to a
 * TwoTextInputLayoutListener. Each constructor inflates the layout and runs initListener, which
 * attaches a tagged GenericTextWatcher to both fields and a click listener to the button. Each
 * text change updates the matching string copy. The button is then enabled and restyled only while
 * both copies are non-empty, and in that case the listener also receives both values. The listener
 * is set later by initMerchantLoginWithListener, so events before then update state but reach no
 * one.
 */
package com.selvidor.mooveetapi.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.selvidor.mooveetapi.R
import kotlinx.android.synthetic.main.two_text_input_layout_custom_view_layout.view.*

class TwoTextInputLayoutCustomView : FrameLayout, GenericTextWatcher.TextWatcherTagListener, View.OnClickListener {

    private var twoTextInputLayoutListener : TwoTextInputLayoutListener? = null

    private val FIRST_EDIT_TEXT = "first_edit_text"
    private val SECOND_EDIT_TEXT = "second_edit_text"
    // Copies of the field contents that onTextChangedWithTag keeps current; the button state comes
    // from these, not from reading the fields.
    private var emailAddress = ""
    private var password = ""

    constructor(context: Context) : super(context) {
        val inflater = LayoutInflater.from(context)
        val convertView = inflater.inflate(R.layout.two_text_input_layout_custom_view_layout, null)
        addView(convertView)
        initListener()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        val convertView = inflater.inflate(R.layout.two_text_input_layout_custom_view_layout, null)
        addView(convertView)
        initListener()
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        val convertView = inflater.inflate(R.layout.two_text_input_layout_custom_view_layout, null)
        addView(convertView)
        initListener()
    }

    fun initMerchantLoginWithListener(twoTextInputLayoutListener: TwoTextInputLayoutListener) {
        this.twoTextInputLayoutListener = twoTextInputLayoutListener

    }

    private fun initListener() {
        firstInputEditText.addTextChangedListener(GenericTextWatcher(FIRST_EDIT_TEXT, this))
        secondInputEditText.addTextChangedListener(GenericTextWatcher(SECOND_EDIT_TEXT, this))
        loginButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v) {
            loginButton -> {
                twoTextInputLayoutListener?.onLoginButtonClicked()
            }
        }
    }

    override fun onTextChangedWithTag(tag: String, sequence: CharSequence?) {
        // Any tag other than FIRST_EDIT_TEXT is treated as the password field.
        if (tag == FIRST_EDIT_TEXT)
            emailAddress = sequence.toString()
        else
            password = sequence.toString()

        // Example: typing "a" in the first field leaves password empty, so the button stays
        // disabled. Typing "b" in the second field then enables it and reports ("a", "b"), and
        // every later change while both are non-empty reports again.
        if (checkIfBothEditTextAreFilled()) {
            enableOrDisableLoginButton(true)
            twoTextInputLayoutListener?.onEmailAddressAndPasswordFilled(emailAddress, password)
        } else
            enableOrDisableLoginButton(false)
    }
    private fun enableOrDisableLoginButton(shouldEnableLoginButton: Boolean) {
        if (shouldEnableLoginButton) {
            loginButton.isEnabled = true
            loginButton.background = ContextCompat.getDrawable(context, R.drawable.white_23_radius_background)
        } else {
            loginButton.isEnabled = false
            loginButton.background = ContextCompat.getDrawable(context, R.drawable.white_with_opacity_30_background_with_corners_23)
        }
    }

    private fun checkIfBothEditTextAreFilled() : Boolean {
        return emailAddress.isNotEmpty() && password.isNotEmpty()
    }

    interface TwoTextInputLayoutListener {
        fun onLoginButtonClicked()
        fun onEmailAddressAndPasswordFilled(emailAddress : String, password : String)
    }
}
