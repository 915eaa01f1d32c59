/*
 * A plain holder of settings for a custom text input layout: every Int setting starts at -1, the
 * flags start off except enableEditText, which starts on, and editTextText starts empty.
 */
package com.galnolix.cocoontemplate.custom_view

class CustomTextInputLayoutAttrs {
    var enableDrawablesWhenHasInput = false
    var enableLabelTitle = false
    var titleLabelColor = -1
    var editTextColorIn = -1
    var editTextHintColor = -1
    var editTextLineColor = -1
    var editTextLineColorInactive = -1
    var bottomLabelColor = -1
    var bottomLabelText = -1
    var titleLabelText = -1
    var editTextText : String = ""
    var editTextHint = -1
    var firstIcon = -1
    var secondIcon = -1
    var titleDrawable = -1
    var enableEditText = true
}
