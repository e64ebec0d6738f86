/*
 * Runs a power-saving flow. It lists saver steps from a string array, checks that the app may
 * write system settings, then turns off auto-rotation and master sync and starts a timed sequence.
 * onCreate either proceeds straight to start or sends the user to the system write-settings page
 * or a permission request. The result callbacks for those repeat the same settings changes and
 * call start, or else finish. start advances the list once a second for five seconds, saves the
 * mode, disables Bluetooth and Wi-Fi, refreshes the battery receiver schedule and shows an
 * interstitial. Closing the ad, or resuming after the mode was set, opens FeaturesActivity.
 */
package com.solmetro.cleaner.ui.powersaving

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmetro.cleaner.BaseActivity
import com.solmetro.cleaner.R
import com.solmetro.cleaner.ViewIds
import com.solmetro.cleaner.ui.batterysaver.BatterySaverAdapter
import com.solmetro.cleaner.ui.features.FeaturesActivity
import com.solmetro.cleaner.utils.AppPreferences
import com.solmetro.cleaner.utils.BatteryLevelReceiver
import com.solmetro.cleaner.utils.DeviceUtils
import com.solmetro.cleaner.utils.ads.AdCallback
import com.solmetro.cleaner.utils.ads.InterstitialAdManager
import com.solmetro.cleaner.utils.ReceiverRegistrar
import com.solmetro.cleaner.utils.showToast
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ExtremeSaverActivity :
    BaseActivity(R.layout.revert_to_normal, R.id.decoView_battery),
    AdCallback {

    private var actionAdapter: BatterySaverAdapter? = null
    /**
     * Set only at the end of the coroutine in start. onResume uses it to leave the screen when the
     * user returns after the mode has been applied.
     */
    private var extremeEnabled = false

    // ─────────────────────────────────────────────────────────────────────────
    // Life-cycle
    // ─────────────────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InterstitialAdManager.loadBanner(findViewById<AdView>(ViewIds.ad_container))

        checkWriteSettings(this)
        loadSaverActions()
    }

    override fun onBackPressed() = Unit

    override fun onResume() {
        super.onResume()
        // Routes through the same exit path as a closed ad, so returning here after the saver ran
        // marks the battery boosted and moves on to FeaturesActivity.
        if (extremeEnabled) onAdClosed()
    }

    // ─────────────────────────────────────────────────────────────────────────
    // UI helpers
    // ─────────────────────────────────────────────────────────────────────────

    private fun loadSaverActions() {
        val list = resources.getStringArray(R.array.battery_performance_extra).toList() as ArrayList<String>
        actionAdapter = BatterySaverAdapter(list)
        findViewById<RecyclerView>(ViewIds.rv_actions).apply {
            layoutManager = LinearLayoutManager(this@ExtremeSaverActivity)
            adapter = actionAdapter
        }
    }

    fun applyLevel(level: Int) {
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Permission handling
    // ─────────────────────────────────────────────────────────────────────────

    private fun checkWriteSettings(activity: Activity) {
        // On API 23 and above, Settings.System.canWrite alone decides the outcome. Below that,
        // control falls to a runtime check of WRITE_SETTINGS.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                if (Settings.System.canWrite(activity)) {
                    start()
                    with(DeviceUtils) {
                        setAutoRotation(applicationContext, false)
                    }
                    ContentResolver.setMasterSyncAutomatically(false)
                } else {
                    requestWriteSettings()
                }
            }

            ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_SETTINGS) ==
                    PackageManager.PERMISSION_GRANTED -> {
                start()
                with(DeviceUtils) {
                    setAutoRotation(applicationContext, false)
                }
                ContentResolver.setMasterSyncAutomatically(false)
            }

            else -> requestWriteSettings()
        }
    }

    private fun requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23, write access is granted on a system settings page for this package
            // rather than in a dialog, so the answer arrives in onActivityResult with request code
            // 1.
            startActivityForResult(
                Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
                    data = Uri.parse("package:$packageName")
                },
                1,
            )
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_SETTINGS),
                1,
            )
        }
        // Shown as soon as either request is launched, before the user has answered.
        showToast(getString(R.string.allow_write_settings))
    }

    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the settings page without access, or with any other request code, closes
        // the screen.
        if (requestCode == 1 && Settings.System.canWrite(this)) {
            Log.d("TAG", "CODE_WRITE_SETTINGS_PERMISSION success")
            with(DeviceUtils) { setAutoRotation(applicationContext, false) }
            ContentResolver.setMasterSyncAutomatically(false)
            start()
        } else {
            finish()
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Core action
    // ─────────────────────────────────────────────────────────────────────────

    private fun start() {
        InterstitialAdManager.preload(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
        ReceiverRegistrar.register(this)

        // The five one-second steps move the adapter through its items before the mode is saved
        // and Bluetooth and Wi-Fi are turned off, so those changes happen about five seconds after
        // start.
        lifecycleScope.launch {
            repeat(5) {
                delay(1000)
                actionAdapter?.advance()
            }

            AppPreferences.setLastChosenMode("EXTRA")
            AppPreferences.setExtremeMode()
            applyLevel(1)
            DeviceUtils.disableBluetoothAndWifi()
            BatteryLevelReceiver.getInstance().refreshSchedule()
            extremeEnabled = true

            // What follows the ad is handled in onAdClosed, from the AdCallback interface this
            // activity implements.
            InterstitialAdManager.show(this@ExtremeSaverActivity, false)
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // AdCallback
    // ─────────────────────────────────────────────────────────────────────────

    override fun onAdClosed() {
        AppPreferences.setBatteryBoosted(true)
        startActivity(Intent(this, FeaturesActivity::class.java))
        finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Handles the pre-API-23 path from requestWriteSettings, which also uses request code 1; a
        // denial closes the screen.
        if (requestCode == 1 &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            with(DeviceUtils) { setAutoRotation(applicationContext, false) }
            ContentResolver.setMasterSyncAutomatically(false)
            start()
        } else {
            finish()
        }
    }
}
