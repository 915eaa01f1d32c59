package com.selvidor.mooveetapi.network

import com.selvidor.mooveetapi.models.Resource

internal class RequestRestaurantDetailsCallback(
    private val request: MooveetApiManager.RequestRestaurantDetails
) : OnMooveetApiResult {

    override fun onResponse(data: String, url: String) {
        request.listener.invoke(Resource.success(data))
    }

    override fun onError(status: Int, message: String?) {
        // A null message throws before the listener runs; the status code is passed through
        // unchanged.
        request.listener.invoke(Resource.error(message!!, null, status))
    }
}
