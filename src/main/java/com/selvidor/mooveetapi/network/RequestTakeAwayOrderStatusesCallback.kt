package com.selvidor.mooveetapi.network

import com.selvidor.mooveetapi.models.Resource

internal class RequestTakeAwayOrderStatusesCallback(
    private val request: MooveetApiManager.RequestTakeAwayOrderStatuses
) : OnMooveetApiResult {

    override fun onResponse(data: String, url: String) {
        request.listener.invoke(Resource.success(data))
    }

    override fun onError(status: Int, message: String?) {
        // A null message throws here, and the caller's listener never receives the failure or its
        // status.
        request.listener.invoke(
            Resource.error(
                message!!,
                null,
                status
            )
        )
    }

}
