package com.selvidor.mooveetapi.network

import com.selvidor.mooveetapi.models.Resource

internal class RequestTakeAwayDetailsOrderCallback(
    private val request: MooveetApiManager.RequestTakeAwayDetailsOrder
) : OnMooveetApiResult {

    override fun onResponse(data: String, url: String) {
        request.listener.invoke(Resource.success(data))
    }

    override fun onError(status: Int, message: String?) {
        // A null message is passed on as an empty string, so the listener still gets the error for
        // that request.
        request.listener.invoke(
            Resource.error(
                message ?: "",
                null,
                status
            )
        )
    }

}
