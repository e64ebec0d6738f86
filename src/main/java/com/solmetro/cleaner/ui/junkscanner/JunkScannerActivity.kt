/*
 * Shows a screen that displays the source directory of up to fifty installed apps one after
 * another, then shows an interstitial ad and closes. onCreate loads a banner and preloads an
 * interstitial. When the loop ends, showInterstitial sets a companion flag before showing the ad.
 * onAdClosed clears that flag, records the cleaning in preferences, kills background apps and
 * opens FeaturesActivity. Because the flag is shared by every instance, a new instance created
 * while it is set calls finish. Saved state keeps only the "junk" string from the launching
 * extras.
 */
package com.solmetro.cleaner.ui.junkscanner

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.widget.TextView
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random

class JunkScannerActivity : BaseActivity(R.layout.activity_junk_scanner, R.id.decoView_clean), AdCallback {

    /**
     * Public to read and private to write; it is empty until startMainAnimation runs, and after
     * that it holds at most the first 50 entries.
     */
    var installedApps: List<ApplicationInfo> = emptyList()
        private set
    private var savedExtras: Bundle? = null

    // ─────────────────────────────────────────────────────────────────────────
    // Lifecycle
    // ─────────────────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedExtras = intent.extras

        findViewById<AdView>(ViewIds.ad_container).also { InterstitialAdManager.loadBanner(it) }

        InterstitialAdManager.preload(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")

        // While a shown ad has not yet closed, close this screen.
        if (interstitialShown) {
            finish()
        }
        startMainAnimation()
    }

    override fun onBackPressed() {
        // Back press is ignored
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Replaces the launch extras with the restored bundle, which onSaveInstanceState filled
        // with only the "junk" key.
        savedExtras = savedInstanceState
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("junk", savedExtras?.getString("junk"))
        super.onSaveInstanceState(outState)
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Scan
    // ─────────────────────────────────────────────────────────────────────────

    private fun startMainAnimation() {
        installedApps = packageManager.getInstalledApplications(0 /* flags */)
        if (installedApps.size > 50) installedApps = installedApps.subList(0, 50)

        // Runs on the lifecycle scope, so the loop is cancelled if the activity is destroyed. Each
        // step waits 50 to 149 ms, so fifty apps take roughly 2.5 to 7.5 seconds.
        lifecycleScope.launch {
            for (i in installedApps.indices) {
                try {
                    // A failure to find or update the view is swallowed, so the loop keeps
                    // stepping through the list.
                    findViewById<TextView>(ViewIds.tv_files).text = installedApps[i].sourceDir
                } catch (e: Exception) {
                }
                delay(Random.nextLong(50, 150))
            }
            showInterstitial()
            finish()
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Interstitial ad
    // ─────────────────────────────────────────────────────────────────────────

    private fun showInterstitial() {
        interstitialShown = true
        InterstitialAdManager.show(this, false)
    }

    // ─────────────────────────────────────────────────────────────────────────
    // AdCallback
    // ─────────────────────────────────────────────────────────────────────────

    override fun onAdClosed() {
        interstitialShown = false
        AppPreferences.setCleaned()
        DeviceUtils.killBackgroundApps()

        startActivity(
            Intent(this, FeaturesActivity::class.java),
        )
        finish()
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Companion
    // ─────────────────────────────────────────────────────────────────────────

    companion object {
        /**
         * Lives in the companion, so it outlives any single activity instance and holds its value
         * across recreation within the same process.
         */
        private var interstitialShown: Boolean = false
    }
}
