package com.solmetro.cleaner.ui.booster

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.solmetro.cleaner.BaseActivity
import com.solmetro.cleaner.R
import com.solmetro.cleaner.ViewIds
import com.solmetro.cleaner.ui.features.FeaturesActivity
import com.solmetro.cleaner.utils.AppPreferences
import com.solmetro.cleaner.utils.DeviceUtils
import com.solmetro.cleaner.utils.ads.AdCallback
import com.solmetro.cleaner.utils.ads.InterstitialAdManager
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds the user on this screen until the interstitial closes, then moves on to FeaturesActivity.
 */
class BoosterActivity : BaseActivity(
    R.layout.activity_booster, R.id.decoView_booster
), AdCallback {

    /**
     * Set when the ad closes so that a later onResume goes the same way; the screen is finishing
     * by then, so it does not open the next one again.
     */
    private var shouldNavigate = false
    private var adJob: Job? = null

    private fun navigateToFeatures() {
        // The ad's close and a later onResume may both come here; only the first moves on.
        if (isFinishing) return
        // Records the boost before the apps are killed and the next screen opens.
        AppPreferences.setBoostered(true)
        DeviceUtils.killBackgroundApps()
        startActivity(Intent(this, FeaturesActivity::class.java))
        finish()
    }

    override fun onAdClosed() {
        shouldNavigate = true
        navigateToFeatures()
    }

    /**
     * Left empty so Back never leaves this screen; onAdClosed is the only way out.
     */
    override fun onBackPressed() {
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val bannerContainer = findViewById<AdView>(ViewIds.ad_container)
    InterstitialAdManager.loadBanner(bannerContainer)

    val interstitialAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    InterstitialAdManager.preload(this, interstitialAdUnitId)
  }

    override fun onResume() {
        super.onResume()
        // Navigating here still falls through to launching the delayed ad below.
        if (shouldNavigate) {
            navigateToFeatures()
        }
        // Show the interstitial after an 8 second delay; a resume replaces the show still pending
        adJob?.cancel()
        adJob = lifecycleScope.launch {
            delay(8000)
            InterstitialAdManager.show(this@BoosterActivity, false)
        }
    }
}
