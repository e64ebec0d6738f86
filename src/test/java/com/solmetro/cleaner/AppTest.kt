package com.solmetro.cleaner

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.core.content.FileProvider
import com.solmetro.cleaner.ui.files.FileManager
import com.solmetro.cleaner.ui.junkscanner.JunkScannerActivity
import com.solmetro.cleaner.utils.AppPreferences
import com.solmetro.cleaner.utils.BatteryLevelReceiver
import com.solmetro.cleaner.utils.ReceiverRegistrar
import com.solmetro.cleaner.utils.ads.BillingManager
import com.solmetro.cleaner.utils.ads.InterstitialAdManager
import com.squareup.picasso.PicassoProvider
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.util.ReflectionHelpers.getStaticField
import org.robolectric.util.ReflectionHelpers.setStaticField
import java.time.Duration

/**
 * Base of the tests. Robolectric keeps one class loader for all tests, so the state that the app
 * holds in statics is put back before each test; the App itself is new each time.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * The cast holds because the test application is the App declared in the manifest.
     */
    val app: App get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun resetAppState() {
        // Frames follow the looper's clock, so an animation that keeps restarting can't hold a frame.
        ShadowChoreographer.setPaused(true)
        // Gives Picasso its provider under this authority, so images can load in the screens under
        // test.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.solmetro.cleaner.com.squareup.picasso")
        // commit() writes before returning, so the test starts with empty preferences.
        AppPreferences.getPreferences().edit().clear().commit()
        // Each name must match a static field of InterstitialAdManager; setStaticField throws if
        // one is renamed.
        mapOf("adKey" to "", "failed" to false, "showWhenLoaded" to false, "callback" to null, "interstitialAd" to null)
            .forEach { (field, value) -> setStaticField(InterstitialAdManager::class.java, field, value) }
        setStaticField(BillingManager::class.java, "skuDetails", emptyList<Any>())
        setStaticField(BillingManager::class.java, "onSetupFinished", null)
        BatteryLevelReceiver.setSavedInstance(null)
        // Lets each test's saver run register the power receiver again.
        setStaticField(ReceiverRegistrar::class.java, "registered", false)
        // Reset here because a shown ad left it true, and the next scanner would close at once.
        setStaticField(JunkScannerActivity::class.java, "interstitialShown", false)
        FileManager.filesToDelete.clear()
        // FileProvider caches its path strategies per authority in this static map. Cleared so no
        // entry from an earlier test's app is used.
        getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }

    /** Runs the main looper for the given time, a frame's worth at a time. */
    fun idle(millis: Long = 0) {
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        // Steps of 16 ms with a shorter last one: idle(100) runs six 16 ms steps, then 4 ms.
        for (step in 0 until millis step 16) looper.idleFor(Duration.ofMillis(minOf(16, millis - step)))
    }

    /** Runs the main looper until work done on other threads, such as a file scan, has come back. */
    fun awaitMain(done: () -> Boolean) {
        // 500 tries with a 10 ms sleep each give about 5 s before it times out.
        repeat(500) {
            if (done()) return
            Thread.sleep(10)
            idle()
        }
        throw AssertionError("timed out")
    }

    /** Starts the activity and lets a frame pass, so that its views are laid out. */
    fun <T : Activity> controller(type: Class<T>, intent: Intent = Intent(app, type)): ActivityController<T> =
        Robolectric.buildActivity(type, intent).setup().also { idle(100) }

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T = controller(type, intent).get()

    /** The next activity that this one started, by class name. */
    fun nextStarted(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    /**
     * Temperature is in tenths of a degree Celsius, so the default 300 means 30.0 °C.
     */
    fun batteryChanged(level: Int, temperature: Int = 300): Intent =
        Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("temperature", temperature)
}
