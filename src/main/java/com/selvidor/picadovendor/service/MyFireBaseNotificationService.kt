/*
 * Receives Firebase Cloud Messaging data messages and turns each one into a system notification.
 * onMessageReceived wraps the message's data map in a JSONObject and a
 * NotificationDataFromFirebaseModel, then notificationProcess builds the notification. If the app
 * was not in the foreground when the service was created, tapping the notification opens
 * LauncherActivity. Otherwise a synchronous local broadcast is sent instead and the notification
 * gets no tap action. A status of "C" uses a separate low-importance, silent channel. Any other
 * status, including a null model, uses a high-importance channel with the default sound.
 */
package com.selvidor.picadovendor.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.selvidor.mooveetapi.extension.isNotEmptyOrNullOrNullString
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.launcher_activity.LauncherActivity
import com.selvidor.picadovendor.service.model.NotificationDataFromFirebaseModel
import org.json.JSONObject

class MyFireBaseNotificationService : FirebaseMessagingService(), LifecycleObserver {
    /**
     * This is set only in onCreate, so it reflects the app's state when the service instance was
     * created, not when each message arrives.
     */
    private var isForeground: Boolean = false

    override fun onDeletedMessages() {
        super.onDeletedMessages()
    }

    override fun onCreate() {
        isForeground =
            ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        super.onCreate()
    }

    companion object {
        /**
         * Action name of the local broadcast sent when the app is in the foreground; receivers
         * must register for this exact string.
         */
        const val NOTIFY_THE_TABLE_REQUEST_AND_ORDER_TO_APPROVE =
            "notify_the_table_request_and_order_to_approve"
    }


    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // Each key of the data map becomes a field of the JSON object that the model reads.
        val json = JSONObject(message?.data as Map<*, *>)
        notificationProcess(notificationDataFromFirebaseModel = NotificationDataFromFirebaseModel(json))
    }

    /**
     * build and show the notification for the received data.
     */
    private fun notificationProcess(notificationDataFromFirebaseModel: NotificationDataFromFirebaseModel?) {
        // Taking the time modulo Int.MAX_VALUE keeps the value within Int range. For example,
        // 1,700,000,000,000 ms gives 1,340,435,223. The same number also serves as the
        // PendingIntent request code, so each notification gets its own intent.
        val notificationId = (System.currentTimeMillis() % Int.MAX_VALUE).toInt()
        var pendingIntent: PendingIntent? = null
        if (!isForeground) {
            val intent: Intent = createIntent(notificationDataFromFirebaseModel)
            pendingIntent = PendingIntent.getActivity(
                this, notificationId,
                intent, PendingIntent.FLAG_ONE_SHOT
            )
        } else {
            LocalBroadcastManager.getInstance(baseContext)
                .sendBroadcastSync(Intent(NOTIFY_THE_TABLE_REQUEST_AND_ORDER_TO_APPROVE))
        }
        val channelId = "channel_id"
        val channelIdCancel = "channel_id_cancel"
        val channelName = "Other Orders"
        val channelNameCancel = "Cancel Order"
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The builder's channel id must match the channel created below for the same status.
        val notificationBuilder = NotificationCompat.Builder(
            this,
            if (notificationDataFromFirebaseModel?.status != "C") channelId else channelIdCancel
        )
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setContentTitle(
                if (notificationDataFromFirebaseModel?.title.isNotEmptyOrNullOrNullString()) notificationDataFromFirebaseModel?.title else getString(
                    R.string.app_name
                )
            )
            .setContentText(notificationDataFromFirebaseModel?.body)
            .setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_HIGH)
            .setStyle(
                NotificationCompat.BigTextStyle().bigText(
                    notificationDataFromFirebaseModel?.body
                )
            )
        if (pendingIntent != null)
            notificationBuilder.setContentIntent(pendingIntent)
        if (notificationDataFromFirebaseModel?.status != "C")
            // A cancel ("C") notification is built with no sound, and every other status plays the
            // default notification sound.
            notificationBuilder.setSound(defaultSoundUri)
        else
            notificationBuilder.setSound(null)
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O onwards. Creating a channel whose id already exists
        // does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelImportance = if (notificationDataFromFirebaseModel?.status
                != "C") NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_LOW
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    if (notificationDataFromFirebaseModel?.status != "C") channelId else channelIdCancel, if (notificationDataFromFirebaseModel?.status
                        != "C"
                    ) channelName else channelNameCancel,
                    channelImportance
                )
            )
        }
        // A later notify with the same id replaces the shown notification; here that happens only
        // when two messages arrive in the same millisecond.
        notificationManager.notify(notificationId, notificationBuilder.build())
    }


    /**
     * create the intent for redirect.
     */

    private fun createIntent(notificationDataFromFirebaseModel: NotificationDataFromFirebaseModel?): Intent {
        // The model is not read here, so every notification opens LauncherActivity.
        return Intent(this, LauncherActivity::class.java)
    }

}
