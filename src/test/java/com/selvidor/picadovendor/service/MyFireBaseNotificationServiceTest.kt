/*
 * Feeds data messages straight into the messaging service's onMessageReceived, then inspects what
 * Robolectric's shadow NotificationManager and a local broadcast receiver saw. The status field
 * picks the path. N posts a tappable notification on channel_id when no activity is showing. C
 * goes to a low-importance cancel channel. With an activity in the foreground, the service
 * broadcasts to the inbox and posts a notification with no tap action.
 */
package com.selvidor.picadovendor.service

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MyFireBaseNotificationServiceTest {

    private val context = RuntimeEnvironment.getApplication()
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun receive(status: String) {
        // create() runs the service's onCreate before the message is delivered, and each call
        // builds a new service instance.
        Robolectric.buildService(MyFireBaseNotificationService::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("vendor@fcm").addData("status", status)
                .addData("title", "New table request").addData("body", "Table for 4 at 20:00").build())
    }

    @Test
    fun backgroundMessagePostsNotificationThatOpensTheLauncher() {
        receive("N")

        val notification = shadowOf(notificationManager).allNotifications.single()
        assertEquals("New table request", notification.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Table for 4 at 20:00", notification.extras.getString(NotificationCompat.EXTRA_TEXT))
        assertEquals("channel_id", notification.channelId)
        assertNotNull(notification.contentIntent)
    }

    @Test
    fun eachBackgroundNotificationKeepsItsOwnTap() {
        receive("N")
        // Moves the main looper's clock on by 5 ms, so the two messages are not handled at the
        // same instant.
        ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS)
        receive("N")

        val (first, second) = shadowOf(notificationManager).allNotifications.map { it.contentIntent }
        // Firing the first tap must leave the second PendingIntent uncancelled, so the two
        // notifications do not share one intent.
        first.send()
        assertFalse(shadowOf(second).isCanceled)
    }

    @Test
    fun cancelledOrderGoesToTheSilentCancelChannel() {
        receive("C")

        val notification = shadowOf(notificationManager).allNotifications.single()
        assertEquals("channel_id_cancel", notification.channelId)
        assertEquals(NotificationManager.IMPORTANCE_LOW, notificationManager.getNotificationChannel("channel_id_cancel").importance)
    }

    @Test
    fun foregroundMessageRefreshesTheInbox() {
        // Starting this provider initialises ProcessLifecycleOwner, so the resumed activity below
        // puts the process in the foreground.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val received = mutableListOf<Intent>()
        // Registered before the message arrives, so the broadcast is caught by the time receive
        // returns.
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                received.add(intent)
            }
        }, IntentFilter(MyFireBaseNotificationService.NOTIFY_THE_TABLE_REQUEST_AND_ORDER_TO_APPROVE))

        receive("N")

        assertEquals(1, received.size)
        assertNull(shadowOf(notificationManager).allNotifications.single().contentIntent)
        activity.pause().stop().destroy()
        // ProcessLifecycleOwner reports pause and stop only after a 700 ms delay. Idling one
        // second lets those events run, so the process is back in the background.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }
}
