package com.solmetro.cleaner

import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import com.hookedonplay.decoviewlib.DecoView
import com.hookedonplay.decoviewlib.charts.SeriesItem

/**
 * Each subclass supplies its layout and the id of a DecoView inside it, which onCreate fills with
 * the background circle.
 */
abstract class BaseActivity(
    layoutId: Int,
    private val decoViewId: Int,
) : AppCompatActivity(layoutId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A range of 0 to 100 that starts at 100 draws the full circle as a background ring.
        val seriesItem = SeriesItem.Builder(getColor(R.color.colorCircleBackground)).apply {
            setLineWidth(10f)
            setRange(0F, 100F, 100F)
            setInterpolator(AccelerateInterpolator())
        }.build()
        // decoViewId must name a DecoView in layoutId; otherwise findViewById gives null and
        // addSeries throws.
        findViewById<DecoView>(decoViewId).addSeries(seriesItem)
    }
}
