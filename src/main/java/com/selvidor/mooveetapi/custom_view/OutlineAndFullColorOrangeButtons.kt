/*
 * Wraps a save button and a cancel button from one inflated layout and forwards their clicks to a
 * single listener. Each constructor adds the layout as a child and then attaches this view as the
 * click handler for both buttons. The public initListener overload registers the callback, and
 * clicks before that are ignored.
 */
package com.selvidor.mooveetapi.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.selvidor.mooveetapi.R
import kotlinx.android.synthetic.main.outline_and_full_color_orange_buttons_layout.view.*

class OutlineAndFullColorOrangeButtons : FrameLayout ,
    View.OnClickListener
{

    // Stays null until the public initListener is called, and clicks are dropped while it is null.
    private var onOutlineAndFullColorOrangeButtonsListener : OnOutlineAndFullColorOrangeButtonsListener? = null

    constructor(context : Context) : super(context){
        addView(LayoutInflater.from(context).inflate(R.layout.outline_and_full_color_orange_buttons_layout , null))
        initListener()
    }

    constructor(context: Context , attributeSet : AttributeSet) : super(context , attributeSet){
        addView(LayoutInflater.from(context).inflate(R.layout.outline_and_full_color_orange_buttons_layout , null))
        initListener()
    }

    constructor(context: Context , attributeSet : AttributeSet , defStyle : Int) : super(context , attributeSet , defStyle){
        addView(LayoutInflater.from(context).inflate(R.layout.outline_and_full_color_orange_buttons_layout , null))
        initListener()
    }

    // Shares its name with the private wiring method but only stores the callback, replacing any
    // earlier one.
    fun initListener(onOutlineAndFullColorOrangeButtonsListener: OnOutlineAndFullColorOrangeButtonsListener){
        this.onOutlineAndFullColorOrangeButtonsListener = onOutlineAndFullColorOrangeButtonsListener
    }

    private fun initListener(){
        save.setOnClickListener(this)
        cancel.setOnClickListener(this)
    }

    // The clicked button is found by comparing it with the two layout views. A click from any
    // other view is ignored.
    override fun onClick(v: View?) {
        if(v == save){
            onOutlineAndFullColorOrangeButtonsListener?.onSaveClicked()
        }
        else if(v == cancel){
            onOutlineAndFullColorOrangeButtonsListener?.onCancelClicked()
        }
    }

    interface OnOutlineAndFullColorOrangeButtonsListener{
        fun onSaveClicked()
        fun onCancelClicked()
    }

}
