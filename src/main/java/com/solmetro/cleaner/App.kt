package com.solmetro.cleaner

import android.app.Application
import com.solmetro.cleaner.utils.ads.BillingManager
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class App : Application() {

    companion object {
        private lateinit var instance: App

        fun getInstance(): App = instance
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        BillingManager.INSTANCE.init(this)
        YandexMetrica.activate(this, YandexMetricaConfig.newConfigBuilder(getString(R.string.metrica_api_key)).build())
    }
}
