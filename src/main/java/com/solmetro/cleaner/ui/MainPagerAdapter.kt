/*
 * Supplies the main pager's pages: five feature fragments in a fixed order, with NoAdsFragment
 * added last if BillingManager reports no subscription when the adapter is built. Every entry is a
 * TitledIcon that is also cast to a Fragment. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
 * visible page is resumed.
 */
package com.solmetro.cleaner.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.solmetro.cleaner.ui.batterysaver.BatterySaverFragment
import com.solmetro.cleaner.ui.booster.BoosterFragment
import com.solmetro.cleaner.ui.cpucooler.CpuCoolerFragment
import com.solmetro.cleaner.ui.files.FilesFragment
import com.solmetro.cleaner.ui.junkscanner.JunkScannerFragment
import com.solmetro.cleaner.ui.purchase.NoAdsFragment
import com.solmetro.cleaner.utils.TitledIcon
import com.solmetro.cleaner.utils.ads.BillingManager

class MainPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = arrayListOf<TitledIcon>(
            BoosterFragment(),
            BatterySaverFragment(),
            FilesFragment(),
            CpuCoolerFragment(),
            JunkScannerFragment()
    ).apply {
        if (!BillingManager.INSTANCE.hasSubscription()) {
            add(NoAdsFragment())
        }
    }

    override fun getCount() = fragments.count()
    override fun getItem(position: Int) = fragments[position] as Fragment
    /**
     * The tabs show no text; MainActivity gives them icons instead.
     */
    override fun getPageTitle(position: Int): CharSequence? = null
}
