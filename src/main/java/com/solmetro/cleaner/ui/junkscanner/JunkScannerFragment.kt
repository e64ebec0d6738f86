package com.solmetro.cleaner.ui.junkscanner

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.solmetro.cleaner.BaseFragment
import com.solmetro.cleaner.R
import com.solmetro.cleaner.utils.AppPreferences
import com.solmetro.cleaner.utils.TitledIcon

/**
 * Junk cleaner tab: shows the junk size until the cleaning is recorded, and opens the scan.
 */
class JunkScannerFragment : BaseFragment(R.layout.fragment_junk_scanner, R.id.decoView_clean), TitledIcon {

    /**
     * Icon and title for this tab.
     */
    override fun getIcon(): Int = R.drawable.menu_junk_selector
    override fun getTitle(): Int = R.string.junk_cleaner_title

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btn_clean).setOnClickListener {
            startActivity(Intent(requireContext(), JunkScannerActivity::class.java))
        }
    }

    /**
     * Reads the preference again on every call. requireView throws if the view is not created yet
     * or is already destroyed.
     */
    override fun refreshContent() {
        val cleaned = AppPreferences.isCleaned()
        requireView().findViewById<TextView>(R.id.tv_junk).text = if (cleaned) {
            getString(R.string.junk_cleaned)
        } else {
            // junk_found takes the stored garbage size as its format argument.
            getString(R.string.junk_found, AppPreferences.getGarbageSize())
        }
        // Disabled once cleaning is recorded, so the scan cannot be opened from here until the
        // flag is cleared.
        requireView().findViewById<Button>(R.id.btn_clean).isEnabled = !cleaned
    }
}
