/*
 * A FrameLayout that inflates one text input layout and is set up by one of several init methods,
 * either as a typed field that reports edits or as a non-focusable field that acts as a button,
 * drop-down or deletable entry. Every init stores the listener, adapter position and tag through
 * valuesToGlobalVariables; taps reach onClick and text changes arrive from GenericTextWatcher in
 * onTextChangedWithTag. The mode flags are written only by the init methods that take them, and by
 * isForVATAndCategories, so a reused view keeps flag values from an earlier init.
 * isForVATAndCategories must be called before the first tap for drop-down routing to apply.
 */
package com.selvidor.mooveetapi.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import com.selvidor.mooveetapi.R
import com.selvidor.mooveetapi.extension.setCorrectInputType
import com.selvidor.mooveetapi.extension.setCorrectTextColorBasedOnEditTextStatus
import kotlinx.android.synthetic.main.single_text_input_custom_view_layout.view.*

class SingleTextInputCustomView : FrameLayout, GenericTextWatcher.TextWatcherTagListener,
    View.OnClickListener {

    // View variables holders
    private var onSingleTextInputCustomViewListener: OnSingleTextInputCustomViewListener? = null
    // Set only by the drop-down init and handed unchanged to onVATAndSelectCategoryClicked; it
    // stays null for every other setup.
    private var valuesList: List<Any>? = null
    private var hintMessageForOpeningHoursAndDays: String = ""

    // System variables holders
    private var adapterPosition: Int = -1
    // Sent back in every text and click callback so one listener can tell fields apart; the
    // opening-hours and plain drawable-with-watcher inits store an empty string, and onClick
    // compares it with CATEGORY.
    private var tag: String = ""

    // Class data types
    private var isComingFromMapSection: Boolean = false
    // When true, text changes are held back and reported only when the field loses focus.
    private var isComingFromEditCategoryOrAddItem: Boolean = false
    private var isComingFromOpeningHoursAndDays: Boolean = false
    // Chooses which click callback onClick fires.
    private var isForVATAndCategories: Boolean = false

    // Tag values that callers pass in and get back in callbacks; this class compares only CATEGORY
    // itself.
    companion object {
        const val RESTAURANT = "restaurant"
        const val CUISINE_TYPE = "cuisine_type"
        const val POST_CODE = "post_code"
        const val PICK_LOCATION = "pick_location"
        const val COUNTRY = "country"
        const val CITY = "city"
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        const val CATEGORY = "category"
        const val STREET = "street"
        const val NUMBER = "number"
        const val VAT_RATE = "vat_rate"
        const val CURRENT_PASSWORD_TAG = "current_password_tag"
        const val MAX_GUEST = "max_guest"

    }

    // Each constructor inflates the layout with no parent and adds it as the only child, so the
    // synthetic singleEditText and singleTextInputLayout accessors resolve inside it.
    constructor(context: Context) : super(context) {
        this.addView(LayoutInflater.from(this.context).inflate(R.layout.single_text_input_custom_view_layout, null))
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.addView(LayoutInflater.from(this.context).inflate(R.layout.single_text_input_custom_view_layout, null))

    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.addView(LayoutInflater.from(this.context).inflate(R.layout.single_text_input_custom_view_layout, null))
    }

    // "0" is treated like an empty value. For example, actualValue "0" clears the text and leaves
    // only the hint, so numeric fields do not show a zero. The watcher is added after setText, so
    // the initial value is not reported.
    fun initSingleTextInputCustomViewWithValue(
        tag: String,
        hintMessage: String,
        actualValue: String,
        adapterPosition: Int,
        onSingleTextInputCustomViewListener: OnSingleTextInputCustomViewListener
    ) {
        valuesToGlobalVariables(onSingleTextInputCustomViewListener, adapterPosition, tag)
        if (actualValue.isNotEmpty() && actualValue != "0") {
            singleTextInputLayout.hint = hintMessage
            singleEditText.setText(actualValue)
        } else {
            singleTextInputLayout.hint = hintMessage
            singleEditText.setText("")
        }
        singleEditText.setCorrectTextColorBasedOnEditTextStatus()
        initTextWatcherListener()

    }

    // Unlike the previous init, the empty branch does not clear the text, so any earlier text
    // stays in the field.
    fun initSingleTextInputCustomViewWithValueAndInputType(
        tag: String,
        hintMessage: String,
        actualValue: String,
        inputType: Int,
        onSingleTextInputCustomViewListener: OnSingleTextInputCustomViewListener
    ) {
        if (actualValue.isNotEmpty() && actualValue != "0") {
            singleTextInputLayout.hint = hintMessage
            singleEditText.setText(actualValue)
        } else {
            singleTextInputLayout.hint = hintMessage
        }
        singleEditText.setCorrectTextColorBasedOnEditTextStatus()

        singleEditText.inputType = inputType

        // No position is taken here, so the stored adapterPosition is passed back unchanged.
        valuesToGlobalVariables(onSingleTextInputCustomViewListener, adapterPosition, tag)
        initTextWatcherListener()

    }

    // The field cannot take focus, so a tap opens no keyboard and only fires onClick.
    fun initSingleTextInputCustomViewWithClickListenerOnly(
        tag: String,
        hintMessage: String,
        actualMessage: String,
        adapterPosition: Int,
        onSingleTextInputCustomViewListener: OnSingleTextInputCustomViewListener
    ) {
        setTextWithoutShowingHintWhenEditTextIsFilled(hintMessage, actualMessage)
        singleEditText.setCorrectTextColorBasedOnEditTextStatus()
        stopEditTextFromBeFocusable()
        valuesToGlobalVariables(onSingleTextInputCustomViewListener, adapterPosition, tag)

        singleEditText.setOnClickListener(this)

    }

    // isComingFromMapSection is kept so onClick can forward it in onSingleTextViewClickListener.
    fun initSingleTextInputCustomViewWithDrawable(
        tag: String,
        hintMessage: String,
        cuisineType: String,
        drawable: Int,
        isComingFromMapSection: Boolean,
        adapterPosition: Int,
        onSingleTextInputCustomViewListener: OnSingleTextInputCustomViewListener
    ) {
        setTextWithoutShowingHintWhenEditTextIsFilled(hintMessage, cuisineType)
        singleEditText.setCorrectTextColorBasedOnEditTextStatus()
        stopEditTextFromBeFocusable()
        singleEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
        valuesToGlobalVariables(onSingleTextInputCustomViewListener, adapterPosition, tag)

        this.isComingFromMapSection = isComingFromMapSection

        singleEditText.setOnClickListener(this)

    }

    // The list reaches onVATAndSelectCategoryClicked only when isForVATAndCategories(true) was
    // called and the tag is CATEGORY; otherwise a tap fires the generic click callback.
    fun initSingleTextInputCustomViewWithDrawableAndDropDownList(
        tag: String,
        hintMessage: String,
        selectedValue: String,
        valuesList: List<Any>,
        drawable: Int,
        adapterPosition: Int,
        onSingleTextInputCustomViewListener: OnSingleTextInputCustomViewListener
    ) {
        setTextWithoutShowingHintWhenEditTextIsFilled(hintMessage, selectedValue)
        singleEditText.setCorrectTextColorBasedOnEditTextStatus()
        stopEditTextFromBeFocusable()
        singleEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
        valuesToGlobalVariables(onSingleTextInputCustomViewListener, adapterPosition, tag)

        this.valuesList = valuesList

        singleEditText.setOnClickListener(this)

    }

    // A filled field blanks the hint so the label does not float above the text. An empty field
    // shows the hint with animation turned off.
    fun initSingleTextInputCustomViewForOpeningDaysAndHours(
        hintMessage: String,
        message: String,
        drawable: Int,
        adapterPosition: Int,
        isComingFromOpeningHoursAndDays: Boolean,
        onSingleTextInputCustomViewListener: OnSingleTextInputCustomViewListener
    ) {
        if (message.isNotEmpty()) {
            singleTextInputLayout.hint = ""
            singleEditText.setText(message)
        } else {
            singleEditText.setText("")
            singleTextInputLayout.isHintAnimationEnabled = false
            singleTextInputLayout.hint = hintMessage
        }

        singleEditText.setCorrectTextColorBasedOnEditTextStatus()

        stopEditTextFromBeFocusable()
        singleEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
        // The drawable is set just before this call, which matters because the touch handler reads
        // the right compound drawable.
        setListenerToDrawable()

        this.isComingFromOpeningHoursAndDays = isComingFromOpeningHoursAndDays
        this.hintMessageForOpeningHoursAndDays = hintMessage

        // The empty tag means onClick reports "" together with isComingFromOpeningHoursAndDays.
        valuesToGlobalVariables(onSingleTextInputCustomViewListener, adapterPosition, "")

        singleEditText.setOnClickListener(this)

    }

    // On ACTION_UP, a touch inside the rightmost drawable-width strip counts as delete. For
    // example, with a width of 600 and a drawable of 48, any x of 552 or more calls onDeleteItem
    // and returns true, which consumes the event so onClick does not fire. Other touches return
    // false and fall through to the normal click.
    private fun setListenerToDrawable() {
        singleEditText.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event != null) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        val x = event.x
                        // Index 2 is the right compound drawable, used as the delete button
                        if (x >= (singleEditText.width - singleEditText.compoundDrawables[2].bounds.width())) {

                            onSingleTextInputCustomViewListener?.onDeleteItem(
                                singleEditText.text.toString(),
                                adapterPosition
                            )

                            singleEditText.clearFocus()

                            return true
                        }
                    }
                }
                return false
            }

        })
    }

    // Works like the opening-hours setup but without the hint-animation change. Here the drawable
    // is also set before setListenerToDrawable.
    fun initSingleTextInputCustomViewForSpecialDatesCustomView(
        tag: String,
        hintMessage: String,
        actualMessage: String,
        adapterPosition: Int,
        drawable: Int,
        onSingleTextInputCustomViewListener: OnSingleTextInputCustomViewListener
    ) {
        setTextWithoutShowingHintWhenEditTextIsFilled(hintMessage, actualMessage)
        singleEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
        singleEditText.setCorrectTextColorBasedOnEditTextStatus()
        stopEditTextFromBeFocusable()

        singleEditText.setOnClickListener(this)

        setListenerToDrawable()

        valuesToGlobalVariables(onSingleTextInputCustomViewListener, adapterPosition, tag)

    }

    // The field stays focusable, so the user can type, while a tap also fires onClick.
    fun initSingleTextInputCustomViewWithDrawableAndTextWatcher(
        hintMessage: String,
        actualValue: String,
        drawable: Int,
        isComingFromMapSection: Boolean,
        isComingFromEditCategoryOrAddItem: Boolean,
        adapterPosition: Int,
        onSingleTextInputCustomViewListener: OnSingleTextInputCustomViewListener
    ) {
        setTextWithoutShowingHintWhenEditTextIsFilled(hintMessage, actualValue)
        singleEditText.setCorrectTextColorBasedOnEditTextStatus()
        singleEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)

        // The empty tag is what onTextChange and onSingleTextViewClickListener receive from this
        // field.
        valuesToGlobalVariables(onSingleTextInputCustomViewListener, adapterPosition, "")
        initTextWatcherListener()

        this.isComingFromEditCategoryOrAddItem = isComingFromEditCategoryOrAddItem
        this.isComingFromMapSection = isComingFromMapSection

        singleEditText.setOnClickListener(this)

    }

    fun initSingleTextInputCustomViewWithDrawableAndTextWatcherAndTag(
        tag: String,
        hintMessage: String,
        actualValue: String,
        drawable: Int,
        adapterPosition: Int,
        onSingleTextInputCustomViewListener: OnSingleTextInputCustomViewListener
    ) {
        setTextWithoutShowingHintWhenEditTextIsFilled(hintMessage, actualValue)
        singleEditText.setCorrectTextColorBasedOnEditTextStatus()

        // A drawable of -1 means no end icon is set.
        if (drawable != -1) {
            singleEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0)
        }

        valuesToGlobalVariables(onSingleTextInputCustomViewListener, adapterPosition, tag)
        initTextWatcherListener()

        // Always turns on deferred reporting, so edits reach the listener only on focus loss.
        isComingFromEditCategoryOrAddItem = true

        singleEditText.setOnClickListener(this)

    }

    // When a value is present, the hint is blanked so the label does not show over filled text;
    // otherwise the hint alone is shown.
    private fun setTextWithoutShowingHintWhenEditTextIsFilled(
        hintMessage: String,
        actualValue: String
    ) {
        singleEditText.setText("")

        if (actualValue.isNotEmpty()) {
            singleTextInputLayout.hint = ""
            singleEditText.setText(actualValue)
        } else {
            singleTextInputLayout.hint = hintMessage
        }

    }

    // If a watcher is registered, this setText passes through onTextChangedWithTag like a user
    // edit.
    fun onRestoreData(text: String) {
        singleEditText.setText(text)
    }

    // Called by every init; this is the shared state that onClick, the touch handler and the text
    // callbacks read.
    private fun valuesToGlobalVariables(
        onSingleTextInputCustomViewListener: OnSingleTextInputCustomViewListener?,
        adapterPosition: Int,
        tag: String
    ) {
        this.onSingleTextInputCustomViewListener = onSingleTextInputCustomViewListener
        this.adapterPosition = adapterPosition

        this.tag = tag

    }

    // Used by the click-only setups so a tap goes to onClick instead of opening the keyboard.
    fun stopEditTextFromBeFocusable() {
        singleEditText.isFocusableInTouchMode = false
        singleEditText.isFocusable = false
    }

    fun startEditTextFromBeFocusable() {
        singleEditText.isFocusableInTouchMode = true
        singleEditText.isFocusable = true
    }

    // Each call adds one more watcher, and earlier ones are not removed. The watcher's own tag is
    // empty; onTextChangedWithTag reports the stored field tag instead.
    private fun initTextWatcherListener() {
        singleEditText.addTextChangedListener(GenericTextWatcher("", this))
    }

    // In deferred mode, each change replaces the focus listener with one that holds the latest
    // text. For example, typing "Pizza" installs five listeners in turn, and only the last one
    // reports "Pizza" when focus leaves, and only if the text is not empty. That listener stays
    // installed, so a later focus loss reports the same text again. In the other mode, every
    // change is reported at once.
    override fun onTextChangedWithTag(tag: String, charSequence: CharSequence?) {
        if (isComingFromEditCategoryOrAddItem) {
            singleEditText.onFocusChangeListener = object : OnFocusChangeListener {
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    if (!hasFocus) {

                        if (charSequence?.length!! > 0) {
                            onSingleTextInputCustomViewListener?.onTextChange(
                                this@SingleTextInputCustomView.tag,
                                charSequence.toString(),
                                adapterPosition
                            )
                        }
                    }
                }

            }
        } else {
            onSingleTextInputCustomViewListener?.onTextChange(
                this.tag,
                charSequence.toString(),
                adapterPosition
            )
        }

    }

    // The VAT/category branch does nothing for tags other than CATEGORY. Every other setup sends
    // the current text and both origin flags to the generic callback.
    override fun onClick(v: View?) {
        if (isForVATAndCategories) {
            when (tag) {
                CATEGORY -> {
                    onSingleTextInputCustomViewListener?.onVATAndSelectCategoryClicked(
                        tag,
                        v!!.singleEditText,
                        valuesList,
                        adapterPosition
                    )
                }
            }
        } else {
            onSingleTextInputCustomViewListener?.onSingleTextViewClickListener(
                this.tag,
                singleEditText.text.toString(),
                isComingFromMapSection,
                isComingFromOpeningHoursAndDays,
                adapterPosition
            )
        }

    }

    // Every method has an empty default body, so an implementer overrides only the callbacks it
    // needs.
    interface OnSingleTextInputCustomViewListener {
        fun onTextChange(tag: String, textViewValue: String, adapterPosition: Int) {}
        fun onSingleTextViewClickListener(
            sourceTag: String,
            singleTextInputValue: String,
            isComingFromMapSection: Boolean,
            isComingFromOpeningHoursAndDays: Boolean,
            adapterPosition: Int
        ) {
        }

        fun onNextEditText() {}
        fun onVATAndSelectCategoryClicked(
            selectedDropDownTag: String,
            clickedView: View,
            valuesList: List<Any>?,
            adapterPosition: Int
        ) {
        }

        fun onDeleteItem(singleTextInputValue: String, adapterPosition: Int) {}
    }

    // Converts the string form to an input type through the shared extension.
    fun setInputTypeToSingleTextInput(inputType: String) {
        singleEditText.setCorrectInputType(inputType)
    }

    // The keyboard is hidden and focus is cleared, so in deferred mode this is the point where the
    // pending onTextChange fires. Returning false leaves the default IME handling in place.
    fun setDoneButtonToSoftKey() {
        singleEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        singleEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, i: Int, event: KeyEvent?): Boolean {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    val imm = view!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                    singleEditText.clearFocus()
                }

                return false
            }

        })
    }

    // The listener moves focus itself through onNextEditText. Clearing focus here also triggers
    // any deferred text report.
    fun setNextButtonToSoftKey() {
        singleEditText.imeOptions = EditorInfo.IME_ACTION_NEXT
        singleEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, i: Int, event: KeyEvent?): Boolean {
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    onSingleTextInputCustomViewListener?.onNextEditText()
                    singleEditText.clearFocus()
                }

                return false
            }

        })
    }

    // Must be set before taps for CATEGORY drop-downs to reach onVATAndSelectCategoryClicked.
    fun isForVATAndCategories(isForVATAndCategories: Boolean) {
        this.isForVATAndCategories = isForVATAndCategories
    }

}
