/*
 * A FrameLayout that inflates a check-row layout and wraps its title, description, click area and
 * checkbox. The owner calls initCheckLayout to fill the texts and route taps on the click area to
 * an OnCheckListener, which receives only the tag. The checked state changes only through
 * setChecked or onClicked, which keep the isChecked field and the CheckBox in step, so
 * isBoxChecked reads the field rather than the widget.
 */
package com.galnolix.cocoontemplate.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView

import com.galnolix.cocoontemplate.R

class CheckBoxCustomView : FrameLayout {
    /**
     * Receives the tag given to initCheckLayout each time the click area is tapped.
     */
    interface OnCheckListener {
        fun onCheckClicked(tag: String)
    }

    private var tag: String? = null
    /**
     * Copy of the CheckBox state; both methods that change it also push the new value to the
     * widget.
     */
    private var isChecked = false

    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_checkbox, null)
        addView(view)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_checkbox, null)
        addView(view)
    }

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_checkbox, null)
        addView(view)
    }

    fun initCheckLayout(title: String, subTitle: String, tag: String, listener: OnCheckListener?) {
        findViewById<TextView>(R.id.titleTv).text = title
        findViewById<TextView>(R.id.descriptionTv).text = subTitle
        this.tag = tag
        // The lambda captures the tag parameter, so a later call replaces the listener and tag
        // together; with a null listener, taps do nothing.
        findViewById<View>(R.id.clickView).setOnClickListener {
            listener?.onCheckClicked(tag)
        }
    }

    fun setEnable(isEnabled: Boolean){
        findViewById<View>(R.id.clickView).isEnabled = isEnabled
    }

    fun setChecked(isChecked: Boolean) {
        this.isChecked = isChecked
        findViewById<CheckBox>(R.id.checkBox).isChecked = this.isChecked
    }

    fun isBoxChecked(): Boolean = isChecked

    fun onClicked(){
        isChecked =  !isChecked
        findViewById<CheckBox>(R.id.checkBox).isChecked = isChecked
    }
}
