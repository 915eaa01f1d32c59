/*
 * Builds a form field from one inflated layout: a title label with an optional drawable, an edit
 * box with an underline view, two trailing icons, and a bottom label for help or error text. Each
 * constructor first reads the styled attributes into a CustomTextInputLayoutAttrs holder. It then
 * inflates the views, applies those attributes and colours the underline for the current focus.
 * After that the holder is the shared state that focus changes, error clearing and the enable
 * toggle read colours and texts from. When this object is registered as the edit box's text
 * watcher, afterTextChanged enforces the optional length limit, updates icon visibility and
 * reports the text with the listener's tag.
 */
package com.galnolix.cocoontemplate.custom_view

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.galnolix.cocoontemplate.R

/**
 * Implements both listener interfaces itself. init registers it only for focus changes, and
 * removePreviousWatcher detaches it as a text watcher.
 */
class CustomTextInputLayout : FrameLayout, View.OnFocusChangeListener, TextWatcher {

    // Main
    lateinit var titleDrawableMallin: ImageView;
    private lateinit var titleLabel: TextView;
    private var bottomLabel: TextView? = null;

    // Edit Text
    lateinit var editText: AppCompatEditText;
    private lateinit var editTextLine: View

    /**
     * Length limit that afterTextChanged enforces; -1 means no limit, and setMaxDigits is the only
     * setter shown.
     */
    private var maxDigits : Int = -1

    lateinit var drawableOne: ImageView;
    lateinit var drawableTwo: ImageView;

    /**
     * When true, manageDrawables toggles only drawableTwo by input length and leaves drawableOne
     * alone.
     */
    private var passwordTickEnabled : Boolean = false

    // Attrs
    private var attrs: CustomTextInputLayoutAttrs? = null;
    /**
     * Set together with listener in setOnInputChangeListener. afterTextChanged reads it only as an
     * argument of listener?.onInputChanged, and Kotlin evaluates those arguments only when
     * listener is non-null, so the lateinit is never read unset.
     */
    private lateinit var tag: String;

    /**
     * When false, clearing an error keeps the bottom label visible and restores its configured
     * text instead of hiding it.
     */
    var hideBottomWhenRemovingError = true

    constructor(context: Context) : super(context) {
        initAttrs(null);
        init();
    }

    /**
     * initAttrs runs before init because setAttrs and notifyLineAndIcons read attrs. The
     * one-argument constructor passes no attribute set, so every attribute takes its default.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(attrs);
        init();
    }

    /**
     * defStyleAttr reaches only the FrameLayout superclass. initAttrs reads attributes with no
     * default style, so only the tag's own attributes and the theme feed the holder.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttrs(attrs);
        init();
    }

    fun isEmpty(): Boolean {
        return editText.text.toString().isEmpty()
    }

    fun getInput(): String {
        return editText.text.toString();
    }

    private fun initAttrs(attrs: AttributeSet?) {
        // With a null attribute set, every lookup below falls through to the theme or to the
        // default given in each call.
        val typeArray: TypedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.CustomTextInputLayoutTheme, 0, 0)

        this.attrs = CustomTextInputLayoutAttrs()

        this.attrs!!.enableDrawablesWhenHasInput = typeArray.getBoolean(
            R.styleable.CustomTextInputLayoutTheme_enableDrawablesWhenHasInput,
            false
        );

        this.attrs!!.titleDrawable = typeArray.getResourceId(
            R.styleable.CustomTextInputLayoutTheme_titleDrawable, 0
        );

        this.attrs!!.enableLabelTitle = typeArray.getBoolean(
            R.styleable.CustomTextInputLayoutTheme_enableLabelTitle,
            false
        );

        // Colour attributes are read as resource ids and resolved later through getColorContext;
        // -1 means the attribute was not given.
        this.attrs!!.titleLabelColor = typeArray.getResourceId(
            R.styleable.CustomTextInputLayoutTheme_titleLabelColor,
            -1
        )

        this.attrs!!.titleLabelText = typeArray.getResourceId(
            R.styleable.CustomTextInputLayoutTheme_titleLabelText,
            -1
        )

        this.attrs!!.editTextColorIn = typeArray.getResourceId(
            R.styleable.CustomTextInputLayoutTheme_editTextColorIn,
            -1
        )

        this.attrs!!.editTextHintColor = typeArray.getResourceId(
            R.styleable.CustomTextInputLayoutTheme_editTextHintColor,
            -1
        )

        this.attrs!!.editTextLineColor = typeArray.getResourceId(
            R.styleable.CustomTextInputLayoutTheme_editTextLineColor,
            -10
        )

        this.attrs!!.editTextLineColorInactive = typeArray.getResourceId(
            R.styleable.CustomTextInputLayoutTheme_editTextLineColorInactive,
            -1
        )

        this.attrs!!.bottomLabelColor = typeArray.getResourceId(
            R.styleable.CustomTextInputLayoutTheme_bottomLabelColor,
            -1
        )

        this.attrs!!.bottomLabelText = typeArray.getResourceId(
            R.styleable.CustomTextInputLayoutTheme_bottomLabelText,
            -1
        )

        // Read as a literal string, not a resource id; a missing value becomes an empty string so
        // setAttrs can pass it straight to setText.
        this.attrs!!.editTextText = typeArray.getString(
            R.styleable.CustomTextInputLayoutTheme_editTextText
        ) ?: "";

        // Unlike the other ids, the hint falls back to R.string.default_str, so setAttrs sets some
        // hint even when the layout gives none.
        this.attrs!!.editTextHint = typeArray.getResourceId(
            R.styleable.CustomTextInputLayoutTheme_editTextHint,
            R.string.default_str
        )

        this.attrs!!.firstIcon = typeArray.getResourceId(
            R.styleable.CustomTextInputLayoutTheme_firstIcon,
            0
        )

        this.attrs!!.secondIcon = typeArray.getResourceId(
            R.styleable.CustomTextInputLayoutTheme_secondIcon,
            0
        )

        this.attrs!!.enableEditText = typeArray.getBoolean(
            R.styleable.CustomTextInputLayoutTheme_enableEditText,
            true
        )
    }

    interface OnInputChangeListener {
        fun onInputChanged(s: String, tag: String)
    }

    private var listener: OnInputChangeListener? = null;

    /**
     * The tag is echoed back with each onInputChanged call, so one listener can tell several
     * fields apart.
     */
    fun setOnInputChangeListener(listener: OnInputChangeListener, tag: String) {
        this.tag = tag
        this.listener = listener
    }

