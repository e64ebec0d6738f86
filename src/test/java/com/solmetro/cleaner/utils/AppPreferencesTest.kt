package com.solmetro.cleaner.utils

import com.solmetro.cleaner.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit.MINUTES

class AppPreferencesTest : AppTest() {

    @Test
    fun actionsCountAsDoneForTenMinutesAndTheBatteryBoostForFive() {
        val prefs = AppPreferences.getPreferences()
        val now = System.currentTimeMillis()
        // Each key holds the time of the action. The battery boost counts as done for 5 minutes,
        // the rest for 10.
        mapOf("boostered" to AppPreferences::isBoostered, "cleaned" to AppPreferences::isCleaned,
            "cooled" to AppPreferences::isCooled, "files_deleted" to AppPreferences::isFilesDeleted,
            "battery_boosted" to AppPreferences::isBatteryBoosted).forEach { (key, done) ->
            val window = if (key == "battery_boosted") 5L else 10L
            // With a 10-minute window, a time 9 minutes ago counts as done and 11 minutes ago does
            // not. commit, not apply, so the write is in place before the check.
            prefs.edit().putLong(key, now - MINUTES.toMillis(window) + 60_000).commit()
            assertTrue(key, done())
            prefs.edit().putLong(key, now - MINUTES.toMillis(window) - 60_000).commit()
            assertFalse(key, done())
        }
        AppPreferences.setBoostered(true)
        AppPreferences.setBatteryBoosted(true)
        assertTrue(AppPreferences.isBoostered() && AppPreferences.isBatteryBoosted())
        AppPreferences.setBoostered(false)
        AppPreferences.setBatteryBoosted(false)
        assertFalse(AppPreferences.isBoostered() || AppPreferences.isBatteryBoosted())
    }

    @Test
    fun aFreshInstallIsInNormalModeAndEachModeTurnsTheOthersOff() {
        // With nothing stored, normal mode is on.
        assertEquals(listOf(true, false, false), modes())
        AppPreferences.setUltraMode()
        assertEquals(listOf(false, true, false), modes())
        AppPreferences.setExtremeMode()
        assertEquals(listOf(false, false, true), modes())
        AppPreferences.setNormalMode()
        assertEquals(listOf(true, false, false), modes())
    }

    @Test
    fun garbageSizeStaysTheSameUntilTheCleaningIsRecorded() {
        val size = AppPreferences.getGarbageSize()
        // A fresh value lies between 500 and 1499 and is kept until a cleaning is recorded.
        assertTrue(size in 500 until 1500)
        assertEquals(size, AppPreferences.getGarbageSize())
        AppPreferences.setCleaned()
        assertTrue(AppPreferences.isCleaned())
        // Recording the cleaning stores 0 as the garbage size.
        assertEquals(0, AppPreferences.getPreferences().getInt("garbage_size", -1))
    }

    private fun modes() = listOf(AppPreferences.isNormalMode(), AppPreferences.isUltraMode(), AppPreferences.isExtremeMode())
}
