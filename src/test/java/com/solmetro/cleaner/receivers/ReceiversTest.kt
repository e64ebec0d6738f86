package com.solmetro.cleaner.receivers

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import com.solmetro.cleaner.AppTest
import com.solmetro.cleaner.R
import com.solmetro.cleaner.ui.MainActivity
import com.solmetro.cleaner.ui.powersaving.ExtremeSaverActivity
import com.solmetro.cleaner.ui.powersaving.UltraSaverActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ReceiversTest : AppTest() {

    @Test
    fun onceTheUltraSaverRegistersItPluggingInOpensTheMainScreen() {
        // No saver screen has run yet, so no receiver is registered and nothing opens.
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        idle()
        assertNull(shadowOf(app).nextStartedActivity)
        start(UltraSaverActivity::class.java)
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        idle()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        // Started from the application context, so the intent needs FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    fun twoSaverRunsAndOnePlugInOpenTheMainScreenOnce() {
        start(UltraSaverActivity::class.java)
        start(ExtremeSaverActivity::class.java)
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        idle()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // A single start proves that the second saver run did not register another receiver.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theAlarmThatTheAppSetsPostsTheReminderOnItsChannelOpeningTheMainScreen() {
        // App.onCreate set this alarm when the test application was created.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        // Sending the operation delivers the broadcast to AlarmBroadCastReceiver without waiting a
        // day.
        alarm.operation!!.send()
        idle()
        val manager = app.getSystemService(NotificationManager::class.java)
        // The reminder is posted with notification id 0.
        val reminder = shadowOf(manager).getNotification(0)
        assertEquals("com.booster.channel", reminder.channelId)
        assertNotNull(manager.getNotificationChannel("com.booster.channel"))
        assertEquals(app.getString(R.string.title_notefication), shadowOf(reminder).contentTitle)
        assertEquals(MainActivity::class.java.name, shadowOf(reminder.contentIntent).savedIntents.last().component!!.className)
    }
}
