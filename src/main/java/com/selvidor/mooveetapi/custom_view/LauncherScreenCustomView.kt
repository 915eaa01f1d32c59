/*
 * Wraps a fixed launcher layout in a FrameLayout and lets the caller pick which of two logo
 * drawables its logo ImageView shows. Every constructor adds the same inflated layout, so either
 * init method can run right after construction, and the later call wins.
 */
package com.selvidor.mooveetapi.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.selvidor.mooveetapi.R

class LauncherScreenCustomView : FrameLayout {

    constructor(context: Context) : super(context) {
        addView(LayoutInflater.from(context).inflate(R.layout.launcher_layout_custom_view, null))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(LayoutInflater.from(context).inflate(R.layout.launcher_layout_custom_view, null))
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        addView(LayoutInflater.from(context).inflate(R.layout.launcher_layout_custom_view, null))
    }

    /**
     * Shows ic_logo_user. findViewById searches the inflated child, so this works only because a
     * constructor has already added that child.
     */
    fun initUserLauncher() {
        findViewById<ImageView>(R.id.logo).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_logo_user
            )
        )
    }

    fun initManagerLauncher() {
        findViewById<ImageView>(R.id.logo).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_logo_icon
            )
        )
    }
}
