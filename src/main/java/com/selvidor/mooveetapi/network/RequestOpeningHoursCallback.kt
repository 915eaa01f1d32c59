package com.selvidor.mooveetapi.network

import com.selvidor.mooveetapi.models.Resource

internal class RequestOpeningHoursCallback(
    private val request: MooveetApiManager.RequestOpeningHours
) : OnMooveetApiResult {

    override fun onResponse(data: String, url: String) {
        // The raw response body is passed on unparsed.
        request.listener.invoke(Resource.success(data))
    }

    override fun onError(status: Int, message: String?) {
        // A null message is passed on as an empty string, so the listener always hears about the
        // error.
        request.listener.invoke(
            Resource.error(
                message.orEmpty(),
                null,
                status
            )
        )
    }

}