    private fun init() {
        // Inflating with a null root means the inflated root's own layout_ attributes are not
        // applied; addView then gives it FrameLayout's default parameters.
        val rootView: View =
            LayoutInflater.from(context).inflate(R.layout.custom_text_input_layout, null)
        addView(rootView)

        this.titleLabel = rootView.findViewById(R.id.titleLabel)
        this.bottomLabel = rootView.findViewById(R.id.bottomLabel)

        this.editText = rootView.findViewById(R.id.editText)
        this.editTextLine = rootView.findViewById(R.id.editTextLine)

        this.drawableOne = rootView.findViewById(R.id.drawableOne)
        this.drawableTwo = rootView.findViewById(R.id.drawableTwo)

        this.titleDrawableMallin = rootView.findViewById(R.id.titleDrawableMallin)

        // Registered before setAttrs, which may turn focusability off; the listener stays attached
        // either way.
        this.editText.onFocusChangeListener = this;

        // setAttrs paints the inactive underline colour, and notifyLineAndIcons then repaints it
        // for the actual focus state, so the order matters.
        setAttrs()
        notifyLineAndIcons()
    }

    fun setTitle(title: String) {
        titleLabel.text = title
    }

    /**
     * maxDigits drives truncation in afterTextChanged, while setMaxEms sizes the box's width in
     * ems.
     */
    fun setMaxDigits(count: Int) {
        maxDigits = count
        editText.setMaxEms(count)
    }

    /**
     * Called once at the end of init. Passing 0 as the count hides any input-dependent icons until
     * text arrives.
     */
    private fun notifyLineAndIcons() {
        if (editText.isFocused) {
            editTextLine.setBackgroundColor(
                getColorContext(attrs!!.editTextLineColor, context)
            )
        } else {
            editTextLine.setBackgroundColor(
                getColorContext((attrs!!.editTextLineColorInactive), context)
            )
        }

        manageDrawables(0);
    }

    /**
     * count is the current text length (0 from notifyLineAndIcons). While focused, a non-zero
     * count keeps the cursor where it is or clamps it to the end. A zero count with existing text
     * puts the cursor before the last character, so text "abc" gives selection 2.
     */
    private fun manageDrawables(count: Int) {
        if (editText.hasFocus()) {
            if (count != 0) {
                if (editText.selectionStart < editText.text!!.length) {
                    editText.setSelection(editText.selectionStart)
                } else {
                    editText.setSelection(editText.text!!.length)
                }
            } else {
                if (editText.text!!.length > 0) {
                    editText.setSelection(editText.text!!.length - 1);
                }
            }
        }


        // Icon visibility follows input only when enableDrawablesWhenHasInput is set; otherwise
        // setAttrs alone decides it.
        if (passwordTickEnabled) {
            if (attrs!!.enableDrawablesWhenHasInput) {
                if (count > 0) {
                    drawableTwo.visibility = View.VISIBLE
                } else {
                    drawableTwo.visibility = View.INVISIBLE
                }
            }
        } else {
            if (attrs!!.enableDrawablesWhenHasInput) {
                if (count > 0) {
                    drawableOne.visibility = View.VISIBLE;
                    drawableTwo.visibility = View.VISIBLE;
                } else {
                    drawableOne.visibility = View.INVISIBLE;
                    drawableTwo.visibility = View.INVISIBLE;
                }
            }
        }
    }

