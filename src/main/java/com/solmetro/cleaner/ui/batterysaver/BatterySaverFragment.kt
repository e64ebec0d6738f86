/*
 * Shows the remaining battery time and lets the user pick one of three saver modes (1, 2 or 3),
 * then opens the matching saver activity from the main button. The time text comes from a shared
 * BatteryLevelReceiver, which is registered in onActivityCreated and unregistered in onDestroy.
 * The mode chips, updateModeViews and the launch button all work through selectedMode, which
 * starts from whichever mode AppPreferences reports as active. A "battery boosted" preference flag
 * is set when mode 1 is launched and read in onResume to lock the button; onDestroyView and
 * onDestroy clear it again.
 */
package com.solmetro.cleaner.ui.batterysaver

import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.solmetro.cleaner.R
import com.solmetro.cleaner.ui.powersaving.ExtremeSaverActivity
import com.solmetro.cleaner.ui.powersaving.UltraSaverActivity
import com.solmetro.cleaner.utils.AppPreferences
import com.solmetro.cleaner.utils.BatteryLevelReceiver
import com.solmetro.cleaner.utils.TitledIcon

class BatterySaverFragment : Fragment(R.layout.fragment_battery_saver), TitledIcon {

    /**
     * Supplies drawable and string resource ids through TitledIcon rather than through the
     * fragment's own views.
     */
    override fun getIcon(): Int = R.drawable.menu_battery_selector
    override fun getTitle(): Int = R.string.battery_saver_title


    /**
     * Holds -1 while nothing is selected, otherwise 1 (normal_mode), 2 (ultra_mode) or 3
     * (extra_mode); the launch button ignores taps and updateModeViews highlights nothing outside
     * 1..3.
     */
    private var selectedMode: Int = -1
    /**
     * Shared instance; DefaultSaverActivity calls refreshSchedule on this same getInstance()
     * result after applying its mode.
     */
    private val batteryReceiver = BatteryLevelReceiver.getInstance()


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state as soon as it is registered; the matching unregister is in onDestroy.
        requireActivity().registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // Layout, color and image are reset on every emission, even a null one; only the text
        // needs a value. Observed for this view only, so a new view does not add a second observer.
        batteryReceiver.levelState.observe(viewLifecycleOwner, Observer {
            it?.let {
                // For a level with hours 2 and minutes 5 this shows "2 h 5 m".
                requireView().findViewById<TextView>(R.id.tv_remainig_time).text = "${it.hours} h ${it.minutes} m";
            }
            (requireView().findViewById<TextView>(R.id.tv_remainig_time).layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 300)
            // The bottom margin set above is in pixels and only takes effect after a new layout
            // pass, which this requests.
            requireView().findViewById<TextView>(R.id.tv_remainig_time).requestLayout()
            requireView().findViewById<TextView>(R.id.tv_remainig_time).setTextColor(ContextCompat.getColor(requireContext(), R.color.blue))
            requireView().findViewById<ImageView>(R.id.img_cpu).setImageDrawable(resources.getDrawable(R.drawable.ic_battery_3))
        })
        // A chip tap only records the choice and repaints the chips; nothing is launched until
        // btn_cool is pressed.
        requireView().findViewById<TextView>(R.id.normal_mode).setOnClickListener { _ ->
            selectedMode = 1
            updateModeViews()
        }
        requireView().findViewById<TextView>(R.id.ultra_mode).setOnClickListener { _ ->
            selectedMode = 2
            updateModeViews()
        }

        requireView().findViewById<TextView>(R.id.extra_mode).setOnClickListener { _ ->
            selectedMode = 3
            updateModeViews()
        }

        // For mode 1 the battery boost is recorded after the launch call, before the new activity
        // starts.
        requireView().findViewById<Button>(R.id.btn_cool).setOnClickListener{
            // Modes 2 and 3 only start their activity and leave the boosted flag untouched.
            when(selectedMode) {
                1 -> {
                    startActivity(Intent(requireContext(), DefaultSaverActivity::class.java))
                    AppPreferences.setBatteryBoosted(true)
                }
                2 -> {
                    startActivity(Intent(requireContext(), UltraSaverActivity::class.java))
                }
                3 -> {
                    startActivity(Intent(requireContext(), ExtremeSaverActivity::class.java))
                }
                else -> return@setOnClickListener
            }
        }

        // Restores the saved mode, checking extreme, then normal, then ultra, so the first true
        // flag wins. The chip is highlighted directly instead of through updateModeViews, so
        // txt_state shows current_state rather than a per-mode percentage. If no flag is set,
        // selectedMode stays -1 and the button does nothing until a chip is tapped.
        if(AppPreferences.isExtremeMode()) {
            requireView().findViewById<TextView>(R.id.txt_state).text = getString(R.string.current_state)
            selectedMode = 3
            requireView().findViewById<TextView>(R.id.extra_mode).background = resources.getDrawable(R.drawable.active_state)
            requireView().findViewById<TextView>(R.id.extra_mode).setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
        } else if(AppPreferences.isNormalMode()) {
            requireView().findViewById<TextView>(R.id.txt_state).text = getString(R.string.current_state)
            selectedMode = 1
            requireView().findViewById<TextView>(R.id.normal_mode).background = resources.getDrawable(R.drawable.active_state)
            requireView().findViewById<TextView>(R.id.normal_mode).setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
        } else if(AppPreferences.isUltraMode()) {
            requireView().findViewById<TextView>(R.id.txt_state).text = getString(R.string.current_state)
            selectedMode = 2
            requireView().findViewById<TextView>(R.id.ultra_mode).background = resources.getDrawable(R.drawable.active_state)
            requireView().findViewById<TextView>(R.id.ultra_mode).setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
        }

