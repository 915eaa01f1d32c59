package com.selvidor.mooveetapi.restaurant_fragment.activity_settings_info

import android.os.AsyncTask

import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.selvidor.mooveetapi.common_async.ParseTheLegalDoc
import com.selvidor.mooveetapi.models.Resource
import com.selvidor.mooveetapi.network.MooveetApiManager

class SettingsInfoPresenter(private val settingsInfoView: SettingsInfoView, private val simpleName: String) :
    BasePresenter<SettingsInfoView>(settingsInfoView) {

    private val mooveetApiManager = MooveetApiManager()

    /**
     * Loads the legal documents and hands the content of the one of the given type (VTC or VPP)
     * to the view.
     */
    fun requestForPrivacyPolicy(type: String) {
        addParser(
            mooveetApiManager.RequestLegalDocument(simpleName) { resource ->
                when (resource.status) {
                    Resource.Status.SUCCESS -> addParser(
                        ParseTheLegalDoc(type, resource.data) { settingsInfoView.onGetTheData(it) }
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    )
                    else -> settingsInfoView.onError(
                        getErrorMessage(resource.message, resource.statusCode),
                        resource.statusCode, BaseView.ErrorMessageBehavior.TOAST
                    )
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        )
    }
}
