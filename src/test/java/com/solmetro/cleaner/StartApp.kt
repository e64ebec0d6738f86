package com.solmetro.cleaner

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.squareup.picasso.PicassoProvider
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The README's start command: Robolectric starts the launcher activity as the system would,
 * follows each activity that the app starts, lets the main looper run, and prints the texts of
 * the screen that it ends on.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val activity = launch()
        println("Screen: ${activity.javaClass.name}")
        printTexts(activity.window.decorView)
    }

    /** Prints the texts of the shown views that lie on the screen, left at x within the root. */
    private fun printTexts(view: View, x: Int = 0) {
        // Skips hidden views and any that lie wholly left or right of the screen, such as pager
        // pages out of view.
        if (!view.isShown || x + view.width <= 0 || x >= view.rootView.width) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).map(view::getChildAt).forEach {
            // A child's x is its left edge minus the parent's horizontal scroll.
            printTexts(it, x + it.left - view.scrollX)
        }
    }

    companion object {
        /** Starts the launcher activity and each one that it starts in turn; returns the last. */
        fun launch(): Activity {
            // Same setup as AppTest, so that screens with animations or images still start.
            ShadowChoreographer.setPaused(true)
            Robolectric.setupContentProvider(PicassoProvider::class.java, "com.solmetro.cleaner.com.squareup.picasso")
            val app = RuntimeEnvironment.getApplication()
            // Fails here if the manifest declares no launcher activity.
            var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            while (true) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<Activity>
                val activity = Robolectric.buildActivity(type, intent).setup().get()
                // 30 steps of 100 ms give each screen 3 s of looper time.
                repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
                // The loop ends only when a screen starts nothing; screens that keep starting one
                // another never end it.
                intent = shadowOf(activity).nextStartedActivity ?: return activity
            }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            // Lets the command run this check without a test runner; exit code 0 means it passed.
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
