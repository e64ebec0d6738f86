package com.solmetro.cleaner.ui.junkscanner

import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.solmetro.cleaner.AppTest
import com.solmetro.cleaner.R
import com.solmetro.cleaner.ui.MainActivity
import com.solmetro.cleaner.ui.features.FeaturesActivity
import com.solmetro.cleaner.utils.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class JunkCleanerTest : AppTest() {

    @Test
    fun junkPageShowsTheJunkSizeAndItsButtonCleansThenShowsTheCleanedState() {
        val main = controller(MainActivity::class.java)
        // Page 4 is the junk scanner.
        main.get().findViewById<ViewPager>(R.id.vp_navigation).currentItem = 4
        idle(100)
        val page = main.get().supportFragmentManager.fragments.first { it is JunkScannerFragment }.requireView()
        val button = page.findViewById<Button>(R.id.btn_clean)
        assertEquals(app.getString(R.string.junk_found, AppPreferences.getGarbageSize()), page.findViewById<TextView>(R.id.tv_junk).text)

        button.performClick()
        assertEquals(JunkScannerActivity::class.java.name, nextStarted(main.get()))
        val scanner = start(JunkScannerActivity::class.java)
        // The scanner starts by showing the app's own APK path.
        assertEquals(app.applicationInfo.sourceDir, scanner.findViewById<TextView>(R.id.tv_files).text)
        idle(1000)
        assertTrue(AppPreferences.isCleaned())
        assertEquals(FeaturesActivity::class.java.name, nextStarted(scanner))

        // The page reads the cleaned flag only on resume.
        main.pause().resume()
        assertEquals(app.getString(R.string.junk_cleaned), page.findViewById<TextView>(R.id.tv_junk).text)
        assertFalse(button.isEnabled)

        // With all state cleared, a scanner that is only created and never resumed still runs and
        // sets the flag within a second.
        AppPreferences.getPreferences().edit().clear().commit()
        val again = Robolectric.buildActivity(JunkScannerActivity::class.java).create().get()
        assertFalse(again.isFinishing)
        idle(1000)
        assertTrue(AppPreferences.isCleaned())
    }
}
