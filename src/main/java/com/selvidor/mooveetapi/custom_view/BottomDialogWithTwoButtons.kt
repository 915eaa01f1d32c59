/*
 * Provides a FrameLayout that inflates a two-button layout in each of its constructors and
 * forwards taps on its left and right text views to a listener. Callers must call
 * initViewWithCustomText, which sets both labels and is the only place that attaches the click
 * handling. The listener is stored separately, so it can be set before or after the labels.
 * setLayoutBackgroundColor recolors the inner layout.
 */
package com.selvidor.mooveetapi.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selvidor.mooveetapi.R

class BottomDialogWithTwoButtons : FrameLayout, View.OnClickListener {
    private var onBottomDialogWithTwoButtons: OnBottomDialogWithTwoButtonsListener? = null

    interface OnBottomDialogWithTwoButtonsListener {
        fun onLeftTextViewClick()
        fun onRightTextViewClick()
    }

    constructor(context: Context) : super(context) {
        // Inflating with a null root drops the layout_* attributes of the layout's root view, and
        // addView then gives it FrameLayout's default parameters; the other two constructors do
        // the same.
        val view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_dialog_with_two_buttons_layout, null)
        addView(view)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_dialog_with_two_buttons_layout, null)
        addView(view)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_dialog_with_two_buttons_layout, null)
        addView(view)
    }

    /**
     * Until this runs, taps on either text view reach no handler at all.
     */
    fun initViewWithCustomText(leftText: String, rightText: String) {
        val leftTextView = findViewById<TextView>(R.id.leftTextView)
        leftTextView.text = leftText
        val rightTextView = findViewById<TextView>(R.id.rightTextView)
        rightTextView.text = rightText
        findViewById<View>(R.id.leftTextView).setOnClickListener(this)
        findViewById<View>(R.id.rightTextView).setOnClickListener(this)
    }

    fun initOnBottomDialogWithTwoButtonsListener(onBottomDialogWithTwoButtonsListener: OnBottomDialogWithTwoButtonsListener) {
        onBottomDialogWithTwoButtons = onBottomDialogWithTwoButtonsListener
    }

    /**
     * Takes a color int in ARGB form as View.setBackgroundColor expects, not a color resource id.
     */
    fun setLayoutBackgroundColor(color: Int) {
        val constraintLayout = findViewById<ConstraintLayout>(R.id.twoButtonsLayout)
        constraintLayout.setBackgroundColor(color)
    }

    /**
     * The source is matched by reference against the views found by id. A tap that arrives while
     * no listener is set is ignored.
     */
    override fun onClick(view: View?) {
        if (view === findViewById<View>(R.id.leftTextView)) {
            if (onBottomDialogWithTwoButtons != null) {
                onBottomDialogWithTwoButtons!!.onLeftTextViewClick()
            }
        } else if (view === findViewById<View>(R.id.rightTextView)) {
            if (onBottomDialogWithTwoButtons != null) {
                onBottomDialogWithTwoButtons!!.onRightTextViewClick()
            }
        }
    }
}
