package com.selvidor.mooveetapi.common_async

import android.os.AsyncTask

import com.galnolix.cocoontemplate.Interactor.BaseInteractor
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.selvidor.mooveetapi.models.Resource
import com.selvidor.mooveetapi.network.MooveetApiManager

/**
 * Loads the legal documents and hands the content of the one of the given type (VTC or VPP) to
 * [onData]; a failed request goes to the view's onError with [errorBehavior].
 */
fun BaseInteractor.requestLegalDocument(
    type: String,
    simpleName: String,
    view: BaseView,
    errorBehavior: BaseView.ErrorMessageBehavior,
    onData: (String) -> Unit
) {
    // The parser is only started after the request succeeds. Both tasks go through addParser.
    addParser(MooveetApiManager().RequestLegalDocument(simpleName) { resource ->
        if (resource.status == Resource.Status.SUCCESS) {
            addParser(ParseTheLegalDoc(type, resource.data, onData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
        } else {
            // On failure onData is never called. errorBehavior lets each caller choose how the
            // view shows the message.
            view.onError(getErrorMessage(resource.message, resource.statusCode), resource.statusCode, errorBehavior)
        }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR))
}
