/*
 * Shows one of two inflated child layouts, a welcome screen or a success screen, and passes button
 * clicks to an optional listener. A caller registers the listener with initListener and then calls
 * one of the three init methods. Each init method picks a screen through enableSuccessScreen,
 * fills in its texts and sets this view as the click handler of its buttons. onClick then maps the
 * clicked button to a listener callback.
 */
package com.selvidor.mooveetapi.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.selvidor.mooveetapi.R
import com.selvidor.mooveetapi.extension.showAndHideViews
import kotlinx.android.synthetic.main.welcome_custom_view_layout.view.*

class WelcomeCustomView : FrameLayout, View.OnClickListener {

    // Stays null until initListener runs, and every callback is called through a safe call, so
    // clicks before then do nothing.
    private  var welcomeCustomViewListener : WelcomeCustomViewListener? = null


    // Each constructor inflates the same layout with no parent and adds it as the only child, so
    // the welcomeLayout and successLayout references resolve inside this view.
    constructor(context: Context) : super(context) {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.welcome_custom_view_layout,null))
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.welcome_custom_view_layout,null))
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.welcome_custom_view_layout,null))
    }

    fun initListener(welcomeCustomViewListener : WelcomeCustomView.WelcomeCustomViewListener){
        this.welcomeCustomViewListener = welcomeCustomViewListener
    }


    // Only the start button gets a click handler here, and the title is upper-cased, unlike the
    // titles in the other two init methods.
    fun initWelcomeCustomViewForVendorWithListener(title: String , bodyMessage: String) {
        enableSuccessScreen(false)

        // Here we define all the values that we need from the user in order to show them in the views of the main layout
        welcomeLayout.titleTextView.text = title.toUpperCase()
        welcomeLayout.bodyTextView.text = bodyMessage
        welcomeLayout.letsStartButton.setOnClickListener(this)

    }

    // The back button is set to GONE and gets no handler, and the body text is set to INVISIBLE,
    // so it keeps its space while the centred title shows alone.
    fun initWelcomeCustomViewForUserPublishedRestaurantWithListener(title: String , buttonText: String) {
        enableSuccessScreen(true)
        successLayout.back_button.visibility = View.GONE
        successLayout.successTitleTextView.text = title
        successLayout.successTitleTextView.gravity= Gravity.CENTER
        successLayout.successBodyTextView.visibility = View.INVISIBLE
        successLayout.publishButton.text = buttonText

        successLayout.editAvailabilityButton.setOnClickListener(this)
        successLayout.publishButton.setOnClickListener(this)
    }

    fun initRestaurantSuccessScreenWithListener(title: String , bodyMessage : String , messageButton: String){
        enableSuccessScreen(true)

        // Here we define all the values that we need from the user in order to show them in the views of the successLayout
        successLayout.successTitleTextView.text = title
        successLayout.successBodyTextView.text = bodyMessage
        successLayout.publishButton.text = messageButton
        successLayout.editAvailabilityButton.setOnClickListener(this)
        successLayout.publishButton.setOnClickListener(this)
        successLayout.back_button.setOnClickListener(this)
    }

    // The two layouts always get opposite flags for showAndHideViews: enable=true passes false for
    // successLayout and true for welcomeLayout.
    private fun enableSuccessScreen(enable : Boolean){
        if (enable){
            showAndHideViews(successLayout,false)
            showAndHideViews(welcomeLayout,true)
        }else{
            showAndHideViews(successLayout,true)
            showAndHideViews(welcomeLayout,false)
        }
    }

    // Matches the clicked view against the known buttons; any other view, or null, falls through
    // without a call.
    override fun onClick(v: View?) {
        when(v){
            welcomeLayout.letsStartButton ->{
                welcomeCustomViewListener?.onStartButtonClicked()
            }
            successLayout.editAvailabilityButton ->{
                welcomeCustomViewListener?.onEditAvailabilityClicked()
            }
            successLayout.publishButton ->{
                welcomeCustomViewListener?.onPublishClicked()
            }
            successLayout.back_button ->{
                welcomeCustomViewListener?.onBackButton()
            }

        }
    }

    // Every method has an empty default body, so an implementer overrides only the events it
    // needs.
    interface WelcomeCustomViewListener{
        fun onStartButtonClicked() {}
        fun onEditAvailabilityClicked() {}
        fun onPublishClicked() {}
        fun onBackButton() {}
    }
}
