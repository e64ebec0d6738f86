package com.solmetro.cleaner.ui.booster

import android.widget.Button
import android.widget.TextView
import com.solmetro.cleaner.AppTest
import com.solmetro.cleaner.BaseFragment
import com.solmetro.cleaner.R
import com.solmetro.cleaner.ui.MainActivity
import com.solmetro.cleaner.ui.features.FeaturesActivity
import com.solmetro.cleaner.utils.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class BoosterTest : AppTest() {

    @Test
    fun boosterPageShowsRamUseAndItsButtonBoostsThenShowsTheBoostedState() {
        val main = controller(MainActivity::class.java)
        // 2.5 s lets the page fill in its RAM figures.
        idle(2500)
        val page = main.get().supportFragmentManager.fragments.first { it is BoosterFragment }.requireView()
        assertTrue(page.findViewById<TextView>(R.id.tv_percent).text.matches(Regex("\\d+ %")))
        assertTrue(page.findViewById<TextView>(R.id.tv_ram).text.matches(Regex("\\d+ MB / \\d+ MB")))

        page.findViewById<Button>(R.id.optbutton).performClick()
        assertEquals(BoosterActivity::class.java.name, nextStarted(main.get()))
        val booster = controller(BoosterActivity::class.java)
        idle(8000)
        assertTrue(AppPreferences.isBoostered())
        assertEquals(FeaturesActivity::class.java.name, nextStarted(booster.get()))
        assertTrue(booster.get().isFinishing)
        // Coming back, for example from a closed ad, must not open the features screen a second
        // time.
        booster.pause().resume()
        assertNull(nextStarted(booster.get()))

        // Resuming the main screen is what refreshes the page into its boosted state.
        main.pause().resume()
        assertFalse(page.findViewById<Button>(R.id.optbutton).isEnabled)
        assertEquals(app.getString(R.string.boosted), page.findViewById<Button>(R.id.optbutton).text)
    }

    @Test
    fun percentBandsGrowWithThePercentAndEverythingOutsideFallsToTheTopBand() {
        // The method is private, so it is reached by reflection.
        val pick = BaseFragment::class.java.getDeclaredMethod("pickRandomInRange", Int::class.java)
        pick.isAccessible = true
        // These are the band edges. Percents 0 to 10 share the lowest band, 11 starts the next,
        // and 91 and anything out of range, such as -1, land in 3800–4000.
        val bands = mapOf(0 to 100..499, 10 to 100..499, 11 to 500..999, 45 to 1800..2199, 60 to 2200..2499,
            90 to 3500..3799, 91 to 3800..4000, -1 to 3800..4000)
        bands.forEach { (percent, band) ->
            repeat(20) { assertTrue(pick.invoke(BoosterFragment(), percent) as Int in band) }
        }
    }
}
