/*
 * Loads the privacy policy through its presenter and shows it as HTML in a legal document view,
 * with a progress dialog covering the wait. onCreate inflates the layout, shows the dialog and
 * asks the presenter for the document. The presenter answers through onGetTheData, which hides the
 * dialog and renders the text. The accept button toggles a process-wide flag on CocoonApplication
 * and the view redraws from that flag. The next button only closes this screen.
 */
package com.selvidor.picadovendor.modules.register_and_login.terms_of_use_and_privacy.privacy_policy

import android.os.Bundle
import com.galnolix.cocoontemplate.application.CocoonApplication
import com.galnolix.cocoontemplate.base_mvp.BaseActivity
import com.selvidor.mooveetapi.custom_view.LegalDocumentCustomView
import com.selvidor.mooveetapi.extension.setCustomStatusBarColor
import com.selvidor.picadovendor.R
import kotlinx.android.synthetic.main.activity_privacy_policy.*

class PrivacyPolicyActivity : BaseActivity<PrivacyPolicyPresenter>(), PrivacyPolicyView,
    LegalDocumentCustomView.LegalDocListeners {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        initViewAndData()
    }

    override fun onPause() {
        // The presenter is paused before the base activity's own pause handling runs.
        presenter.onPause()
        super.onPause()
    }

    /**
     * init the views and data.
     */
    private fun initViewAndData() {
        setCustomStatusBarColor()
        // The request starts before the listener is attached, and its result comes back later
        // through onGetTheData.
        requestForPrivacyPolicy()
        legal_doc_custom_view.setOnLegalDocListeners(this)
    }


    /**
     * make request for privacy policy.
     */
    private fun requestForPrivacyPolicy() {
        showProgressDialog()
        presenter.requestForPrivacyPolicy()
    }

    /**
     * after shown the privacy policy if user click the button accept(check).
     * call this method.
     */
    override fun onAccept() {
        // Each tap flips the stored flag, so a second tap returns it to not accepted. Because the
        // flag lives on CocoonApplication, it outlasts this activity.
        CocoonApplication.isAcceptThePrivacyPolicy = !CocoonApplication.isAcceptThePrivacyPolicy
        legal_doc_custom_view.clickOnAcceptButtonAndPressNextToChangeTheUI(
            CocoonApplication.isAcceptThePrivacyPolicy
        )
    }

    /**
     * if the user taps the next button.
     */
    override fun onNextPage() {
        // When TermsOfUseActivity opens this screen, it finishes itself first and sets
        // FLAG_ACTIVITY_NO_HISTORY, so closing here returns to the screen beneath both.
        finish()
    }

    override fun onGetTheData(privacyPolicyData: String) {
        // Hiding the dialog here ends the wait that requestForPrivacyPolicy began.
        hideProgressDialog()
        legal_doc_custom_view.loadTheHtml(privacyPolicyData)
    }

    override fun initPresenter(): PrivacyPolicyPresenter {
        // The presenter receives this view and the activity's simple class name.
        return PrivacyPolicyPresenter(this, this.javaClass.simpleName)
    }
}
