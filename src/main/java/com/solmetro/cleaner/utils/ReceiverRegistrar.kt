package com.solmetro.cleaner.utils

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import com.solmetro.cleaner.receivers.PowerConnectedReceiver

object ReceiverRegistrar {
    /**
     * Cleared only when the process ends; tests reset it by reflection under this name.
     */
    private var registered = false

    /**
     * Registered once per process on the application context, so plugging in opens the main
     * screen after the saver screen has closed.
     */
    fun register(activity: Activity) {
        // A second receiver would open the main screen twice for one plug-in.
        if (registered) return
        registered = true
        // The application context lets the receiver outlive the activity that registers it.
        activity.applicationContext.registerReceiver(
            PowerConnectedReceiver(),
            IntentFilter(Intent.ACTION_POWER_CONNECTED)
        )
    }

    /**
     * Needs the write-settings permission; the value runs from 0 to 255.
     */
    fun setBrightness(activity: Activity, value: Int) {
        Settings.System.putInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS, value)
    }
}
