package com.solmetro.cleaner.ui.batterysaver

import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentResolver
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Process
import android.provider.Settings
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.solmetro.cleaner.AppTest
import com.solmetro.cleaner.R
import com.solmetro.cleaner.ui.MainActivity
import com.solmetro.cleaner.ui.features.FeaturesActivity
import com.solmetro.cleaner.ui.powersaving.ExtremeSaverActivity
import com.solmetro.cleaner.ui.powersaving.UltraSaverActivity
import com.solmetro.cleaner.utils.AppPreferences
import com.solmetro.cleaner.utils.BatteryLevelReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class BatterySaverTest : AppTest() {

    @Test
    fun batteryPageShowsTheEstimateAndItsButtonOpensTheChosenSaver() {
        // The broadcast is sticky, so the page reads level 10 as it starts. At thirteen minutes a
        // point, 10 points give 130 minutes, which is the "2 h" shown.
        app.sendStickyBroadcast(batteryChanged(10))
        val main = start(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("NAVIGATION", 1))
        idle()
        val page = main.supportFragmentManager.fragments.first { it is BatterySaverFragment }.requireView()
        assertTrue(page.findViewById<TextView>(R.id.tv_remainig_time).text.matches(Regex("2 h \\d+ m")))
        // A mode must be picked before the button, which opens the saver for the mode chosen last.
        mapOf(R.id.ultra_mode to UltraSaverActivity::class.java, R.id.extra_mode to ExtremeSaverActivity::class.java,
            R.id.normal_mode to DefaultSaverActivity::class.java).forEach { (mode, saver) ->
            page.findViewById<TextView>(mode).performClick()
            page.findViewById<Button>(R.id.btn_cool).performClick()
            assertEquals(saver.name, nextStarted(main))
        }
    }

    @Test
    fun eachSaverRunsItsStepsSetsItsModeRecomputesTheEstimateAndOpensFeaturesWithTheBatteryFlag() {
        val receiver = BatteryLevelReceiver.getInstance()
        receiver.onReceive(app, batteryChanged(10))
        val resolver = app.contentResolver
        val wifi = app.getSystemService(WifiManager::class.java)
        // Wi-Fi starts on so that the extreme saver turning it off can be seen.
        wifi.isWifiEnabled = true

        val normal = start(DefaultSaverActivity::class.java)
        // 10 s covers all of the normal saver's steps. The other savers finish within 6 s.
        idle(10_000)
        assertTrue(AppPreferences.isNormalMode())
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION))
        assertEquals(255, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS))
        assertTrue(ContentResolver.getMasterSyncAutomatically())
        assertEquals(FeaturesActivity::class.java.name, nextStarted(normal))
        assertTrue(AppPreferences.isBatteryBoosted())

        // The flag is cleared before each saver, so that saver's own run must set it again.
        AppPreferences.setBatteryBoosted(false)
        val ultra = controller(UltraSaverActivity::class.java)
        idle(6000)
        assertTrue(AppPreferences.isUltraMode())
        assertEquals("ULTRA", AppPreferences.getPreferences().getString("lastChoosenMode", null))
        // At level 10, the 130 minutes plus ultra's three extra hours make 5 h. Extreme adds six
        // hours, giving 8 h.
        assertEquals(5, receiver.levelState.value!!.hours)
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION))
        assertFalse(ContentResolver.getMasterSyncAutomatically())
        assertEquals(FeaturesActivity::class.java.name, nextStarted(ultra.get()))
        assertTrue(AppPreferences.isBatteryBoosted())
        // Back from the closed ad, the saver does not open the features screen again.
        ultra.pause().resume()
        assertNull(nextStarted(ultra.get()))

        AppPreferences.setBatteryBoosted(false)
        val extreme = start(ExtremeSaverActivity::class.java)
        idle(6000)
        assertTrue(AppPreferences.isExtremeMode())
        assertEquals(8, receiver.levelState.value!!.hours)
        assertFalse(wifi.isWifiEnabled)
        assertEquals(FeaturesActivity::class.java.name, nextStarted(extreme))
        assertTrue(AppPreferences.isBatteryBoosted())
    }

    @Test
    fun withoutSettingsAccessEachSaverAsksForItAndFinishesOnRefusal() {
        // Write-settings access is refused, and each saver checks it before changing anything.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        listOf(DefaultSaverActivity::class.java, UltraSaverActivity::class.java, ExtremeSaverActivity::class.java).forEach {
            val saver = start(it)
            val request = shadowOf(saver).nextStartedActivityForResult
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.action)
            assertEquals(app.getString(R.string.allow_write_settings),
                ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.textView1).text)
            shadowOf(saver).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
            assertTrue(saver.isFinishing)
        }
        // This is long enough for a saver's steps to have run if any had gone on after the
        // refusal.
        idle(10_000)
        assertFalse(AppPreferences.isBatteryBoosted())
    }

    @Test
    fun aRecycledActionRowShowsWhetherItsOwnStepIsDone() {
        val adapter = BatterySaverAdapter(arrayListOf("done", "pending"))
        val holder = adapter.createViewHolder(FrameLayout(app), 0)
        // This marks the first step done. Binding the same holder to the second row must then
        // reset its alpha.
        adapter.advance()
        adapter.bindViewHolder(holder, 0)
        assertEquals(1f, holder.itemView.alpha)
        adapter.bindViewHolder(holder, 1)
        assertEquals(0.4f, holder.itemView.alpha)
    }

    @Test
    fun estimateGivesThirteenMinutesALevelPointAndStrongerModesAddHours() {
        mapOf(AppPreferences::setNormalMode to 10, AppPreferences::setUltraMode to 13, AppPreferences::setExtremeMode to 16)
            .forEach { (mode, hours) ->
                mode()
                val receiver = BatteryLevelReceiver(null)
                receiver.onReceive(app, batteryChanged(50))
                idle()
                val estimate = receiver.levelState.value!!
                // At level 50, 50 × 13 = 650 minutes, which is 10 h 50 m in normal mode. Ultra
                // adds 3 h and extreme adds 6 h, and up to 29 more minutes are allowed.
                assertTrue(estimate.hours * 60 + estimate.minutes in hours * 60 + 50 until hours * 60 + 80)
                receiver.onReceive(app, batteryChanged(10))
                idle()
                assertEquals(10, receiver.levelState.value!!.level)
                // At level 10 the same estimates are 2, 5 and 8 hours.
                assertEquals(hours - 8, receiver.levelState.value!!.hours)
            }
        val noLevel = BatteryLevelReceiver(null)
        // A broadcast with no level extra counts as level 0.
        noLevel.onReceive(app, Intent(Intent.ACTION_BATTERY_CHANGED))
        idle()
        assertEquals(0, noLevel.levelState.value!!.level)
    }
}
