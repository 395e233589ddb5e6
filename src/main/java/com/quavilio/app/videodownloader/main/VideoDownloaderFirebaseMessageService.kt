/*
 * Turns each Firebase data message into an update notification. The payload's "package" value is
 * saved as "remote_package" and also placed on the notification's intent, which
 * VideoDownloaderActivity saves again in onCreate when it is opened. Messages with an empty data
 * map post nothing, and new tokens are ignored.
 */
package com.quavilio.app.videodownloader.main

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.quavilio.app.videodownloader.R
import com.quavilio.app.videodownloader.core.prefs.AppPrefs
import com.blankj.utilcode.util.LogUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class VideoDownloaderFirebaseMessageService: FirebaseMessagingService() {

    override fun onNewToken(token: String) { }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage.data.isNotEmpty()) {
            // A payload without the key yields an empty string, which is still saved and passed
            // on.
            val data = remoteMessage.data.getOrDefault("package", "")
            LogUtils.d("Receive message package: $data")

            AppPrefs(this).put("remote_package", data)

            val intent = Intent(this, VideoDownloaderActivity::class.java)
            intent.putExtra("package", data)
            // CLEAR_TOP removes any activities above an existing instance of
            // VideoDownloaderActivity in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            val pendingIntent: PendingIntent
            // Request code 0 with FLAG_UPDATE_CURRENT makes each message overwrite the extras of
            // the previous pending intent; FLAG_IMMUTABLE exists only from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            } else {
                pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
            }

            // The same bitmap serves as the large icon and the big picture; bigLargeIcon(null)
            // hides the large icon when the notification is expanded.
            val bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_update_now)

            val defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            val builder = NotificationCompat.Builder(this, "push_notification")

            builder.apply {
                setSmallIcon(R.drawable.ic_stat_update_now)
                setContentTitle("New Version Available")
                setContentText("Please update new version to continue use this app!")
                setAutoCancel(true)
                setSound(defaultSound)
                setContentIntent(pendingIntent)
                setLargeIcon(bitmap)
                setStyle(
                    NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap)
                        .bigLargeIcon(null as Bitmap?))
            }

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Channels exist only from API 26; creating an existing channel again does not change
            // its importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel("push_notification", "Push Notification", NotificationManager.IMPORTANCE_DEFAULT)
                notificationManager.createNotificationChannel(channel)
            }

            // The fixed id 0 means each new message replaces the previous notification rather than
            // adding another.
            notificationManager.notify(0, builder.build())
        }
    }
}
