/*
 * Shows two tappable text views that act as a pair of checkboxes, keeps each one's selected state
 * in a flag and passes taps on to a listener. It runs in one of two modes, chosen by whichever
 * init method was called last. initTermsAndPrivacyWithListener sets a terms-and-privacy mode,
 * while initTextViewWithCheckboxCustomViewWithCustomText and initOnlyOneOptionView set a list mode
 * that also carries texts and an adapter position. Every constructor inflates the layout and then
 * runs initListener, which records the text views' starting colors so restoreOptions can undo the
 * disabled look later. A tap flips the matching flag, redraws the ticks only in list mode, and
 * then calls the listener method for the current mode.
 */
package com.selvidor.mooveetapi.custom_view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.selvidor.mooveetapi.R
import com.selvidor.mooveetapi.extension.isTextViewTicked
import com.selvidor.mooveetapi.extension.setDrawable
import com.selvidor.mooveetapi.util.Constants
import kotlinx.android.synthetic.main.text_view_with_textbox_custom_view_layout.view.*

class TextViewWithCheckboxCustomView : FrameLayout, View.OnClickListener {

    private var isFirstOptionSelected : Boolean = false
    private var isSecondOptionSelected : Boolean = false
    // Decides both whether a tap redraws the ticks here and which listener method is called; only
    // initTermsAndPrivacyWithListener sets it to true.
    private var isComingFromTermsAndPrivacy : Boolean = false
    private var onTextViewWithCheckboxCustomViewListener :  OnTextViewWithCheckboxCustomViewListener? = null
    // Stays -1 until a list-mode init supplies a position; terms mode never sets it.
    private var adapterPosition: Int = -1
    // Captured once in initListener, before any init method changes colors, and used by
    // restoreOptions.
    private var defaultFirstTextColors: ColorStateList? = null
    private var defaultSecondTextColors: ColorStateList? = null

    constructor(context: Context) : super(context) {
        val inflater = LayoutInflater.from(context)
        val convertView = inflater.inflate(R.layout.text_view_with_textbox_custom_view_layout, null)
        addView(convertView)
        initListener()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        val convertView = inflater.inflate(R.layout.text_view_with_textbox_custom_view_layout, null)
        addView(convertView)
        initListener()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflater = LayoutInflater.from(context)
        val convertView = inflater.inflate(R.layout.text_view_with_textbox_custom_view_layout, null)
        addView(convertView)
        initListener()
    }

    fun initTermsAndPrivacyWithListener(isFirstViewTicked : Boolean, isSecondViewTicked : Boolean, onTextViewWithCheckboxCustomViewListener: OnTextViewWithCheckboxCustomViewListener) {
        isComingFromTermsAndPrivacy = true
        isFirstOptionSelected = isFirstViewTicked
        isSecondOptionSelected = isSecondViewTicked
        tickAcceptedViews(isFirstOptionSelected, isSecondOptionSelected)
        this.onTextViewWithCheckboxCustomViewListener = onTextViewWithCheckboxCustomViewListener
    }

    fun initTextViewWithCheckboxCustomViewWithCustomText(firstOptionText : String, isFirstOptionSelected: Boolean, secondOptionText : String, isSecondOptionSelected: Boolean, adapterPosition: Int, onTextViewWithCheckboxCustomViewListener: OnTextViewWithCheckboxCustomViewListener) {
        this.isFirstOptionSelected = isFirstOptionSelected
        this.isSecondOptionSelected = isSecondOptionSelected
        this.adapterPosition = adapterPosition
        isComingFromTermsAndPrivacy = false
        firstTextView.text = firstOptionText
        secondTextView.text = secondOptionText
        this.onTextViewWithCheckboxCustomViewListener = onTextViewWithCheckboxCustomViewListener
        // Undoes a disabled option left by an earlier initOnlyOneOptionView call on this same
        // view, bringing back both colors and click listeners.
        restoreOptions()
        tickAcceptedViews(isFirstOptionSelected, isSecondOptionSelected)
    }