        // The gradient runs from the text origin to (measured text width, text size), so it
        // crosses the title diagonally. With null positions the three colors are spaced evenly,
        // and CLAMP repeats the end colors past that box.
        val rainbowPaint: Paint = requireView().findViewById<TextView>(R.id.text_fragment_name).getPaint()
        val rainbowWidth: Float = rainbowPaint.measureText(requireView().findViewById<TextView>(R.id.text_fragment_name).getText().toString())
        val rainbowHeight: Float = requireView().findViewById<TextView>(R.id.text_fragment_name).getTextSize()
        val rainbowShader: Shader = LinearGradient(0f, 0f, rainbowWidth, rainbowHeight,
                intArrayOf(
                        Color.parseColor("#091E3A"),
                        Color.parseColor("#2F80ED"),
                        Color.parseColor("#2D9EE0")
                ), null, Shader.TileMode.CLAMP)
        val paint = requireView().findViewById<TextView>(R.id.text_fragment_name).getPaint()
        paint.setShader(rainbowShader)
    }

    /**
     * The boosted flag is cleared first. activity may already be null here, in which case the
     * unregister is skipped. Any exception from unregisterReceiver, such as the one thrown for a
     * receiver that is not registered, is swallowed.
     */
    override fun onDestroy() {
        AppPreferences.setBatteryBoosted(false)
        super.onDestroy()
        try {
            activity?.unregisterReceiver(batteryReceiver)
        } catch (e: Exception) {
        }
    }

    /**
     * Clearing the flag here means a recreated view starts with the button enabled.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        AppPreferences.setBatteryBoosted(false)
    }

    /**
     * Runs each time the fragment returns to the foreground, for example after
     * DefaultSaverActivity has set the boosted flag. A set flag empties txt_state and shows the
     * button as optimized and disabled; otherwise the enabled look is restored.
     */
    override fun onResume() {
        super.onResume()
        if (AppPreferences.isBatteryBoosted()) {
            requireView().findViewById<TextView>(R.id.txt_state).text = ""
            requireView().findViewById<Button>(R.id.btn_cool).isEnabled = false
            requireView().findViewById<Button>(R.id.btn_cool).text = getString(R.string.optimized)
            requireView().findViewById<Button>(R.id.btn_cool).background = resources.getDrawable(R.drawable.rounded_shape_inactive)
        } else {
            requireView().findViewById<Button>(R.id.btn_cool).isEnabled = true
            requireView().findViewById<Button>(R.id.btn_cool).text = getString(R.string.optimize)
            requireView().findViewById<Button>(R.id.btn_cool).background = resources.getDrawable(R.drawable.rounded_shape)
        }
    }
    /**
     * Resets all three chips to inactive with blue text, then highlights the selected one and sets
     * txt_state to that mode's percentage string. For example, selectedMode = 2 highlights
     * ultra_mode and shows battery_30_percents. Any other value returns early with every chip left
     * inactive.
     */
    private fun updateModeViews() {
        requireView().findViewById<TextView>(R.id.normal_mode).background = resources.getDrawable(R.drawable.inactive_state)
        requireView().findViewById<TextView>(R.id.normal_mode).setTextColor(ContextCompat.getColor(requireContext(), R.color.blue))
        requireView().findViewById<TextView>(R.id.ultra_mode).background = resources.getDrawable(R.drawable.inactive_state)
        requireView().findViewById<TextView>(R.id.ultra_mode).setTextColor(ContextCompat.getColor(requireContext(), R.color.blue))
        requireView().findViewById<TextView>(R.id.extra_mode).background = resources.getDrawable(R.drawable.inactive_state)
        requireView().findViewById<TextView>(R.id.extra_mode).setTextColor(ContextCompat.getColor(requireContext(), R.color.blue))


        val viewId = when(selectedMode) {
            1 -> {
                requireView().findViewById<TextView>(R.id.txt_state).text = getString(R.string.battery_10_percents)
                requireView().findViewById<TextView>(R.id.normal_mode).background = resources.getDrawable(R.drawable.active_state)
                R.id.normal_mode
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.txt_state).text = getString(R.string.battery_30_percents)
                requireView().findViewById<TextView>(R.id.ultra_mode).background = resources.getDrawable(R.drawable.active_state)
                R.id.ultra_mode
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.txt_state).text = getString(R.string.battery_60_percents)
                requireView().findViewById<TextView>(R.id.extra_mode).background = resources.getDrawable(R.drawable.active_state)
                R.id.extra_mode
            }
            else -> return
        }

        // Only the chip chosen by the when gets white text; the other two keep the blue set at the
        // top.
        requireView().findViewById<TextView>(viewId).setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))

    }
}
