/*
 * Shows an HTML legal document with accept and next buttons, and forwards their clicks to a
 * listener the caller supplies. Each constructor inflates and adds the layout, then registers this
 * view as the click handler of both buttons. Clicks that arrive before a listener is set are
 * dropped. The caller loads the text with loadTheHtml and, once it knows whether the terms are
 * accepted, calls clickOnAcceptButtonAndPressNextToChangeTheUI to restyle both buttons. The view
 * keeps no acceptance state of its own.
 */
package com.selvidor.mooveetapi.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.selvidor.mooveetapi.R
import com.selvidor.mooveetapi.extension.loadHtml

class LegalDocumentCustomView : FrameLayout, View.OnClickListener {

    constructor(context: Context) : super(context) {
        addView(
            LayoutInflater.from(context).inflate(
                R.layout.legal_document_layout_custom_view,
                null
            )
        )

        // Must come after addView, because initListeners finds the buttons among the inflated
        // children.
        initListeners()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(
            LayoutInflater.from(context).inflate(
                R.layout.legal_document_layout_custom_view,
                null
            )
        )
        initListeners()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        addView(
            LayoutInflater.from(
                context
            ).inflate(R.layout.legal_document_layout_custom_view, null)
        )
        initListeners()
    }

    private var legalDocListeners: LegalDocListeners? = null

    fun setOnLegalDocListeners(legalDocListeners: LegalDocListeners) {
        this.legalDocListeners = legalDocListeners
    }

    /**
     * Each branch compares v with a fresh lookup of a button, so a click from any other view
     * matches neither branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v) {
            findViewById<TextView>(R.id.acceptButton) -> {
                legalDocListeners?.onAccept()
            }
            findViewById<TextView>(R.id.nextButton) -> {
                legalDocListeners?.onNextPage()
            }
        }
    }

    private fun initListeners() {
        findViewById<TextView>(R.id.acceptButton).setOnClickListener(this)
        findViewById<TextView>(R.id.nextButton).setOnClickListener(this)
    }

    /**
     * Passes the raw response string unchanged to the loadHtml extension on the layout's WebView.
     */
    fun loadTheHtml(response: String) {
        findViewById<WebView>(R.id.legalWebView).loadHtml(response)
    }

    /**
     * Sets one of two fixed visual states. True gives the accept button a ticked icon on grey and
     * enables next on orange. False gives an empty circle on orange and disables next on grey.
     * Calling it twice with the same value gives the same result.
     */
    fun clickOnAcceptButtonAndPressNextToChangeTheUI(isTermAccepted: Boolean) {

        if (isTermAccepted) {
            findViewById<TextView>(R.id.acceptButton).setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_ticked_white_circle,
                0,
                0,
                0
            )
            findViewById<TextView>(R.id.acceptButton).background = ContextCompat.getDrawable(
                context,
                R.drawable.c0_grey_with_23_radious_background
            )

            findViewById<TextView>(R.id.nextButton).isEnabled = true

            findViewById<TextView>(R.id.nextButton).background = ContextCompat.getDrawable(
                context,
                R.drawable.orange_with_23_radious_background
            )
        } else {
            findViewById<TextView>(R.id.acceptButton).setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_white_circle,
                0,
                0,
                0
            )
            findViewById<TextView>(R.id.acceptButton).background = ContextCompat.getDrawable(
                context,
                R.drawable.orange_with_23_radious_background
            )

            findViewById<TextView>(R.id.nextButton).isEnabled = false

            findViewById<TextView>(R.id.nextButton).background = ContextCompat.getDrawable(
                context,
                R.drawable.c0_grey_with_23_radious_background
            )
        }
    }

    interface LegalDocListeners {
        fun onAccept()
        fun onNextPage()
    }
}
