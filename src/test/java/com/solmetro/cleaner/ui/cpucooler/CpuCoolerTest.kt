package com.solmetro.cleaner.ui.cpucooler

import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.solmetro.cleaner.AppTest
import com.solmetro.cleaner.R
import com.solmetro.cleaner.ui.MainActivity
import com.solmetro.cleaner.ui.cpuscanner.CpuScannerActivity
import com.solmetro.cleaner.ui.features.FeaturesActivity
import com.solmetro.cleaner.utils.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CpuCoolerTest : AppTest() {

    @Test
    fun coolerPageShowsTheTemperatureAndItsButtonCoolsThenShowsTheCooledState() {
        // This must be sticky before the page starts. Before cooling the page shows 39°C, and
        // after cooling it shows 30°C.
        app.sendStickyBroadcast(batteryChanged(50, temperature = 300))
        val main = controller(MainActivity::class.java)
        // Page 3 is the cooler, in the order MainActivityTest checks.
        main.get().findViewById<ViewPager>(R.id.vp_navigation).currentItem = 3
        idle(100)
        val page = main.get().supportFragmentManager.fragments.first { it is CpuCoolerFragment }.requireView()
        val button = page.findViewById<Button>(R.id.btn_cool)
        fun status() = page.findViewById<TextView>(R.id.tv_title_label).run { text.toString() to currentTextColor }
        assertEquals(app.getString(R.string.need_to_cool_down) to app.getColor(R.color.colorRed), status())
        assertEquals("39°C", page.findViewById<TextView>(R.id.tv_temp).text)
        assertEquals(app.getString(R.string.cool_down), button.text)

        button.performClick()
        assertEquals(CpuScannerActivity::class.java.name, nextStarted(main.get()))
        val scanner = start(CpuScannerActivity::class.java)
        // 8 s covers the whole cooling scan, which ends by opening the features screen.
        idle(8000)
        assertTrue(AppPreferences.isCooled())
        assertEquals(FeaturesActivity::class.java.name, nextStarted(scanner))

        // The page reads the cooled flag only on resume, and then switches its figure, button and
        // colours.
        main.pause().resume()
        assertEquals("30°C", page.findViewById<TextView>(R.id.tv_temp).text)
        assertEquals(app.getString(R.string.cooled), button.text)
        assertFalse(button.isEnabled)
        assertEquals(app.getString(R.string.device_is_cooled) to app.getColor(R.color.colorGreen), status())
        assertEquals(app.getString(R.string.temperature_good), page.findViewById<TextView>(R.id.tv_title_text).text)
    }
}