    private fun setAttrs() {
        attrs?.let {

            // Accumulated icon widths become the edit box's right padding so typed text is kept
            // clear of the trailing icons.
            var extraPadding = 0

            if (it.firstIcon != -1) {
                drawableOne.visibility = VISIBLE
                drawableOne.setImageResource(it.firstIcon)
                extraPadding += drawableOne.width
            }

            if (it.secondIcon != -1) {
                drawableTwo.visibility = VISIBLE
                drawableTwo.setImageResource(it.secondIcon)
                extraPadding += drawableOne.width
            }

            editText.setPadding(
                0, 0, extraPadding, 0
            )

            // With the title off the label is INVISIBLE rather than GONE, so it still keeps its
            // space in the layout.
            if (it.enableLabelTitle) {
                titleLabel.visibility = VISIBLE
                if (it.titleLabelColor != -1) {
                    titleLabel.setTextColor(getColorContext(it.titleLabelColor, context))
                }

                if (it.titleLabelText != -1) {
                    titleLabel.text = getStringFromRes(it.titleLabelText)
                }

                if (it.titleDrawable != 0) {
                    titleDrawableMallin.visibility = View.VISIBLE
                    titleDrawableMallin.setImageResource(it.titleDrawable)
                }
            } else {
                titleLabel.visibility = INVISIBLE
            }

            if (it.editTextColorIn != -1) {
                editText.setTextColor(getColorContext(it.editTextColorIn, context))
            }

            if (it.editTextHintColor != -1) {
                editText.setHintTextColor(getColorContext(it.editTextHintColor, context))
            }

            if (it.editTextLineColorInactive != -1) {
                editTextLine.setBackgroundColor(getColorContext(it.editTextLineColorInactive, context))
            }

            if (it.bottomLabelColor != -1) {
                bottomLabel?.setTextColor(
                    getColorContext((it.bottomLabelColor), context)
                )
            }

            if (it.bottomLabelText != -1) {
                bottomLabel?.text = getStringFromRes((it.bottomLabelText));
            }

            if (it.editTextHint != -1) {
                editText.hint = getStringFromRes(it.editTextHint)
            }

            // Disabling removes focusability; setETEnabled(true) restores it.
            if (!it.enableEditText) {
                editText.isFocusable = false
                editText.isFocusableInTouchMode = false
            }

            // editTextText is empty when the layout does not give one.
            editText.setText(it.editTextText)
        }
    }

    /**
     * Stores the flag in attrs as well as changing focusability, so the holder keeps reflecting
     * the current enabled state.
     */
    fun setETEnabled(enabled: Boolean) {
        attrs!!.let {
            it.enableEditText = enabled
            if (!it.enableEditText) {
                editText.isFocusable = false
                editText.isFocusableInTouchMode = false
            } else {
                editText.isFocusable = true
                editText.isFocusableInTouchMode = true
            }
        }
    }

