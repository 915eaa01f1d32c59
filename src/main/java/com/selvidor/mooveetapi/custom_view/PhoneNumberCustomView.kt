/*
 * Wraps a country-code picker and a phone number field in one FrameLayout; the picker reads the
 * digits typed in the field and reports validity changes back to this view. Picking a country
 * updates the stored code and the label. Each validity change sends the listener the selected code
 * with a plus, the full number and the row position. Hosts prefill the field with setText or the
 * init method, and can set the code and label by hand with setCountryCode.
 */
package com.selvidor.mooveetapi.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.hbb20.CountryCodePicker
import com.selvidor.mooveetapi.R
import com.selvidor.mooveetapi.extension.removeCountryCode
import kotlinx.android.synthetic.main.phone_number_custom_view_layout.view.*

class PhoneNumberCustomView : FrameLayout, View.OnClickListener,
    CountryCodePicker.OnCountryChangeListener, CountryCodePicker.PhoneNumberValidityChangeListener {
    constructor(context: Context) : super(context) {
        addView(LayoutInflater.from(context).inflate(R.layout.phone_number_custom_view_layout, null))
        initCountryPicker()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        addView(LayoutInflater.from(context).inflate(R.layout.phone_number_custom_view_layout, null))
        initCountryPicker()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        addView(LayoutInflater.from(context).inflate(R.layout.phone_number_custom_view_layout, null))
        initCountryPicker()
    }

    // As a property initializer this is set before any constructor body, so initCountryPicker
    // selects phone code 357 at creation.
    private var countryCode: String = "357"
    private var phoneNumber: String = ""
    // Stays -1 unless initOnPhoneNumberCustomViewListener sets it. It is only echoed back in
    // onPhoneValid, so a list can tell its rows apart.
    private var adapterPosition: Int = -1


    interface OnPhoneNumberCustomViewListener {
        /**
         * The empty default body lets implementers leave this method out.
         */
        fun onPhoneValid(
            countryCode: String,
            phoneNumber: String,
            isValidNumber: Boolean,
            adapterPosition: Int
        ){}
    }

    private var onPhoneNumberCustomViewListener: OnPhoneNumberCustomViewListener? = null


    fun initOnPhoneNumberCustomViewListener(
        adapterPosition: Int,
        phoneNumber: String,
        onPhoneNumberCustomViewListener: OnPhoneNumberCustomViewListener
    ) {
        // Prefill is skipped for an empty string and for the literal text "null"; the hint is set
        // either way.
        if (phoneNumber.length > 0 && phoneNumber != "null") {
            phoneNumberEditText.removeCountryCode(phoneNumber)
        }
            phoneNumberTextInputLayout.setHint(context.getString(R.string.phone_number))

        this.adapterPosition = adapterPosition
        this.onPhoneNumberCustomViewListener = onPhoneNumberCustomViewListener
    }


    fun initOnPhoneCustomeViewListener(onPhoneNumberCustomViewListener: OnPhoneNumberCustomViewListener) {
        this.onPhoneNumberCustomViewListener = onPhoneNumberCustomViewListener
    }


    private fun initCountryPicker() {
        var countryCodeStr = country_picker.getDefaultCountryCodeWithPlus()
        country_picker.setCountryForPhoneCode(countryCode.toInt());

        // Registering the field lets the picker read its digits for getFullNumberWithPlus and the
        // validity callbacks. With auto-formatting off, the field keeps the text as typed.
        country_picker.registerCarrierNumberEditText(phoneNumberEditText)
        country_picker.setNumberAutoFormattingEnabled(false);

        phonePickerTextView.setOnClickListener(this)
        down_arrow_image_view.setOnClickListener(this)
        phonePickerBottomLineView.setOnClickListener(this)

        country_picker.setOnCountryChangeListener(this)
        country_picker.setPhoneNumberValidityChangeListener(this)

    }

    override fun onClick(viewClicked: View?) {
        if (viewClicked == phonePickerTextView ||
            viewClicked == down_arrow_image_view
        ) {
            launchCountryPicker()
        }
    }


    private fun launchCountryPicker() {
        country_picker.launchCountrySelectionDialog();
    }


    // Spaces and the plus sign are stripped from the code before it is stored; the label shows it
    // with the plus in parentheses.
    override fun onCountrySelected() {
        var countryCodeStr = country_picker.getSelectedCountryCodeWithPlus()
        countryCode = countryCodeStr.replace(" ", "").removePrefix("+")
        // For example, "+357" is stored as "357" and shown as "(+357)".
        phonePickerTextView.setText("(+" + countryCode + ")")


    }

    // phoneNumber is refreshed here from the picker, so it holds the full number with plus as of
    // the last validity change. The code that is sent comes from the picker's selection, not from
    // the stored countryCode.
    override fun onValidityChanged(isValidNumber: Boolean) {
        Log.d("onValidityChanged", country_picker.getSelectedCountryCode())

        phoneNumber = country_picker.getFullNumberWithPlus()

        onPhoneNumberCustomViewListener?.onPhoneValid(
            "+${country_picker.getSelectedCountryCode()}",
            phoneNumber,
            isValidNumber,
            adapterPosition
        )
    }

    fun setText(phoneNumber: String?) {
        if(phoneNumber != null){
            phoneNumberEditText.removeCountryCode(phoneNumber)
        }
    }

    fun getCountryCode(): String {
        return countryCode
    }

    // A null or empty value falls back to 357. Only the stored code and the label change here; the
    // picker's own selection is left as it was.
    fun setCountryCode(countryCodeLocal: String?) {
        if(countryCodeLocal == null || countryCodeLocal?.length == 0) {
            countryCode = "357"
            phonePickerTextView.setText("+357" + "")
        }
        else
        {
            countryCode = countryCodeLocal.toString()
            phonePickerTextView.setText("+" + countryCodeLocal?.toString() + "")
        }
    }


    // Returns the raw field text, not the full number kept in phoneNumber.
    fun getPhoneNumber(): String {
        return phoneNumberEditText.text.toString()
    }
}
