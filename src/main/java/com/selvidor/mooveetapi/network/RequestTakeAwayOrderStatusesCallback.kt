package com.selvidor.mooveetapi.network

import com.selvidor.mooveetapi.models.Resource

internal class RequestTakeAwayOrderStatusesCallback(
    private val request: MooveetApiManager.RequestTakeAwayOrderStatuses
) : OnMooveetApiResult {

    override fun onResponse(data: String, url: String) {
        request.listener.invoke(Resource.success(data))
    }

    override fun onError(status: Int, message: String?) {
        // A null message is passed on as an empty string, so the caller's listener still receives the
        // failure and its status.
        request.listener.invoke(
            Resource.error(
                message.orEmpty(),
                null,
                status
            )
        )
    }

}
