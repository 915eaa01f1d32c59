/*
 * Requests the vendor privacy policy through the shared legal-document call and passes the
 * received text to the view. Failures are shown in a dialog, and onPause cancels any background
 * work still running.
 */
package com.selvidor.picadovendor.modules.register_and_login.terms_of_use_and_privacy.privacy_policy

import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.selvidor.mooveetapi.common_async.requestLegalDocument
import com.selvidor.mooveetapi.util.Constants

/**
 * Loads the legal documents and hands the vendor privacy policy to the view as HTML.
 */
class PrivacyPolicyPresenter(private val privacyPolicyView: PrivacyPolicyView, private val activityName: String) :
    BasePresenter<PrivacyPolicyView>(privacyPolicyView) {

    fun requestForPrivacyPolicy() {
        // The constant picks the vendor privacy policy from among the legal documents.
        requestLegalDocument(Constants.VENDOR_PRIVACY_POLICY, activityName, privacyPolicyView, BaseView.ErrorMessageBehavior.DIALOG) {
            privacyPolicyView.onGetTheData(it)
        }
    }

    fun onPause() {
        cancelAllBackgroundActions()
    }
}
