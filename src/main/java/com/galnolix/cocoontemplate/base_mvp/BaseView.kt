package com.galnolix.cocoontemplate.base_mvp

import android.content.Context

interface BaseView {

    /**
     * Chooses how onError presents a message; BaseFragment handles every value on the UI thread.
     */
    enum class ErrorMessageBehavior {
        DIALOG,
        TOAST,
        SNACK_BAR
    }
    val context : Context?
    fun onError(message: String?, statusCode: Int?, errorMessageBehavior: ErrorMessageBehavior)
}
