/*
 * Wraps a result as success or error, with optional data, message and status code.
 */
package com.selvidor.mooveetapi.models

class Resource<T>(
    var status: Status,
    var data: T?,
    var message: String?,
    var statusCode: Int?
) {
    companion object {
        fun <T> success(data: T): Resource<T> {
            return Resource(Status.SUCCESS, data, null, null)
        }

        /**
         * Errors may still carry data; success leaves message and statusCode null.
         */
        fun <T> error(message: String, data: T?, statusCode: Int?): Resource<T> {
            return Resource(Status.ERROR, data, message, statusCode)
        }
    }

    enum class Status {
        SUCCESS, ERROR
    }
}
