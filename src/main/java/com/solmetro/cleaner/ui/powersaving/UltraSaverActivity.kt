/*
 * Runs a five-second "ultra" battery-saving sequence once the app can write system settings, then
 * hands off to FeaturesActivity. onCreate checks the write-settings grant and either starts at
 * once or asks for it, and both result callbacks either call start() or finish. start() animates
 * the action list one step per second, stores the ultra-mode preferences, marks countdownDone and
 * shows an interstitial. Leaving happens through onAdClosed, which runs either from the ad
 * callback or from onResume once countdownDone is true.
 */
package com.solmetro.cleaner.ui.powersaving

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmetro.cleaner.R
import com.solmetro.cleaner.BaseActivity
import com.solmetro.cleaner.ViewIds
import com.solmetro.cleaner.ui.batterysaver.BatterySaverAdapter
import com.solmetro.cleaner.ui.features.FeaturesActivity
import com.solmetro.cleaner.utils.AppPreferences
import com.solmetro.cleaner.utils.BatteryLevelReceiver
import com.solmetro.cleaner.utils.DeviceUtils
import com.solmetro.cleaner.utils.ReceiverRegistrar
import com.solmetro.cleaner.utils.showToast
import com.solmetro.cleaner.utils.ads.AdCallback
import com.solmetro.cleaner.utils.ads.InterstitialAdManager
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UltraSaverActivity : BaseActivity(R.layout.revert_to_normal, R.id.decoView_battery),
    AdCallback {

    private var actionsAdapter: BatterySaverAdapter? = null
    /**
     * Becomes true only at the end of the countdown coroutine, and onResume relies on it to tell a
     * return from the ad apart from earlier resumes.
     */
    private var countdownDone = false

    private fun initActionList() {
        val performanceArray = resources.getStringArray(R.array.battery_performance_ultra)
        val actionList = performanceArray.toMutableList() as ArrayList<String>
        actionsAdapter = BatterySaverAdapter(actionList)
        findViewById<RecyclerView>(ViewIds.rv_actions).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.rv_actions).adapter = actionsAdapter
    }

    fun onCountdownFinished(callingFrom: Int) {
    }

    override fun onBackPressed() {
        // Do not finish
    }

    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is only passed to startActivityForResult in the M-and-above branch, and
        // the check short-circuits, so canWrite is evaluated only for that request. A refusal or
        // any other code closes the activity.
        if ((requestCode == 1 && Settings.System.canWrite(this))) {
            DeviceUtils.setAutoRotation(this, false)
            start()
        } else {
            finish()
        }
    }

    private fun requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent =
                Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
            // The package: URI points the settings screen at this app's own write-settings toggle.
            intent.data = Uri.parse("package:$packageName")
            startActivityForResult(intent, 1)
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_SETTINGS),
                1
            )
        }
        // The hint toast is shown right after the request is launched, on both API paths.
        showToast(getString(R.string.allow_write_settings))
    }

    override fun onAdOpened() {
        super.onAdOpened()
    }

    /**
     * Records the battery boost through AppPreferences.setBatteryBoosted(true) before leaving, so this
     * activity is not returned to. The ad's close and onResume may both call it; only the first
     * moves on.
     */
    override fun onAdClosed() {
        // The first call ends with finish(), which sets isFinishing, so a later call from the
        // other path returns here.
        if (isFinishing) return
        AppPreferences.setBatteryBoosted(true)
        startActivity(Intent(this, FeaturesActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        InterstitialAdManager.loadBanner(findViewById<AdView>(ViewIds.ad_container))
        checkWriteSettings(this)
        // This runs after checkWriteSettings, which may already have called start(). The first
        // advance() comes only after a one-second delay and is null-safe, so the adapter is in
        // place before it is used.
        initActionList()
    }

    private fun checkWriteSettings(activity: Activity) {
        // From M on, the grant is read through Settings.System.canWrite. Below M, WRITE_SETTINGS
        // is checked like an ordinary permission.
        if (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) Settings.System.canWrite(
                activity
            ) else ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_SETTINGS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            DeviceUtils.setAutoRotation(activity, false)
            start()
        } else {
            requestWriteSettings()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only a non-empty result whose first entry is granted counts. An empty array (a cancelled
        // request) finishes the activity.
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            DeviceUtils.setAutoRotation(this, false)
            start()
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // While the countdown is still running, resumes such as the return from the write-settings
        // screen leave the activity where it is.
        if (countdownDone) {
            onAdClosed()
        }
    }

    private fun start() {

        // The interstitial is preloaded at the start so it has the five-second countdown to load
        // before show() is called.
        InterstitialAdManager.preload(this, "ca-app-pub-0000000000000000/0000000000")

        ReceiverRegistrar.register(this)
        lifecycleScope.launch {
            // Five one-second steps move the action list forward by one item each. lifecycleScope
            // cancels the loop if the activity is destroyed first; in that case none of the mode
            // changes below are saved and countdownDone stays false.
            repeat(5) {
                delay(1000)
                actionsAdapter?.advance()
            }
            AppPreferences.setLastChosenMode("ULTRA")
            AppPreferences.setUltraMode()
            BatteryLevelReceiver.getInstance().refreshSchedule()
            DeviceUtils.disableAutoSync()
            // This is set before the ad is shown, so the next onResume, for example after the
            // interstitial is dismissed, moves on to onAdClosed.
            countdownDone = true
            InterstitialAdManager.show(this@UltraSaverActivity, false)
            onCountdownFinished(1)
        }
    }
}
