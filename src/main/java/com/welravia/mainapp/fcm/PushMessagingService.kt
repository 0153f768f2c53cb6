/*
 * Handles each incoming message in three steps within the same call: make sure the notification
 * channel exists, build the tap action, then post the notification under an id taken from the
 * message id.
 */
package com.welravia.mainapp.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.welravia.elle.R
import com.welravia.mainapp.home.view.viewcontrollers.activities.HomeActivity

/**
 * The app's push messages: each received message is shown as a notification (its title and body)
 * whose tap opens HomeActivity with the message under push_notification_remote_message_extra, where
 * the home screen refreshes the building's notifications (NotificationsSync.refreshFromPush).
 */
class PushMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8; creating one that already exists changes only
            // its name and description, so doing this for every message does no harm.
            manager.createNotificationChannel(NotificationChannel(CHANNEL, getString(R.string.push_notifications_channel), NotificationManager.IMPORTANCE_DEFAULT))
        }
        val intent = Intent(this, HomeActivity::class.java).putExtra("push_notification_remote_message_extra", message)
        // Every notification shares this PendingIntent (same activity, request code 0; extras
        // don't count when matching), and FLAG_UPDATE_CURRENT puts the newest message's extras
        // into it, so a tap on any of them delivers the latest message.
        val tap = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // A repeated message id replaces its earlier notification; a message with no notification
        // payload gets no title or text.
        manager.notify(message.messageId.hashCode(), NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(R.drawable.placeholder_icon)
            .setContentTitle(message.notification?.title)
            .setContentText(message.notification?.body)
            .setContentIntent(tap)
            .setAutoCancel(true)
            .build())
    }

    companion object {
        private const val CHANNEL = "building_notifications"
    }
}
