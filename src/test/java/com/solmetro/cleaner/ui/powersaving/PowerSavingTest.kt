package com.solmetro.cleaner.ui.powersaving

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.solmetro.cleaner.AppTest
import com.solmetro.cleaner.R
import com.solmetro.cleaner.ui.batterysaver.DefaultSaverActivity
import com.solmetro.cleaner.utils.AppPreferences
import com.solmetro.cleaner.utils.BatteryLevelReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PowerSavingTest : AppTest() {

    private fun home(level: Int): BatterySaver_Black {
        // The saved instance is dropped so the next read takes its level from the sticky broadcast
        // just sent.
        BatteryLevelReceiver.setSavedInstance(null)
        app.sendStickyBroadcast(batteryChanged(level))
        return start(BatterySaver_Black::class.java)
    }

    @Test
    fun homeShowsClockEstimateAndLevelAndItsButtonsOpenTheirApps() {
        // Slot 2 holds "3", which this screen shows as the clock icon and opens with SET_ALARM.
        AppPreferences.getPreferences().edit().putString("button2", "3").commit()
        val home = home(80)
        assertTrue(home.findViewById<TextView>(R.id.tv_current_time).text.matches(Regex("\\d\\d:\\d\\d")))
        assertTrue(home.findViewById<TextView>(R.id.tv_battery_status).text.matches(Regex("\\d+ h \\d+ m")))
        assertEquals("80%", home.findViewById<TextView>(R.id.tv_temp).text)
        app.sendStickyBroadcast(batteryChanged(40))
        // The time text is cleared so the tick's redraw can be seen. The tick also rereads the
        // level, which is now 40.
        home.findViewById<TextView>(R.id.tv_current_time).text = ""
        app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        idle(100)
        assertEquals("40%", home.findViewById<TextView>(R.id.tv_temp).text)
        assertTrue(home.findViewById<TextView>(R.id.tv_current_time).text.matches(Regex("\\d\\d:\\d\\d")))
        // An empty slot 1 shows the add icon and opens the picker.
        assertEquals(R.drawable.add, shadowOf(home.findViewById<ImageView>(R.id.alaram).drawable).createdFromResId)
        assertEquals(R.drawable.clock, shadowOf(home.findViewById<ImageView>(R.id.calculator).drawable).createdFromResId)

        fun tap(id: Int): Intent {
            home.findViewById<ImageView>(id).performClick()
            return shadowOf(home).nextStartedActivity
        }
        assertEquals(Pick_Apps::class.java.name, tap(R.id.alaram).component!!.className)
        // Opening the picker records slot 1 as the slot being edited.
        assertEquals("1", AppPreferences.getPreferences().getString("button", null))
        assertEquals("android.intent.action.SET_ALARM", tap(R.id.calculator).action)
        assertEquals(Intent.ACTION_DIAL, tap(R.id.phone).action)
        assertEquals("http://www.google.com", tap(R.id.internet).dataString)
        assertEquals("android.settings.SETTINGS", tap(R.id.settings).action)
        assertTrue(tap(R.id.messages).hasCategory(Intent.CATEGORY_APP_MESSAGING))
        // Back opens the normal saver screen and closes this one.
        assertEquals(DefaultSaverActivity::class.java.name, tap(R.id.b_back).component!!.className)
        assertTrue(home.isFinishing)

        // With neither calculator installed, the calculator slot shows a hint.
        AppPreferences.getPreferences().edit().putString("button2", "2").commit()
        // From here on, only registered activities resolve.
        shadowOf(app).checkActivities(true)
        home.findViewById<ImageView>(R.id.calculator).performClick()
        assertEquals("Please install a calculator application", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun levelColourAndAnimationFollowTheLevelThatTheModeRaises() {
        data class Case(val level: Int, val mode: () -> Unit, val shown: String, val colour: Int, val frames: Float)
        // Ultra shows level 30 as 60% and extreme shows 60 as 100%. The animation ends ten frames
        // above the level shown, or at 100 for 100%. 80% and 100% show green, 50% and 60% yellow,
        // and 30% the series colour.
        listOf(
            Case(80, AppPreferences::setNormalMode, "80%", R.color.colorGreen, 90f),
            Case(50, AppPreferences::setNormalMode, "50%", R.color.colorYellow, 60f),
            Case(30, AppPreferences::setNormalMode, "30%", R.color.colorPrimarySeries, 40f),
            Case(30, AppPreferences::setUltraMode, "60%", R.color.colorYellow, 70f),
            Case(60, AppPreferences::setExtremeMode, "100%", R.color.colorGreen, 100f),
        ).forEach { case ->
            case.mode()
            val home = home(case.level)
            val animation = home.findViewById<LottieAnimationView>(R.id.animation)
            /**
             * The animation composition loads asynchronously, so the test waits for it.
             */
            awaitMain { animation.composition != null }
            assertEquals(case.shown, home.findViewById<TextView>(R.id.tv_temp).text)
            assertEquals(app.getColor(case.colour), home.findViewById<TextView>(R.id.tv_battery_status).currentTextColor)
            assertEquals(case.frames, animation.composition!!.endFrame, 0.1f)
            assertTrue(animation.isAnimating)
        }
    }

    @Test
    fun pickWritesTheAppIntoTheSlotBeingEditedAndCloses() {
        // Slot 3 is the slot being edited.
        AppPreferences.getPreferences().edit().putString("button", "3").commit()
        val pick = start(Pick_Apps::class.java)
        pick.findViewById<ImageView>(R.id.addmap).performClick()
        // The map app is written as "5" into the slot being edited.
        assertEquals("5", AppPreferences.getPreferences().getString("button3", null))
        assertTrue(pick.isFinishing)
    }

    @Test
    fun pickRefusesAnAppAlreadyInASlotAndFillsSlotOneWhenNoneIsBeingEdited() {
        // Slot 1 already holds "5" while slot 2 is being edited.
        AppPreferences.getPreferences().edit().putString("button1", "5").putString("button", "2").commit()
        val refused = start(Pick_Apps::class.java)
        refused.findViewById<ImageView>(R.id.addmap).performClick()
        assertEquals(app.getString(R.string.this_app_is_already_added),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.textView1).text)
        assertNull(AppPreferences.getPreferences().getString("button2", null))
        // After a refusal the picker stays open so another app can be chosen.
        assertFalse(refused.isFinishing)

        AppPreferences.getPreferences().edit().clear().commit()
        // With no slot being edited, the pick goes to slot 1.
        start(Pick_Apps::class.java).findViewById<ImageView>(R.id.addcamera).performClick()
        assertEquals("6", AppPreferences.getPreferences().getString("button1", null))
    }
}
