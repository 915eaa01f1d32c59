/*
 * Holds a push notification's status, order number, body and title. The JSONObject constructor
 * fills each one with optString, so a missing key becomes an empty string instead of throwing.
 */
package com.selvidor.picadovendor.service.model

import org.json.JSONObject

data class NotificationDataFromFirebaseModel(
    var status: String,
    var order_no: String,
    var body: String,
    var title: String
) {
    constructor(jsonObject: JSONObject) : this(
        status = jsonObject.optString("status"),
        order_no = jsonObject.optString("order_no"),
        body = jsonObject.optString("body"),
        title = jsonObject.optString("title")
    ) {

    }
}
