package com.galnolix.cocoontemplate.base_mvp;

import android.content.Context;

// In Java so that both Activity subclasses (getContext() written out) and Fragment subclasses
// (Fragment.getContext()) implement getContext(), which Kotlin callers read as `context`.
public interface BaseView {

    /**
     * Chooses how onError presents a message; BaseFragment handles every value on the UI thread.
     */
    enum ErrorMessageBehavior {
        /**
         * The order of these constants fixes their ordinals, so reordering them changes any
         * ordinal a caller stores or compares.
         */
        DIALOG,
        TOAST,
        SNACK_BAR
    }
    Context getContext();
    /**
     * statusCode is an Integer, so callers may pass null when there is no status.
     */
    void onError(String message, Integer statusCode, ErrorMessageBehavior errorMessageBehavior);
}
