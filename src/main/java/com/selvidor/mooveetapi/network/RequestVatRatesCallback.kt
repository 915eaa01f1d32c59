package com.selvidor.mooveetapi.network

import com.selvidor.mooveetapi.models.Resource

internal class RequestVatRatesCallback(
    private val request: MooveetApiManager.RequestVatRates
) : OnMooveetApiResult {

    override fun onResponse(data: String, url: String) {
        request.listener.invoke(Resource.success(data))
    }

    override fun onError(status: Int, message: String?) {
        // A null message throws NullPointerException here, leaving the listener without any result
        // for this request.
        request.listener.invoke(
            Resource.error(
                message!!,
                null,
                status
            )
        )
    }

}
