package com.solmetro.cleaner.services

import android.content.Intent
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import com.solmetro.cleaner.AppTest
import com.solmetro.cleaner.ui.junkscanner.JunkScannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAccessibilityRecord
import org.robolectric.util.ReflectionHelpers.setStaticField

class CleanServiceTest : AppTest() {

    /**
     * Builds a node with the given text, flags and children.
     */
    private fun node(text: String? = null, clickable: Boolean = false, scrollable: Boolean = false,
                     vararg children: AccessibilityNodeInfo) = AccessibilityNodeInfo.obtain().apply {
        this.text = text
        isClickable = clickable
        isScrollable = scrollable
        children.forEach { shadowOf(this).addChild(it) }
    }

    /** Settings shows a screen whose root holds the given node. */
    private fun CleanService.shows(child: AccessibilityNodeInfo): AccessibilityNodeInfo {
        val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        // The event's source is the root holding child, as a window change would report it.
        Shadow.extract<ShadowAccessibilityRecord>(event).setSourceNode(node(children = arrayOf(child)))
        onAccessibilityEvent(event)
        return child
    }

    private fun clicked(node: AccessibilityNodeInfo) = AccessibilityNodeInfo.ACTION_CLICK in shadowOf(node).performedActions

    /** The service has sent the user back to the scanner with the junk size. */
    private fun CleanService.returnedToScanner() = shadowOf(this).nextStartedActivity.run {
        assertEquals(JunkScannerActivity::class.java.name, component!!.className)
        // "250" is the junk size that startedService passes in.
        assertEquals("250", getStringExtra("junk"))
        assertTrue(getBooleanExtra("isScanned", false))
    }

    private fun startedService(): CleanService = Robolectric.buildService(CleanService::class.java).create().get().apply {
        // Start id 1, with the junk size that returnedToScanner expects back.
        onStartCommand(Intent().putExtra("junk", "250"), 0, 1)
    }

    @Test
    fun onStartItOpensTheStorageSettingsArmsItsResetAndClicksFreeThenRemove() {
        val service = startedService()
        assertEquals("android.settings.MEMORY_CARD_SETTINGS", shadowOf(service).nextStartedActivity.action)
        // The reset is scheduled 3000 ms after start; idle(3000) below lets it run.
        assertEquals(3000, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis())
        assertTrue(clicked(service.shows(node("Free up space", clickable = true))))
        assertTrue(clicked(service.shows(node("Remove", clickable = true))))
        // After the reset runs, the service returns to the scanner.
        idle(3000)
        service.returnedToScanner()
    }

    @Test
    fun upToAndroid71ItScrollsClicksCacheThenOkAndOnAndroid6OpensInternalStorageFirst() {
        val sdk = Build.VERSION.SDK_INT
        try {
            // Each version gets a new service, so the first run leaves no state behind.
            listOf(Build.VERSION_CODES.N_MR1, Build.VERSION_CODES.M).forEach { version ->
                setStaticField(Build.VERSION::class.java, "SDK_INT", version)
                val service = startedService()
                if (version == Build.VERSION_CODES.M) {
                    // Only Android 6 shows this step before the list.
                    assertTrue(clicked(service.shows(node("Internal storage", clickable = true))))
                }
                val list = node(scrollable = true)
                val screen = node(children = arrayOf(list))
                service.shows(screen)
                // The list is scrolled before "Cached data" is looked for.
                assertTrue(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD in shadowOf(list).performedActions)
                assertTrue(clicked(service.shows(node("Cached data", clickable = true))))
                assertTrue(clicked(service.shows(node("OK", clickable = true))))
                service.returnedToScanner()
            }
        } finally {
            setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }
}
