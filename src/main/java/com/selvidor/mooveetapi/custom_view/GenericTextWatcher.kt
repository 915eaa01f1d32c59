/*
 * Adapts TextWatcher so that one listener can serve several fields: each watcher carries a fixed
 * tag and passes it with the new text on every change, while the before and after callbacks do
 * nothing.
 */
package com.selvidor.mooveetapi.custom_view

import android.text.Editable
import android.text.TextWatcher

class GenericTextWatcher(private val tag: String, private val listener: TextWatcherTagListener?) : TextWatcher {
    interface TextWatcherTagListener {
        fun onTextChangedWithTag(tag: String, text: CharSequence?)
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        // The text goes through toString, so a null sequence arrives as the string "null". A null
        // listener makes the change a no-op.
        listener?.onTextChangedWithTag(tag, charSequence.toString())
    }

    override fun afterTextChanged(editable: Editable?) {}
}
