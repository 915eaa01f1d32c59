/*
 * Wraps a value so getContentIfNotHandled yields it once and then null, while peekContent always
 * returns it.
 */
package com.galnolix.cocoontemplate.live_data

class SingleObserveEvent<out T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    fun peekContent(): T {
        return content
    }
}
