/*
 * Base class for screens that show a DecoView ring beside a counting percentage label. The ring
 * view is looked up in onViewCreated and given a background series in onActivityCreated.
 * Subclasses then call resetCircle and setupCircleAnimation to redraw it and updatePercents to
 * animate the label, and all of these need onViewCreated to have run first. onResume hands control
 * to the subclass through refreshContent. The toggled flag is a plain field, so every new instance
 * starts with it false.
 */
package com.solmetro.cleaner

import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.hookedonplay.decoviewlib.DecoView
import com.hookedonplay.decoviewlib.charts.SeriesItem
import com.hookedonplay.decoviewlib.events.DecoEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseFragment(
    layoutId: Int,
    private val decoViewId: Int,
) : Fragment(layoutId) {

    /**
     * Assigned in onViewCreated; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var dynamicCircleView: DecoView

    private var toggled = false

    protected fun isToggled(): Boolean {
        return toggled
    }

    protected fun toggle() {
        toggled = !toggled
    }
    protected fun resetCircle() {
        dynamicCircleView.deleteAll()
    }

    /**
     * Maps the percent, in bands of ten, to an integer range and returns a random value from it,
     * with both ends included. For example, 35 falls in 31..40 and yields a value from 1500 to
     * 1799, and any percent below 0 or above 90 takes the last band.
     */
    protected fun pickRandomInRange(percent: Int): Int {
        val availableRange = when {
            percent in 0..10 -> 100..499
            percent in 11..20 -> 500..999
            percent in 21..30 -> 1000..1499
            percent in 31..40 -> 1500..1799
            percent in 41..50 -> 1800..2199
            percent in 51..60 -> 2200..2499
            percent in 61..70 -> 2500..2999
            percent in 71..80 -> 3000..3499
            percent in 81..90 -> 3500..3799
            else -> 3800..4000
        }
        return availableRange.random()
    }

    /**
     * Adds a full background series and a second series that starts empty, then queues two show
     * events and finally a move event. That move event treats seriesIndex as a target position on
     * the 0 to 100 range, not as an index.
     */
    protected fun setupCircleAnimation(seriesIndex: Int) {
        val seriesItem1 = SeriesItem.Builder(requireContext().getColor(R.color.colorCircleBackground)).apply {
            setRange(0F, 100F, 100F)
            setLineWidth(10f)
            setInterpolator(AccelerateInterpolator())
        }.build()
        dynamicCircleView.addSeries(seriesItem1)

        val seriesItem2 = SeriesItem.Builder(
            requireContext().getColor(R.color.colorSecondarySeries),
            requireContext().getColor(R.color.colorSecondarySeries))
            .apply {
            setRange(0F, 100F, 0F)
            setLineWidth(10f)
            setInterpolator(AccelerateInterpolator())
        }.build()

        // The index returned here is passed to event3 via setIndex(), so this series must be added before
        // event3 is built.
        val secondSeriesIndex =  dynamicCircleView.addSeries(seriesItem2)

        val event1 = DecoEvent.Builder(DecoEvent.EventType.EVENT_SHOW, true)
            .setDelay(300)
            .setDuration(300)
            .setListener(FirstDecoListener()).build()

        dynamicCircleView.addEvent(event1)

        val event2 = DecoEvent.Builder(DecoEvent.EventType.EVENT_SHOW, true)
            .setDelay(100)
            .setDuration(100)
            .setListener(SecondDecoListener()).build()

        dynamicCircleView.addEvent(event2)

        // This event runs last: after 500 ms it fills the second series up to seriesIndex over
        // 1800 ms.
        val event3 = DecoEvent.Builder(seriesIndex.toFloat())
            .setIndex(secondSeriesIndex)
            .setDelay(500)
            .setDuration(1800)
            .setListener(ThirdDecoListener()).build()

        dynamicCircleView.addEvent(event3)
    }

    class FirstDecoListener: DecoEvent.ExecuteEventListener {
        override fun onEventStart(decoEvent: DecoEvent) {}

        override fun onEventEnd(decoEvent: DecoEvent) {}
    }

    class SecondDecoListener: DecoEvent.ExecuteEventListener {
        override fun onEventStart(decoEvent: DecoEvent) {}

        override fun onEventEnd(decoEvent: DecoEvent) {}
    }

    class ThirdDecoListener: DecoEvent.ExecuteEventListener {
        override fun onEventStart(decoEvent: DecoEvent) {}

        override fun onEventEnd(decoEvent: DecoEvent) {}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dynamicCircleView = view.findViewById(decoViewId)
    }

    // Counts the shown value up from 1 to the given percent, spread over about two seconds
    protected fun updatePercents(textViewId: Int, percent: Int, textEnd: String) {
        val textStoragePercent = view?.findViewById<TextView>(textViewId)
        // The label is looked up before launching, so if the view is gone it is null and every
        // text update is skipped.
        lifecycleScope.launch {
            val pickedValue = pickRandomInRange(percent)
            // Zero is shown at once, which also keeps 2000 / percent from dividing by zero.
            if (percent == 0) {
                textStoragePercent?.text = "$percent$textEnd"
            } else {
                val div = pickedValue / percent
                // This is the delay per step in ms. For percent 40, each of the 40 steps waits 50
                // ms. Integer division rounds down, so for 30 each step waits 66 ms, about 1980 ms
                // in all.
                val multiplyValue = 2000 / percent
                var currentValue = 0
                var value = 0
                while (value < percent) {
                    currentValue += div
                    textStoragePercent?.text = "${value + 1}$textEnd"
                    delay(multiplyValue.toLong())
                    if (value == percent - 1) {
                        value++
                        break
                    }
                    value++
                }
            }
        }
    }

    /**
     * This runs after onViewCreated, so the ring view is already assigned and can take the static
     * background series.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dynamicCircleView.also {
            val seriesItem = SeriesItem.Builder(
                requireContext().getColor(R.color.colorCircleBackground)
            ).apply {
                setLineWidth(10f)
                setRange(0F, 100F, 100F)
                setInterpolator(AccelerateInterpolator())
            }.build()
            it.addSeries(seriesItem)
        }
    }

    abstract fun refreshContent()

    /**
     * Content is refreshed on every resume, not only on first creation.
     */
    override fun onResume() {
        super.onResume()
        refreshContent()
    }
}
