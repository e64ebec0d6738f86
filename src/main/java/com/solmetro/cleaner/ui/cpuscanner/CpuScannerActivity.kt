/*
 * Runs a timed cooling step. onCreate preloads an interstitial, loads the banner and starts a
 * coroutine that waits eight seconds, kills background apps and shows the ad. Closing the ad
 * records cooling as done and opens the features screen.
 */
package com.solmetro.cleaner.ui.cpuscanner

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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CpuScannerActivity : BaseActivity(R.layout.activity_cpu_scanner, R.id.decoView_cpu), AdCallback {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    InterstitialAdManager.preload(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
    InterstitialAdManager.loadBanner(findViewById(ViewIds.ad_container))
    startCooling()
  }

  private fun startCooling() {
    // The coroutine is tied to lifecycleScope, so if the activity is destroyed within the eight
    // seconds, neither the app kill nor the ad happens.
    lifecycleScope.launch {
      delay(8000)
      DeviceUtils.killBackgroundApps()
      showInterstitialAd()
    }
  }

  private fun showInterstitialAd() {
    InterstitialAdManager.show(this, false)
  }

  /**
   * Back is ignored, so this callback is how the screen moves on, and cooling is recorded only
   * once the ad closes.
   */
  override fun onAdClosed() {
    AppPreferences.setCooled()
    startActivity(Intent(this, FeaturesActivity::class.java))
    finish()
  }

  override fun onBackPressed() {
    // Back navigation is disabled on this screen
  }
}
