package com.selvidor.picadovendor.modules.register_and_login.terms_of_use_and_privacy.privacy_policy

import com.galnolix.cocoontemplate.base_mvp.BaseView

/**
 * Callback through which the privacy policy presenter delivers the loaded document text.
 */
interface PrivacyPolicyView : BaseView {
    fun onGetTheData(privacyPolicyData: String)
}
