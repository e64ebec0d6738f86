/*
 * Applies the normal saver mode once the app may write system settings. If that access is missing,
 * it asks for it, through the system settings screen on M and later or a runtime request before
 * that; both paths use request code 1 and finish the activity if access is refused. With access
 * granted, it turns on auto-rotation and master sync, then runs a coroutine that cycles
 * description strings. Afterwards it records normal mode, sets the brightness and shows an
 * interstitial. adShown gates onAdClosed, so the boosted flag and the move to FeaturesActivity
 * only happen after that point.
 */
package com.solmetro.cleaner.ui.batterysaver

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
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.solmetro.cleaner.BaseActivity
import com.solmetro.cleaner.R
import com.solmetro.cleaner.ui.features.FeaturesActivity
import com.solmetro.cleaner.utils.AppPreferences
import com.solmetro.cleaner.utils.BatteryLevelReceiver
import com.solmetro.cleaner.utils.DeviceUtils
import com.solmetro.cleaner.utils.ads.AdCallback
import com.solmetro.cleaner.utils.ads.InterstitialAdManager
import com.solmetro.cleaner.utils.showToast
import com.solmetro.cleaner.utils.ReceiverRegistrar
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DefaultSaverActivity : BaseActivity(R.layout.revert_to_normal, R.id.decoView_battery), AdCallback {

    private var saverLevel: Int = 0
    /**
     * Set just before the interstitial is shown, so an onAdClosed that arrives earlier does
     * nothing.
     */
    private var adShown: Boolean = false
    /**
     * Assigned in onCreate before checkWriteSettings, which may call start(strings) at once, so
     * that order must be kept.
     */
    private lateinit var strings: Array<String>

    override fun onAdClosed() {
        if(adShown) {
            AppPreferences.setBatteryBoosted(true)
            startActivity(Intent(this, FeaturesActivity::class.java))
            finish()
        }
    }

    /**
     * Back presses are ignored while the saver runs.
     */
    override fun onBackPressed() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ad = findViewById<AdView>(R.id.ad_container)
        InterstitialAdManager.loadBanner(ad)
        strings = resources.getStringArray(R.array.battery_performance_normal)
        val tv = findViewById<TextView>(R.id.tv_normal_description)
        tv.visibility = View.VISIBLE
        checkWriteSettings(this)
    }

    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Access is re-checked with canWrite instead of using resultCode. Any other request code,
        // or access still refused, finishes the activity.
        if(requestCode == 1 && Settings.System.canWrite(this)){
            Log.d("TAG", "CODE_WRITE_SETTINGS_PERMISSION success")
            applySyncSettings()
            start(strings)
        } else finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults, as with a cancelled request, counts as denial and finishes the
        // activity.
        if(requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            applySyncSettings()
            start(strings)
        }else finish()
    }

    /**
     * The fade lasts 1 s, reverses and repeats 5 times, so six half-cycles take about 6 s before
     * onAnimationEnd starts it again.
     */
    private fun animateDescription(descriptions: Array<String>) {
        val anim = AlphaAnimation(0.0f, 1.0f)
        anim.duration = 1000
        anim.repeatMode = Animation.REVERSE
        anim.repeatCount = 5
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation) {}
            override fun onAnimationRepeat(p0: Animation) {}
            override fun onAnimationEnd(p0: Animation) {
                // Restart the fade so the description keeps pulsing
                animateDescription(descriptions)
            }

        })
        findViewById<TextView>(R.id.tv_normal_description).startAnimation(anim)
    }

    /**
     * Every caller reaches this only after write-settings access has been confirmed.
     */
    private fun applySyncSettings() {
        DeviceUtils.setAutoRotation(applicationContext, true)
        ContentResolver.setMasterSyncAutomatically(true)
    }

    /**
     * The toast appears right after the request is launched, while the permission screen or dialog
     * comes up.
     */
    private fun requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
                data = Uri.parse("package:$packageName")
            }
            startActivityForResult(intent, 1)
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_SETTINGS), 1)
        }
        showToast(getString(R.string.allow_write_settings))
    }

    private fun checkWriteSettings(activity: Activity) {
        val hasWriteSettingsPermission: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.canWrite(activity)
        } else {
            val res = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_SETTINGS)
            res == PackageManager.PERMISSION_GRANTED
        }
        if (hasWriteSettingsPermission) {
            applySyncSettings()
            start(strings)
        } else requestWriteSettings()
    }

    /**
     * The interstitial is preloaded first so it can be ready when the loop ends. The loop makes 3
     * passes over descriptions with a 1 s delay per step; a 4-string array gives 12 steps, about
     * 12 s. Because lifecycleScope cancels the coroutine when the activity is destroyed, an
     * interrupted run never records the mode.
     */
    private fun start(descriptions: Array<String>) {
        InterstitialAdManager.preload(this, "ca-app-pub-0000000000000000/0000000000")
        lifecycleScope.launch {
            repeat(3) {
                for (description in descriptions) {
                    delay(1000)
                    findViewById<TextView>(R.id.tv_normal_description).text = description
                    animateDescription(descriptions)
                }
            }
            AppPreferences.setNormalMode()
            BatteryLevelReceiver.getInstance().refreshSchedule()
            ReceiverRegistrar.setBrightness(this@DefaultSaverActivity, 255)
            adShown = true
            Log.e("!!!", "Show interstitial!")
            // The lines after this run as soon as show() returns, not when the ad closes.
            InterstitialAdManager.show(this@DefaultSaverActivity, false)
            saverLevel = 1
            AppPreferences.getPreferences().edit().putString("mode", "0").apply()
        }
    }
}
