package com.selvidor.mooveetapi.network

import com.selvidor.mooveetapi.models.Resource

internal class RequestUpdateForNotificationSettingsCallback(
    private val request: MooveetApiManager.RequestUpdateForNotificationSettings
) : OnMooveetApiResult {

    override fun onResponse(data: String, url: String) {
        request.listener.invoke(Resource.success(data))
    }

    override fun onError(status: Int, message: String?) {
        // A null message is passed on as an empty string, so the failed settings update is still
        // reported.
        request.listener.invoke(
            Resource.error(
                message ?: "",
                null,
                status
            )
        )
    }

}
