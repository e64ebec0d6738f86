package com.solmetro.cleaner

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.solmetro.cleaner.receivers.AlarmBroadCastReceiver
import com.solmetro.cleaner.utils.ads.BillingManager
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

/**
 * Holds the single app instance, set in onCreate, that getInstance() hands out.
 */
class App : Application() {

    companion object {
        /**
         * Reading getInstance() before onCreate has run throws, because the lateinit is still
         * unset.
         */
        private lateinit var instance: App

        fun getInstance(): App = instance
    }

    /**
     * Runs on every process start. It sets the daily alarm again with an equal PendingIntent,
     * which replaces the earlier alarm instead of adding one. The alarm first fires a day from
     * now, and RTC does not wake the device.
     */
    override fun onCreate() {
        super.onCreate()
        instance = this
        BillingManager.INSTANCE.init(this)
        YandexMetrica.activate(this, YandexMetricaConfig.newConfigBuilder(getString(R.string.metrica_api_key)).build())
        (getSystemService(Context.ALARM_SERVICE) as AlarmManager).setInexactRepeating(
            AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY,
            PendingIntent.getBroadcast(this, 0, Intent(this, AlarmBroadCastReceiver::class.java), 0)
        )
    }
}
