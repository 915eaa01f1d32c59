/*
 * Builds a six-digit code entry from six display boxes backed by one hidden input field that holds
 * the real text. Typing goes into the hidden field, and onTextChanged copies each new character
 * into the box at its position, blanks the boxes after it, and hands the whole string to the
 * registered listener once six characters exist. Focus landing on any display box is passed to the
 * hidden field with the keyboard shown. Delete on the hidden field is handled in onKey, which
 * trims the text and so runs onTextChanged again.
 */
package com.selvidor.mooveetapi.custom_view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import com.selvidor.mooveetapi.R
import kotlinx.android.synthetic.main.otp_layout_custom_view.view.*

class OtpViewCustomLayout : FrameLayout,
    View.OnKeyListener,
    View.OnFocusChangeListener,
    TextWatcher
{

    // Receives the finished code. It stays null until setOnOtpViewCustomLayout is called, and
    // until then completion calls do nothing.
    private var onOtpViewCustomLayout : OnOtpViewCustomLayout? = null

    constructor(context : Context) : super(context) {
        // Each constructor adds the inflated layout as a child before wiring listeners, because
        // initLocalListeners looks the boxes up through this view.
        addView(LayoutInflater.from(context).inflate(R.layout.otp_layout_custom_view , null))
        initLocalListeners()
    }

    constructor(context : Context , attributeSet: AttributeSet?) : super(context , attributeSet) {
        addView(LayoutInflater.from(context).inflate(R.layout.otp_layout_custom_view , null))
        initLocalListeners()
    }

    constructor(context : Context , attributeSet: AttributeSet? , defStyle : Int) : super(context , attributeSet , defStyle) {
        addView(LayoutInflater.from(context).inflate(R.layout.otp_layout_custom_view , null))
        initLocalListeners()
    }

    fun setOnOtpViewCustomLayout(onOtpViewCustomLayout: OnOtpViewCustomLayout){
        this.onOtpViewCustomLayout = onOtpViewCustomLayout
    }

    // Only the hidden field gets the text watcher. The display boxes get focus and key listeners,
    // and the hidden field also gets the key listener, though onKey acts only on the hidden field.
    private fun initLocalListeners(){
        pin_hidden_edittext.addTextChangedListener(this)
        pin_first_edittext.onFocusChangeListener = this
        pin_second_edittext.onFocusChangeListener = this
        pin_third_edittext.onFocusChangeListener = this
        pin_fourth_edittext.onFocusChangeListener = this
        pin_fifth_edittext.onFocusChangeListener = this
        pin_sixth_edittext.onFocusChangeListener = this
        pin_first_edittext.setOnKeyListener(this)
        pin_second_edittext.setOnKeyListener(this)
        pin_third_edittext.setOnKeyListener(this)
        pin_fourth_edittext.setOnKeyListener(this)
        pin_fifth_edittext.setOnKeyListener(this)
        pin_sixth_edittext.setOnKeyListener(this)
        pin_hidden_edittext.setOnKeyListener(this)
    }

    // Focus on any visible box is redirected to the hidden field that holds the actual input
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if(view == pin_first_edittext){
            if(hasFocus){
                setFocus(pin_hidden_edittext)
                showSoftKeyboard(pin_hidden_edittext)
            }
        }
        else if(view == pin_second_edittext){
            if(hasFocus){
                setFocus(pin_hidden_edittext)
                showSoftKeyboard(pin_hidden_edittext)
            }
        }
        else if(view == pin_third_edittext){
            if(hasFocus){
                setFocus(pin_hidden_edittext)
                showSoftKeyboard(pin_hidden_edittext)
            }
        }
        else if(view == pin_fourth_edittext){
            if(hasFocus){
                setFocus(pin_hidden_edittext)
                showSoftKeyboard(pin_hidden_edittext)
            }
        }
        else if(view == pin_fifth_edittext){
            if(hasFocus){
                setFocus(pin_hidden_edittext)
                showSoftKeyboard(pin_hidden_edittext)
            }
        }
        else if(view == pin_sixth_edittext){
            if(hasFocus){
                setFocus(pin_hidden_edittext)
                showSoftKeyboard(pin_hidden_edittext)
            }
        }
    }

    // Backspace on the hidden field clears the last filled box and drops the last character
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if(event?.action == KeyEvent.ACTION_DOWN){
            // Only delete presses on the hidden field are consumed. Other keys, and keys on
            // display boxes, reach the final return false, so their default handling still runs.
            if(v?.id != null && v.id == R.id.pin_hidden_edittext && keyCode == KeyEvent.KEYCODE_DEL){
                // The box to clear is chosen by the length before trimming. For example, length 4
                // clears the fourth box, which is the last filled one.
                if(pin_hidden_edittext.text.length == 6) {
                    pin_sixth_edittext.setText("")
                }
                else if(pin_hidden_edittext.text.length == 5){
                    pin_fifth_edittext.setText("")
                }
                else if(pin_hidden_edittext.text.length == 4){
                    pin_fourth_edittext.setText("")
                }
                else if(pin_hidden_edittext.text.length == 3){
                    pin_third_edittext.setText("")
                }
                else if(pin_hidden_edittext.text.length == 2){
                    pin_second_edittext.setText("")
                }
                else if(pin_hidden_edittext.text.length == 1){
                    pin_first_edittext.setText("")
                }
                // On an empty field nothing is trimmed, but the delete press is still consumed by
                // the return true below.
                if(pin_hidden_edittext.length() > 0) {
                    // Replacing the text with its prefix fires onTextChanged with the shorter
                    // string. For example, "1234" becomes "123", which rewrites the third box and
                    // blanks boxes four to six.
                    pin_hidden_edittext.setText(pin_hidden_edittext.text.subSequence(0,pin_hidden_edittext.text.length - 1))
                    pin_hidden_edittext.post {
                        // Posted so the caret moves to the end only after the text change has been
                        // handled, which makes the next digit append at the end.
                        pin_hidden_edittext.setSelection(pin_hidden_edittext.text.length)
                    }
                }
                return true
            }
        }
        return false
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    // The character at index length-1 goes into box number length, and all later boxes are
    // blanked. For example, "12" sets box two to "2" and clears three to six, leaving box one as
    // it is. Length 0 clears only the first box, and a length above 6 matches no branch.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if(s != null && s.length == 0){
            pin_first_edittext.setText("")
        }
        else if(s != null && s.length == 1){
            pin_first_edittext.setText(""+s[0])
            pin_second_edittext.setText("")
            pin_third_edittext.setText("")
            pin_fourth_edittext.setText("")
            pin_fifth_edittext.setText("")
            pin_sixth_edittext.setText("")
        }
        else if(s != null && s.length == 2){
            pin_second_edittext.setText(""+s[1])
            pin_third_edittext.setText("")
            pin_fourth_edittext.setText("")
            pin_fifth_edittext.setText("")
            pin_sixth_edittext.setText("")
        }
        else if(s != null && s.length == 3){
            pin_third_edittext.setText(""+s[2])
            pin_fourth_edittext.setText("")
            pin_fifth_edittext.setText("")
            pin_sixth_edittext.setText("")
        }
        else if(s != null && s.length == 4){
            pin_fourth_edittext.setText(""+s[3])
            pin_fifth_edittext.setText("")
            pin_sixth_edittext.setText("")
        }
        else if(s != null && s.length == 5){
            pin_fifth_edittext.setText(""+s[4])
            pin_sixth_edittext.setText("")
        }
        else if(s != null && s.length == 6){
            pin_sixth_edittext.setText(""+s[5])
            // The keyboard is hidden as soon as the sixth digit arrives.
            hideSoftKeyboard(pin_sixth_edittext)
        }
        // This reads the hidden field itself, not s. Because of >=, it fires on every text change
        // while the length is six or more, so the listener can be called more than once.
        if(pin_hidden_edittext.text.length >= 6){
            onOtpViewCustomLayout?.onCompleted(pin_hidden_edittext.text.toString())
        }
    }

    private fun hideSoftKeyboard(editText: EditText?) {
        if (editText == null) return
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    private fun showSoftKeyboard(editText: EditText?) {
        if (editText == null)
            return

        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.showSoftInput(editText , 0)
    }

    // Both focusable flags are set first, because requestFocus does not move focus to a view that
    // is not focusable.
    private fun setFocus(editText: EditText?) {
        editText?.isFocusable = true
        editText?.isFocusableInTouchMode = true
        editText?.requestFocus()
    }

    // All seven fields, including the hidden one, are toggled together, so disabling also blocks
    // input into the real text.
    fun setAllOtpEntriesDisabledEnabled(isEnabled : Boolean){
        pin_first_edittext.isEnabled = isEnabled
        pin_second_edittext.isEnabled = isEnabled
        pin_third_edittext.isEnabled = isEnabled
        pin_fourth_edittext.isEnabled = isEnabled
        pin_fifth_edittext.isEnabled = isEnabled
        pin_sixth_edittext.isEnabled = isEnabled
        pin_hidden_edittext.isEnabled = isEnabled
    }

    // Focusing the first box triggers onFocusChange, which moves focus to the hidden field. The
    // toggle call then forces the keyboard open.
    fun setFocusOnFirstEditText(){
        setFocus(pin_first_edittext)
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.toggleSoftInput(InputMethodManager.SHOW_FORCED , InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    // Called with the full entered string once its length reaches six.
    interface OnOtpViewCustomLayout{
        fun onCompleted(otp : String)
    }

}
