package com.selvidor.picadovendor.modules.register_and_login.terms_of_use_and_privacy.terms_of_use

import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.selvidor.mooveetapi.common_async.requestLegalDocument
import com.selvidor.mooveetapi.util.Constants

/**
 * Loads the legal documents and hands the vendor terms of use to the view as HTML.
 */
class TermsOfUsePresenter(private val termsOfUseView: TermsOfUserView, private val activityName: String) :
    BasePresenter<TermsOfUserView>(termsOfUseView) {

    fun requestForPrivacyPolicy() {
        // Despite its name, this requests VENDOR_TERMS_AND_CONDITIONS. Errors go to termsOfUseView
        // as a dialog.
        requestLegalDocument(Constants.VENDOR_TERMS_AND_CONDITIONS, activityName, termsOfUseView, BaseView.ErrorMessageBehavior.DIALOG) {
            termsOfUseView.onGetTheData(it)
        }
    }

    fun onPause() {
        // Pending requests are cancelled so no result reaches a paused screen.
        cancelAllBackgroundActions()
    }
}
