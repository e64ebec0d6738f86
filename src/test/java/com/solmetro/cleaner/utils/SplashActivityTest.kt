package com.solmetro.cleaner.utils

import com.airbnb.lottie.LottieAnimationView
import com.solmetro.cleaner.AppTest
import com.solmetro.cleaner.R
import com.solmetro.cleaner.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SplashActivityTest : AppTest() {

    @Test
    fun launcherPlaysItsAnimationShowsTheInterstitialAndOpensMainOnceItCloses() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = start(SplashActivity::class.java, launch)
        val animation = splash.findViewById<LottieAnimationView>(R.id.animation)
        // The animation can only make progress once its composition has loaded.
        awaitMain { animation.composition != null }
        idle(500)
        assertTrue(animation.progress > 0f)
        assertTrue(SplashActivity.isAdReady(splash))
        // The stub interstitial loads and closes on the main looper, and its close opens
        // MainActivity.
        assertEquals(MainActivity::class.java.name, nextStarted(splash))
        assertTrue(splash.isFinishing)
        // Eight seconds after the start the timer posts too, once the ad has opened.
        Thread.sleep(8000)
        idle()
        // That later post must not start MainActivity a second time.
        assertNull(nextStarted(splash))
    }
}
