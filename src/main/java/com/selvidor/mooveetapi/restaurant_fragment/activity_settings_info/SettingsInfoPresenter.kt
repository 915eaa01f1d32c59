package com.selvidor.mooveetapi.restaurant_fragment.activity_settings_info

import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.selvidor.mooveetapi.common_async.requestLegalDocument

class SettingsInfoPresenter(private val settingsInfoView: SettingsInfoView, private val simpleName: String) :
    BasePresenter<SettingsInfoView>(settingsInfoView) {

    /**
     * Loads the legal documents and hands the content of the one of the given type (VTC or VPP)
     * to the view.
     */
    fun requestForPrivacyPolicy(type: String) {
        // Errors show as a toast. The document text goes to onGetTheData as received.
        requestLegalDocument(type, simpleName, settingsInfoView, BaseView.ErrorMessageBehavior.TOAST) {
            settingsInfoView.onGetTheData(it)
        }
    }
}
