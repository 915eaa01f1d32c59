/*
 * Loads the terms of use through its presenter, shows them as HTML in a legal document view, and
 * then leads on to the privacy policy screen. onCreate inflates the layout, shows a progress
 * dialog and asks TermsOfUsePresenter for the text. The presenter answers through onGetTheData,
 * which hides the dialog and renders the HTML. Accepting toggles the process-wide
 * CocoonApplication.isAcceptTermOfUse flag and redraws the view from it. The next button replaces
 * this screen with PrivacyPolicyActivity.
 */
package com.selvidor.picadovendor.modules.register_and_login.terms_of_use_and_privacy.terms_of_use

import android.content.Intent
import android.os.Bundle
import com.galnolix.cocoontemplate.application.CocoonApplication
import com.galnolix.cocoontemplate.base_mvp.BaseActivity
import com.selvidor.mooveetapi.custom_view.LegalDocumentCustomView
import com.selvidor.mooveetapi.extension.setCustomStatusBarColor
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.terms_of_use_and_privacy.privacy_policy.PrivacyPolicyActivity
import kotlinx.android.synthetic.main.activity_terms_of_use.*

class TermsOfUseActivity : BaseActivity<TermsOfUsePresenter>(), TermsOfUserView,
    LegalDocumentCustomView.LegalDocListeners {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_of_use)
        initViewAndData()
    }

    /**
     * init view and data.
     */
    private fun initViewAndData() {
        setCustomStatusBarColor()
        // Despite its name, this fetches the terms of use, because it calls TermsOfUsePresenter.
        requestForPrivacyPolicy()
        legal_doc_custom_view.setOnLegalDocListeners(this)
    }

    /**
     * send request for get term of use.
     */
    private fun requestForPrivacyPolicy() {
        showProgressDialog()
        presenter.requestForPrivacyPolicy()
    }

    /**
     * after shown the term of use if user click the button accept(check).
     * call this method.
     */
    override fun onAccept() {
        // Tapping flips the flag each time, so two taps leave the terms not accepted.
        CocoonApplication.isAcceptTermOfUse = !CocoonApplication.isAcceptTermOfUse
        legal_doc_custom_view.clickOnAcceptButtonAndPressNextToChangeTheUI(CocoonApplication.isAcceptTermOfUse)
    }

    /**
     * if the user taps the next button.
     */
    override fun onNextPage() {
        val intent = Intent(this, PrivacyPolicyActivity::class.java)
        // With FLAG_ACTIVITY_NO_HISTORY, the privacy screen leaves the back stack as soon as the
        // user moves away from it.
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        // Finishing before starting removes this screen as well, so leaving the privacy screen
        // returns to whatever opened the terms.
        finish()
        startActivity(intent)
    }

    /**
     * get the html from the presenter.
     */
    override fun onGetTheData(privacyPolicyData: String) {
        hideProgressDialog()
        legal_doc_custom_view.loadTheHtml(privacyPolicyData)
    }

    override fun initPresenter(): TermsOfUsePresenter {
        return TermsOfUsePresenter(this, this.javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        // Here the presenter is paused after the base activity's pause handling.
        presenter.onPause()
    }
}
