/*
 * Posts a notification when the broadcast arrives, and tapping it opens MainActivity and clears
 * the notification. On Android 8.0 and later, the notification is tied to a channel that is
 * created here with the default notification sound.
 */
package com.solmetro.cleaner.receivers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import com.solmetro.cleaner.R
import com.solmetro.cleaner.ui.MainActivity

class AlarmBroadCastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across broadcasts,
        // updating it rather than creating a new one.
        val intentNotify = TaskStackBuilder.create(context)
            .addNextIntent(Intent(context, MainActivity::class.java)).getPendingIntent(
            0,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val mBuilder = Notification.Builder(context)
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setChannelId(CHANNEL_ID)
        }
        val mNotification = mBuilder.setContentTitle(context.getString(R.string.title_notefication))
            .setContentText(context.getString(R.string.detail_notification))
            .setAutoCancel(true)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentIntent(intentNotify)
            .build()
        val mNotifyManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                context.resources.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            val attributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
            channel.setSound(soundUri, attributes)
            // Creating a channel whose id already exists does not reset its sound or importance,
            // so running this on every broadcast is harmless.
            mNotifyManager.createNotificationChannel(channel)
        }
        // A fixed id of 0 means each new broadcast replaces the previous notification instead of
        // stacking another one.
        mNotifyManager.notify(0, mNotification)
    }

    companion object {
        private const val CHANNEL_ID = "com.booster.channel"
    }
}
