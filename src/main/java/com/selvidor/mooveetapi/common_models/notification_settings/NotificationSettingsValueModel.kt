/*
 * Holds three notification switches: sound, vibration and flash.
 */
package com.selvidor.mooveetapi.common_models.notification_settings

data class NotificationSettingsValueModel(
    var notifyViaSound: Boolean,
    var notifyViaVibrate: Boolean,
    var notifyViaFlash: Boolean
)
