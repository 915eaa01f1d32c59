package com.selvidor.mooveetapi.network

import com.selvidor.mooveetapi.models.Resource

internal class RequestOpeningHoursTypeCallback(
    private val request: MooveetApiManager.RequestOpeningHoursType
) : OnMooveetApiResult {

    override fun onResponse(data: String, url: String) {
        request.listener.invoke(Resource.success(data))
    }

    override fun onError(status: Int, message: String?) {
        // A null message is passed on as an empty string so the listener still gets the error.
        request.listener.invoke(
            Resource.error(
                message.orEmpty(),
                null,
                status
            )
        )
    }

}
