/*
 * Button setters that resolve a color resource through the application instance, plus a formatter
 * that turns a numeric string into a dollar amount with two decimals.
 */
package com.galnolix.cocoontemplate.extensions

import android.widget.Button

import androidx.core.content.ContextCompat

import com.galnolix.cocoontemplate.application.CocoonApplication

import java.util.Locale

fun Button.setColor(color: Int) {
    this.setBackgroundColor(ContextCompat.getColor(CocoonApplication.getInstance(), color))
}

fun Button.changeText(newStringy: String) {
    this.text = newStringy
}


fun String.setAmountWithUSDCurrency(): String {

    try {
        val parsed = this.toDouble()
        // Locale.US keeps a dot as the decimal separator, so "3.456" becomes "$ 3.46".
        return "$ ${String.format(Locale.US, "%.2f", parsed)}"
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Reached only when parsing fails; "abc" yields an empty string.
    return ""
}
