/*
 * Contract the notification settings screen implements to receive the loaded sound, vibrate and
 * flash settings model.
 */
package com.selvidor.mooveetapi.restaurant_fragment.notification_settings

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.selvidor.mooveetapi.common_models.notification_settings.NotificationSettingsValueModel

interface NotificationSettingsView: BaseView {
    fun onGetNotificationValue(notificationSettingsValueModel: NotificationSettingsValueModel)
}
