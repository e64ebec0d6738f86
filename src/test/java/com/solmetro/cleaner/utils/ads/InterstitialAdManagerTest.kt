package com.solmetro.cleaner.utils.ads

import android.view.View
import com.google.android.gms.ads.AdView
import com.solmetro.cleaner.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

class InterstitialAdManagerTest : AppTest() {

    private class Callback : AdCallback {
        val events = mutableListOf<String>()
        override fun onAdOpened() {
            events += "opened"
        }

        override fun onAdClosed() {
            events += "closed"
        }
    }

    private fun shown(silent: Boolean = false) = Callback().also {
        InterstitialAdManager.show(it, silent)
        idle()
    }

    @Test
    fun aLoadedAdOpensThenClosesAndWithoutOneTheFlowGoesOnAtOnce() {
        // With no ad loaded, only closed is reported, so the caller's flow goes on.
        assertEquals(listOf("closed"), shown().events)
        InterstitialAdManager.preload(app, "unit")
        idle()
        assertEquals(listOf("opened", "closed"), shown().events)
        // The stub uses the ad up on show, so a second show finds none.
        assertEquals(listOf("closed"), shown().events)
    }

    @Test
    fun aSilentShowBeforeTheLoadWaitsForItAndAFailedLoadLetsTheFlowGoOn() {
        InterstitialAdManager.preload(app, "unit")
        val silent = Callback()
        // Run before the load's post completes, a silent show waits and reports nothing until the
        // ad arrives.
        ShowAdRunnable(silent, true).run()
        assertEquals(emptyList<String>(), silent.events)
        idle()
        assertEquals(listOf("opened", "closed"), silent.events)

        val waiting = shown(silent = true)
        // A failed load releases the waiting silent show with closed alone.
        InterstitialListener().onAdFailedToLoad(3)
        assertEquals(listOf("closed"), waiting.events)
        assertEquals(listOf("closed"), shown().events)
    }

    @Test
    fun aSubscriberSeesNeitherTheInterstitialNorTheBanner() {
        idle()
        // Marks the user as subscribed directly, without a purchase through the store.
        BillingManager.setSubscribed(BillingManager.INSTANCE, true)
        InterstitialAdManager.preload(app, "unit")
        idle()
        assertEquals(listOf("closed"), shown().events)
        val banner = AdView(app, null)
        InterstitialAdManager.loadBanner(banner)
        assertEquals(View.GONE, banner.visibility)
    }
}
