package com.selvidor.picadovendor.modules.register_and_login.terms_of_use_and_privacy.privacy_policy

import android.os.AsyncTask
import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.selvidor.mooveetapi.common_async.ParseTheLegalDoc
import com.selvidor.mooveetapi.models.Resource
import com.selvidor.mooveetapi.network.MooveetApiManager
import com.selvidor.mooveetapi.util.Constants

/**
 * Loads the legal documents and hands the vendor privacy policy to the view as HTML.
 */
class PrivacyPolicyPresenter(private val privacyPolicyView: PrivacyPolicyView, private val activityName: String) :
    BasePresenter<PrivacyPolicyView>(privacyPolicyView) {

    fun requestForPrivacyPolicy() {
        addParser(MooveetApiManager().RequestLegalDocument(activityName) { resource ->
            if (resource.status == Resource.Status.SUCCESS) {
                addParser(ParseTheLegalDoc(Constants.VENDOR_PRIVACY_POLICY, resource.data) {
                    privacyPolicyView.onGetTheData(it)
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
            } else {
                privacyPolicyView.onError(
                    getErrorMessage(resource.message, resource.statusCode),
                    resource.statusCode, BaseView.ErrorMessageBehavior.DIALOG
                )
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
    }

    fun onPause() {
        cancelAllBackgroundActions()
    }
}