    fun initOnlyOneOptionView(firstOptionText : String, isFirstOptionSelected: Boolean, secondOptionText : String, isSecondOptionSelected: Boolean, adapterPosition: Int, hasDineIn: Boolean, onTextViewWithCheckboxCustomViewListener: OnTextViewWithCheckboxCustomViewListener) {
        this.isFirstOptionSelected = isFirstOptionSelected
        this.isSecondOptionSelected = isSecondOptionSelected
        this.adapterPosition = adapterPosition
        isComingFromTermsAndPrivacy = false
        firstTextView.text = firstOptionText
        secondTextView.text = secondOptionText
        this.onTextViewWithCheckboxCustomViewListener = onTextViewWithCheckboxCustomViewListener
        restoreOptions()
        tickAcceptedViews(isFirstOptionSelected, isSecondOptionSelected)

        // hasDineIn true disables the first option and false disables the second. The disabled
        // view loses its click listener, so its flag keeps the value passed in, but that value is
        // still reported when the other view is tapped. This runs after tickAcceptedViews so the
        // disabled color and icon are the last look applied to that view.
        if (hasDineIn) {
            firstTextView.setTextColor(ContextCompat.getColor(context, R.color.light_grey))
            firstTextView.setDrawable(
                sideTag = Constants.RIGHT,
                drawableRes = R.drawable.ic_disable_checkbox
            )
            firstTextView.setOnClickListener(null)
        } else {
            secondTextView.setTextColor(ContextCompat.getColor(context, R.color.light_grey))
            secondTextView.setDrawable(
                sideTag = Constants.RIGHT,
                drawableRes = R.drawable.ic_disable_checkbox
            )
            secondTextView.setOnClickListener(null)
        }
    }

    private fun initListener() {
        defaultFirstTextColors = firstTextView.textColors
        defaultSecondTextColors = secondTextView.textColors
        firstTextView.setOnClickListener(this)
        secondTextView.setOnClickListener(this)
    }

    private fun restoreOptions() {
        defaultFirstTextColors?.let { firstTextView.setTextColor(it) }
        defaultSecondTextColors?.let { secondTextView.setTextColor(it) }
        firstTextView.setOnClickListener(this)
        secondTextView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Stays empty if the click comes from neither text view, and the empty tag is still sent
        // to the listener.
        var clickedViewTag = ""
        when(v) {
            firstTextView -> {
                isFirstOptionSelected = !isFirstOptionSelected
                clickedViewTag = "first_view"
            }
            secondTextView -> {
                isSecondOptionSelected = !isSecondOptionSelected
                clickedViewTag = "second_view"
            }
        }
        // In terms mode the ticks are not redrawn here; the listener gets the new flags and can
        // call tickAcceptedViews itself.
        if (!isComingFromTermsAndPrivacy)
            tickAcceptedViews(isFirstOptionSelected, isSecondOptionSelected)

        enableCorrectListener(clickedViewTag)
    }

    // Example: in list mode with both flags false, tapping the first view flips its flag to true
    // and calls onTextViewClickedForTick("first_view", the first view's text, true, false,
    // adapterPosition).
    private fun enableCorrectListener(clickedViewTag : String) {
        if (isComingFromTermsAndPrivacy) {
            onTextViewWithCheckboxCustomViewListener?.onTermOfUseOrPrivacyPolicyClicked(
                isFirstOptionSelected,
                isSecondOptionSelected,
                clickedViewTag
            )
        } else
            onTextViewWithCheckboxCustomViewListener?.onTextViewClickedForTick(
                clickedViewTag,
                firstTextView.text.toString(),
                isFirstOptionSelected,
                isSecondOptionSelected,
                adapterPosition
            )

    }

    // Only toggles isEnabled on both text views; the flags and click listeners stay as they are.
    fun disableOrEnableCheckBox(isEnabled: Boolean) {
        firstTextView.isEnabled = isEnabled
        secondTextView.isEnabled = isEnabled
    }

    fun tickAcceptedViews(isFirstViewTicked: Boolean, isSecondViewTicked: Boolean) {
        firstTextView.isTextViewTicked(isFirstViewTicked)
        secondTextView.isTextViewTicked(isSecondViewTicked)
    }

    interface OnTextViewWithCheckboxCustomViewListener {
        /**
         * Both methods have empty default bodies, so an implementer overrides only the one for the
         * mode it uses.
         */
        fun onTermOfUseOrPrivacyPolicyClicked(isTermOfUseAccepted: Boolean, isPrivacyPolicyAccepted: Boolean, tag : String) {}
        fun onTextViewClickedForTick(clickedViewTag : String, section: String, isFirstOptionSelected: Boolean, isSecondOptionSelected: Boolean, adapterPosition: Int) {}
    }
}
