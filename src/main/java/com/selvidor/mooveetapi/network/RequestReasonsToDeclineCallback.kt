package com.selvidor.mooveetapi.network

import com.selvidor.mooveetapi.models.Resource

internal class RequestReasonsToDeclineCallback(
    private val request: MooveetApiManager.RequestReasonsToDecline
) : OnMooveetApiResult {

    /**
     * The body reaches the listener as is, wrapped as a success.
     */
    override fun onResponse(data: String, url: String) {
        request.listener.invoke(Resource.success(data))
    }

    override fun onError(status: Int, message: String?) {
        // The status code travels with the message; a null message is passed on as empty.
        request.listener.invoke(
            Resource.error(
                message.orEmpty(),
                null,
                status
            )
        )
    }

}
