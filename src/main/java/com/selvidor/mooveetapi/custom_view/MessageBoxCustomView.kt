/*
 * Shows a dismissible message banner and reports taps on its close icon to a listener, optionally
 * labelled with a tag. The constructors only inflate and add the layout. The message text, the
 * close icon's click handler and the listener are all set afterwards through the init methods. The
 * icon reacts to taps only once initMessageBoxCustomView or initListener has run.
 */
package com.selvidor.mooveetapi.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.selvidor.mooveetapi.R

class MessageBoxCustomView : FrameLayout, View.OnClickListener {

    constructor(context: Context) : super(context) {
        addView(
            LayoutInflater.from(context).inflate(R.layout.message_box_custom_view_layout, null)
        )
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        addView(
            LayoutInflater.from(context).inflate(R.layout.message_box_custom_view_layout, null)
        )
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        addView(
            LayoutInflater.from(context).inflate(R.layout.message_box_custom_view_layout, null)
        )
    }

    private var onMessageBoxCustomView: OnMessageBoxCustomView? = null
    /**
     * An empty string means no tag; onClick uses this to choose which callback to fire.
     */
    private var tag: String = ""

    fun initMessageBoxCustomView(textMessage: String) {
        findViewById<TextView>(R.id.messageBox).text = textMessage
        findViewById<ImageView>(R.id.closeMessageIcon).setOnClickListener(this)
    }

    fun initListener(onMessageBoxCustomView: OnMessageBoxCustomView) {
        this.onMessageBoxCustomView = onMessageBoxCustomView
        findViewById<ImageView>(R.id.closeMessageIcon).setOnClickListener(this)
    }

    fun initListenerWithTag(tag: String, onMessageBoxCustomView: OnMessageBoxCustomView) {
        this.tag = tag
        this.onMessageBoxCustomView = onMessageBoxCustomView
    }

    /**
     * color is a color resource id resolved through ContextCompat.getColor, not an ARGB value.
     */
    fun changeBackgroundColor(color: Int) {
        findViewById<ConstraintLayout>(R.id.messageBoxLayout).setBackgroundColor(
            ContextCompat.getColor(
                context,
                color
            )
        )
    }

    override fun onClick(v: View?) {
        when (v) {
            findViewById<ImageView>(R.id.closeMessageIcon) -> {
                // For example, after initListenerWithTag("a", l) a tap calls
                // l.onCloseMessageBoxWithTag("a"). With the tag left empty, a tap calls
                // l.onCloseMessageBox().
                if (tag == "") {
                    onMessageBoxCustomView?.onCloseMessageBox()
                } else {
                    onMessageBoxCustomView?.onCloseMessageBoxWithTag(tag)
                }
            }
        }
    }

    interface OnMessageBoxCustomView {
        fun onCloseMessageBox()

        /**
         * The default body is empty, so implementers that never use tags only have to override
         * onCloseMessageBox.
         */
        fun onCloseMessageBoxWithTag(tag: String) {

        }
    }
}
