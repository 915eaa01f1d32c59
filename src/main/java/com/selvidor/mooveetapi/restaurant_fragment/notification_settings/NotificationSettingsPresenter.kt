/*
 * Loads and updates three notification switches: sound, vibrate and flash. The first fetch and
 * every accepted change both end in onNotificationSettingsResult. That method turns the returned
 * JSON into a NotificationSettingsValueModel for the view, or shows a toast on error.
 * checkTheSelectionToHaveTwoSelection expects model to already hold the toggled value. onPause
 * cancels the requests still running.
 */
package com.selvidor.mooveetapi.restaurant_fragment.notification_settings

import android.os.AsyncTask

import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.selvidor.mooveetapi.R
import com.selvidor.mooveetapi.common_models.notification_settings.NotificationSettingsValueModel
import com.selvidor.mooveetapi.custom_view.NotificationCustomView
import com.selvidor.mooveetapi.models.Resource
import com.selvidor.mooveetapi.network.MooveetApiManager
import com.selvidor.mooveetapi.util.Constants

import org.json.JSONObject

class NotificationSettingsPresenter(private val notificationSettingsView: NotificationSettingsView, private val simpleName: String) :
    BasePresenter<NotificationSettingsView>(notificationSettingsView) {

    private val mooveetApiManager = MooveetApiManager()

    fun requestForNotification() {
        addParser(
            mooveetApiManager.RequestForNotificationSettings(simpleName) { onNotificationSettingsResult(it) }
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        )
    }

    /**
     * At least two of the three ways stay selected: switching one off that would leave fewer
     * than two is undone and not sent; any other change is posted.
     */
    fun checkTheSelectionToHaveTwoSelection(
        model: NotificationSettingsValueModel,
        soundView: NotificationCustomView?,
        vibrateView: NotificationCustomView?,
        flashView: NotificationCustomView?,
        tag: String
    ) {
        // Counts the switches that are on in model, which already includes the change. Example:
        // sound on, vibrate off and flash just turned off gives 1.
        val selections = listOf(model.notifyViaSound, model.notifyViaVibrate, model.notifyViaFlash).count { it }
        // Any tag other than sound or vibrate is treated as flash.
        val changedView = when (tag) {
            NotificationCustomView.NOTIFICATION_SOUND -> soundView
            NotificationCustomView.NOTIFICATION_VIBRATE -> vibrateView
            else -> flashView
        }
        // The change is undone only when fewer than two switches are on and the changed view reads
        // off, meaning a switch was turned off. Turning one on while the count is below two is
        // still posted. A null view skips the undo and posts.
        if (selections < 2 && changedView?.getTheValue() == false) {
            // The view and the model both go back to on, so the model again matches the screen.
            changedView.setTheValue(true)
            when (tag) {
                NotificationCustomView.NOTIFICATION_SOUND -> model.notifyViaSound = true
                NotificationCustomView.NOTIFICATION_VIBRATE -> model.notifyViaVibrate = true
                else -> model.notifyViaFlash = true
            }
            notificationSettingsView.onError(
                notificationSettingsView.context.getString(R.string.at_least_two_notifications_must_stay_on),
                null, BaseView.ErrorMessageBehavior.TOAST
            )
            return
        }

        // All three flags are sent, not only the one that changed.
        val jsonObject = JSONObject()
            .put(Constants.NOTIFY_VIA_SOUND, model.notifyViaSound)
            .put(Constants.NOTIFY_VIA_VIBRATE, model.notifyViaVibrate)
            .put(Constants.NOTIFY_VIA_FLASH, model.notifyViaFlash)
        addParser(
            mooveetApiManager.RequestUpdateForNotificationSettings(jsonObject, simpleName) { onNotificationSettingsResult(it) }
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        )
    }

    private fun onNotificationSettingsResult(resource: Resource<String>) {
        when (resource.status) {
            Resource.Status.SUCCESS -> {
                // optBoolean gives false for any flag missing from the response.
                val json = JSONObject(resource.data!!)
                notificationSettingsView.onGetNotificationValue(
                    NotificationSettingsValueModel(
                        json.optBoolean(Constants.NOTIFY_VIA_SOUND),
                        json.optBoolean(Constants.NOTIFY_VIA_VIBRATE),
                        json.optBoolean(Constants.NOTIFY_VIA_FLASH)
                    )
                )
            }
            else -> notificationSettingsView.onError(
                getErrorMessage(resource.message, resource.statusCode),
                resource.statusCode, BaseView.ErrorMessageBehavior.TOAST
            )
        }
    }

    fun onPause() {
        cancelAllBackgroundActions()
    }
}
