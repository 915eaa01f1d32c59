package com.selvidor.mooveetapi.network

import com.selvidor.mooveetapi.models.Resource

internal class RequestToChangePasswordCallback(
    private val request: MooveetApiManager.RequestToChangePassword
) : OnMooveetApiResult {

    override fun onResponse(data: String, url: String) {
        request.listener.invoke(Resource.success(data))
    }

    override fun onError(status: Int, message: String?) {
        // A null message is passed on as an empty string, so a failed password change still reaches
        // the listener as an error.
        request.listener.invoke(
            Resource.error(
                message ?: "",
                null,
                status
            )
        )
    }

}
