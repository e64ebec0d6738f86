package com.solmetro.cleaner.ui.features

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.solmetro.cleaner.AppTest
import com.solmetro.cleaner.R
import com.solmetro.cleaner.ui.MainActivity
import com.solmetro.cleaner.ui.booster.BoosterActivity
import com.solmetro.cleaner.ui.cpuscanner.CpuScannerActivity
import com.solmetro.cleaner.ui.junkscanner.JunkScannerActivity
import com.solmetro.cleaner.utils.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class FeaturesActivityTest : AppTest() {

    @Test
    fun countsTheDoneOptimizationsHidesTheirCardsOpensTheRestAndGoesBack() {
        AppPreferences.setBoostered(true)
        AppPreferences.setCooled()
        val features = start(FeaturesActivity::class.java)
        // Booster and cooler are done, so 2 of the 5 count and their two cards are hidden.
        assertEquals("2 of 5 optimizations done", features.findViewById<TextView>(R.id.tv_sub).text)
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE),
            listOf(R.id.booster, R.id.battery_saver, R.id.cleaning_files, R.id.cpu_cooler, R.id.junk_cleaner)
                .map { features.findViewById<FrameLayout>(it).visibility })
        features.findViewById<FrameLayout>(R.id.junk_cleaner).performClick()
        assertEquals(JunkScannerActivity::class.java.name, nextStarted(features))
        // A card hands over to its flow and closes the features screen.
        assertTrue(features.isFinishing)

        val again = start(FeaturesActivity::class.java)
        again.findViewById<ImageView>(R.id.btn_back).performClick()
        val back = shadowOf(again).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        // Back starts the main screen on a cleared back stack, so nothing remains beneath it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, back.flags)
    }

    @Test
    fun eachCardOpensItsFlowAndAllFiveDoneSaysSo() {
        // The battery and files cards open the main screen on pages 1 and 2. Booster and cooler
        // start their own screens with no navigation extra, which reads here as -1.
        mapOf(R.id.booster to (BoosterActivity::class.java to -1), R.id.battery_saver to (MainActivity::class.java to 1),
            R.id.cleaning_files to (MainActivity::class.java to 2), R.id.cpu_cooler to (CpuScannerActivity::class.java to -1))
            .forEach { (card, target) ->
                val features = start(FeaturesActivity::class.java)
                features.findViewById<FrameLayout>(card).performClick()
                val opened = shadowOf(features).nextStartedActivity
                assertEquals(target.first.name, opened.component!!.className)
                assertEquals(target.second, opened.getIntExtra("NAVIGATION", -1))
            }

        AppPreferences.setBoostered(true)
        AppPreferences.setCooled()
        AppPreferences.setCleaned()
        AppPreferences.setFilesDeleted()
        AppPreferences.setBatteryBoosted(true)
        val done = start(FeaturesActivity::class.java)
        assertEquals(app.getString(R.string.all_done), done.findViewById<TextView>(R.id.tv_sub).text)
        // The button is INVISIBLE, not GONE, so the layout keeps its space.
        assertEquals(View.INVISIBLE, done.findViewById<TextView>(R.id.btn_feature).visibility)
    }
}
