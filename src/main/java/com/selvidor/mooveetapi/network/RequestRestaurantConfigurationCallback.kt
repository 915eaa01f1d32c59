package com.selvidor.mooveetapi.network

import com.selvidor.mooveetapi.models.Resource

internal class RequestRestaurantConfigurationCallback(
    private val request: MooveetApiManager.RequestRestaurantConfiguration
) : OnMooveetApiResult {

    override fun onResponse(data: String, url: String) {
        // The super call hits the empty interface default and only keeps the order if a default
        // gains behaviour.
        super.onResponse(data, url)
        request.listener.invoke(Resource.success(data))
    }

    override fun onError(status: Int, message: String?) {
        super.onError(status, message)
        // A null message is passed on as an empty string, after the empty super call has already
        // run.
        request.listener.invoke(Resource.error(message ?: "", null, status))
    }

}