    /**
     * Returns an empty string when the id does not resolve, so callers can assign the result
     * without a null check.
     */
    private fun getStringFromRes(labelText: Int): String {
        try {
            return context.getString(labelText)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
        return ""
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        checkFocus(hasFocus);
    }

    /**
     * Public so callers can recolour the underline without a real focus event; notifyFocus uses it
     * with the current focus state.
     */
    fun checkFocus(hasFocus: Boolean) {
        editTextLine.setBackgroundColor(
            if (hasFocus)
                getColorContext(attrs!!.editTextLineColor, context)
            else
                getColorContext((attrs!!.editTextLineColorInactive), context)
        )
        if (hasFocus) {
            // On gaining focus, this collapses any selected range to its start.
            if (editText.text.toString().isNotEmpty()) {
                editText.setSelection(editText.selectionStart)
            }
        }
    }

    override fun afterTextChanged(s: Editable) {
        // The two branches differ: more than one character over the limit (e.g. paste) truncates
        // to the first maxDigits characters, while exactly one over drops the last character. With
        // maxDigits 4, "abcdef" becomes "abcd" and "abcde" also becomes "abcd".
        if (maxDigits != -1 && s.length > maxDigits + 1) {
            val str: String = s.toString()
            // The watcher is detached around setText so the replacement text does not re-enter
            // afterTextChanged; it is re-added for later edits.
            editText.removeTextChangedListener(this)
            editText.setText(str.substring(0, maxDigits))
            editText.addTextChangedListener(this)
            // Moves the cursor to the end of the truncated text, so with maxDigits 4 it lands at
            // 4.
            editText.setSelection(editText.text!!.length)
            manageDrawables(editText.text!!.length)
            this.listener?.onInputChanged(editText.text.toString(), tag)
        } else if (maxDigits != -1 && s.length > maxDigits) {
            val str: String = s.toString()
            editText.removeTextChangedListener(this)
            editText.setText(str.substring(0, str.length - 1))
            editText.addTextChangedListener(this)
            // With maxDigits 4 and s "abcde", this puts the cursor at 4, the end of "abcd".
            editText.setSelection(s.length - 1)
            manageDrawables(editText.text!!.length)
            this.listener?.onInputChanged(editText.text.toString(), tag)
        } else {
            // Any edit within the limit clears the error state on the bottom label and title, but
            // not the underline colour.
            removeError()
            manageDrawables(s.length)
            this.listener?.onInputChanged(s.toString(), tag)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    fun setInputType(type: Int) {
        editText.inputType = (type)
    }

    fun setText(s: String) {
        editText.setText(s)
    }

    /**
     * A null message leaves the bottom label as it is but still turns the underline black.
     */
    fun setError(error:String?) {
        error?.let {
            bottomLabel?.visibility = View.VISIBLE
            bottomLabel?.text = it
        }
        editTextLine.setBackgroundColor(Color.BLACK)
    }

    /**
     * Paints the title and its drawable black; removeTitleError reverses this using
     * titleLabelColor.
     */
    fun setTitleError(){
        val error = Color.BLACK
        titleLabel.setTextColor(error)
        titleDrawableMallin.setColorFilter(error)
    }

    fun removeTitleError(){
        // A hidden title is left untouched; otherwise the title and its drawable go back to
        // titleLabelColor from attrs.
        if (titleLabel.visibility == VISIBLE) {
            val d = getColorContext(attrs!!.titleLabelColor, context)
            titleLabel.setTextColor(d)
            titleDrawableMallin.setColorFilter(d)
        }
    }

    /**
     * Resets the bottom label and the title colour, but leaves the underline in whatever colour
     * setError gave it.
     */
    fun removeError() {
        if (hideBottomWhenRemovingError) {
            bottomLabel?.visibility = View.INVISIBLE
        } else {
            bottomLabel?.visibility = View.VISIBLE
            if (attrs!!.bottomLabelText != -1) {
                bottomLabel?.text = getStringFromRes(attrs!!.bottomLabelText);
            }
        }
        removeTitleError()
    }

    /**
     * Unlike removeError, this restores the underline to its focused colour and leaves the title
     * colour alone.
     */
    fun removeErrorGreenLine() {
        editTextLine.setBackgroundColor((getColorContext(attrs!!.editTextLineColor, context)))

        if (hideBottomWhenRemovingError) {
            bottomLabel?.visibility = View.INVISIBLE
        } else {
            bottomLabel?.visibility = View.VISIBLE
            if (attrs!!.bottomLabelText != -1) {
                bottomLabel?.text = getStringFromRes(attrs!!.bottomLabelText);
            }
        }
    }

    fun notifyFocus() {
        checkFocus(editText.hasFocus())
    }

    /**
     * Uses drawableOne, the same view setAttrs fills with firstIcon, so the tick replaces that
     * icon's image.
     */
    fun enableGreenTick() {
        removeErrorGreenLine()
        drawableOne.visibility = VISIBLE
        drawableOne.setImageResource(R.drawable.ic_green_tick)
    }

    fun disableGreenTick() {
        // GONE, unlike the INVISIBLE used elsewhere, also frees the icon's layout space.
        drawableOne.visibility = GONE
    }

    /**
     * Once detached, afterTextChanged stops running for this edit box until this object is added
     * back as a watcher.
     */
    fun removePreviousWatcher() {
        editText.removeTextChangedListener(this)
    }

    /**
     * Returns 0, a fully transparent colour, when the id does not resolve, so unset colour
     * attributes do not throw here.
     */
    fun getColorContext(color: Int, context: Context): Int {
        try {
            return ContextCompat.getColor(
                context,
                color
            )
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }

        return 0
    }
}
