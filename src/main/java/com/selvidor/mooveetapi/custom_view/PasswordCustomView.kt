/*
 * Wraps a password field and a confirmation field in one FrameLayout, inflating their layout in
 * each constructor and attaching a tagged text watcher to each field. Every edit comes back
 * through onTextChangedWithTag, which copies the text into password or passwordConfirmation by tag
 * and passes both current values to the registered listener. The constructors do not set up
 * colour, error-message or focus behaviour; the host turns these on by calling the matching public
 * methods after creation.
 */
package com.selvidor.mooveetapi.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.selvidor.mooveetapi.R
import com.selvidor.mooveetapi.extension.setCorrectTextColorBasedOnEditTextStatus
import com.selvidor.mooveetapi.extension.setErrorMessageAccordingToMatchPassword
import com.selvidor.mooveetapi.extension.setErrorMessageAccordingToSizePasswordInput
import kotlinx.android.synthetic.main.password_custom_view_layout.view.*

class PasswordCustomView : FrameLayout, GenericTextWatcher.TextWatcherTagListener {
    constructor(context: Context) : super(context) {
        // The layout is inflated without a parent, so addView gives its root FrameLayout's default
        // MATCH_PARENT parameters. initListener must come after this, because the edit texts exist
        // only once the layout is added.
        addView(LayoutInflater.from(context).inflate(R.layout.password_custom_view_layout, null))
        initListener()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        addView(LayoutInflater.from(context).inflate(R.layout.password_custom_view_layout, null))
        initListener()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        addView(LayoutInflater.from(context).inflate(R.layout.password_custom_view_layout, null))
        initListener()
    }

    // Kotlin runs these initializers after the super call and before any secondary constructor
    // body, so the tags are already set when initListener runs.
    private val FIRST_PASSWORD_EDIT_TEXT: String = "first_password_edit_text"
    private val SECOND_PASSWORD_EDIT_TEXT: String = "second_password_edit_text"

    // Latest text of each field, kept so that each callback can report both values even though
    // only one field changed.
    private var password: String = ""
    private var passwordConfirmation: String = ""


    interface PasswordCustomViewListener {
        fun onPasswordEntered(password: String, passwordConfirmation: String)
    }

    private var passwordCustomViewListener: PasswordCustomViewListener? = null


    // Replaces any earlier listener. Edits made before this call are not reported, but password
    // and passwordConfirmation still track them.
    fun initMerchantChangePasswordWithListener(passwordCustomViewListener: PasswordCustomViewListener) {
        this.passwordCustomViewListener = passwordCustomViewListener
    }

    // Both watchers report to this view, and only their tag tells the two fields apart in
    // onTextChangedWithTag.
    private fun initListener() {
        firstPasswordEditText.addTextChangedListener(
            GenericTextWatcher(
                FIRST_PASSWORD_EDIT_TEXT,
                this
            )
        )
        secondPasswordEditText.addTextChangedListener(
            GenericTextWatcher(
                SECOND_PASSWORD_EDIT_TEXT,
                this
            )
        )
    }

    // Any tag other than the first field's counts as the confirmation. For example, typing "abc"
    // in the first field while the second is untouched reports ("abc", ""). A null sequence is
    // stored as the text "null", because Kotlin's toString on a null receiver returns that.
    override fun onTextChangedWithTag(tag: String, sequence: CharSequence?) {
        if (tag == FIRST_PASSWORD_EDIT_TEXT) {
            password = sequence.toString()
        } else {
            passwordConfirmation = sequence.toString()
        }
        passwordCustomViewListener?.onPasswordEntered(password, passwordConfirmation)
    }


    fun setListenersToEditText() {
        firstPasswordEditText.setCorrectTextColorBasedOnEditTextStatus()
        secondPasswordEditText.setCorrectTextColorBasedOnEditTextStatus()
    }


    // Both checks are given firstPasswordInputLayout, and the match check is also given
    // firstPasswordEditText.
    fun setFocusListenersToEditTextForErrorMessage() {
        firstPasswordEditText.setErrorMessageAccordingToSizePasswordInput(
            firstPasswordInputLayout
        )
        secondPasswordEditText.setErrorMessageAccordingToMatchPassword(
            firstPasswordInputLayout,
            firstPasswordEditText
        )
    }

    // setText passes through the watchers added in initListener, so these values reach them just
    // like typed input.
    fun setRestoredValues(password: String, confirmationPassword: String) {
        firstPasswordEditText.setText(password)
        secondPasswordEditText.setText(confirmationPassword)
    }

    fun setInputType(firstInputType: Int, secondInputType: Int) {
        firstPasswordEditText.inputType = firstInputType
        secondPasswordEditText.inputType = secondInputType
    }

    fun setFirstPasswordTextInputLayoutHint(hint: String) {
        firstPasswordInputLayout.hint  = hint
    }


    fun setSecondPasswordTextInputLayoutHint(hint: String) {
        secondPasswordInputLayout.hint  = hint
    }


    fun removeErrorFromFirstInputLayout() {
        firstPasswordInputLayout.error = null
        firstPasswordInputLayout.setErrorTextColor(
            ContextCompat.getColorStateList(
                context,
                R.color.C0_grey
            )
        )
    }

    fun removeErrorFromSecondInputLayout() {
        firstPasswordInputLayout.error = null
        firstPasswordInputLayout.setErrorTextColor(
            ContextCompat.getColorStateList(
                context,
                R.color.C0_grey
            )
        )
    }

    fun focusOnFirstEditText() {
        firstPasswordEditText.requestFocus()
        firstPasswordInputLayout.requestFocus()
    }

    fun hasFocusedFirstEditText(): Boolean {
        return firstPasswordEditText.hasFocus()
    }

    fun hasFocusedSecondEditText(): Boolean {
        return secondPasswordEditText.hasFocus()
    }

    // This call does not clear focus by itself. It sets the keyboard action to Done and installs a
    // listener that, when Done is pressed, hides the keyboard from the field's window and clears
    // the field's focus.
    fun removeFocusedFromSecondEditText() {
        secondPasswordEditText.imeOptions = EditorInfo.IME_ACTION_DONE
        secondPasswordEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val imm = view.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                    secondPasswordEditText.clearFocus()
                }
                // Returning false leaves the action unconsumed, so the platform's default handling
                // of the action still runs.
                return false
            }
        })
    }


}
