package com.selvidor.picadovendor.modules.register_and_login.terms_of_use_and_privacy.terms_of_use

import com.galnolix.cocoontemplate.base_mvp.BaseView

/**
 * Callback through which the terms of use presenter delivers the loaded document text.
 */
interface TermsOfUserView : BaseView {
    fun onGetTheData(privacyPolicyData: String)
}
