package com.solmetro.cleaner.ui

import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.solmetro.cleaner.AppTest
import com.solmetro.cleaner.R
import com.solmetro.cleaner.ui.batterysaver.BatterySaverFragment
import com.solmetro.cleaner.ui.booster.BoosterFragment
import com.solmetro.cleaner.ui.cpucooler.CpuCoolerFragment
import com.solmetro.cleaner.ui.files.FilesFragment
import com.solmetro.cleaner.ui.junkscanner.JunkScannerFragment
import com.solmetro.cleaner.ui.purchase.NoAdsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

class MainActivityTest : AppTest() {

    @Test
    fun showsSixPagesWithTheirTabIconsAndTheTabsOnceTheBoosterShowsItsFigures() {
        val main = start(MainActivity::class.java)
        val adapter = main.findViewById<ViewPager>(R.id.vp_navigation).adapter as MainPagerAdapter
        val tabs = main.findViewById<TabLayout>(R.id.tl_tabs)
        // The order matters: the navigation extra and the tests that open pages by index rely on
        // it. Index 3 is the cooler and index 4 is the junk scanner.
        assertEquals(
            listOf(BoosterFragment::class, BatterySaverFragment::class, FilesFragment::class,
                CpuCoolerFragment::class, JunkScannerFragment::class, NoAdsFragment::class),
            (0 until adapter.count).map { adapter.getItem(it)::class })
        assertEquals(6, tabs.tabCount)
        (0 until tabs.tabCount).forEach { assertNotNull(tabs.getTabAt(it)!!.icon) }
        assertEquals(View.VISIBLE, tabs.visibility)
        assertFalse(main.findViewById<ViewPager>(R.id.vp_navigation).isFakeDragging)
        // With a null tint, the tab icons keep their own colours.
        assertNull(tabs.tabIconTint)
    }

    @Test
    fun navigationExtraOpensTheBatteryOrTheFilesPage() {
        // Extras 1 and 2 pick the battery and files pages. Any other value, such as 5, leaves the
        // first page showing.
        mapOf(1 to 1, 2 to 2, 5 to 0).forEach { (extra, page) ->
            val intent = Intent(app, MainActivity::class.java).putExtra("NAVIGATION", extra)
            assertEquals(page, start(MainActivity::class.java, intent).findViewById<ViewPager>(R.id.vp_navigation).currentItem)
        }
    }
}
