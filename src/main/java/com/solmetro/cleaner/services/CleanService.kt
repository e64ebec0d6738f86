/*
 * Walks the Settings storage screens through accessibility events to clear cached data or free
 * space, then brings the junk scanner activity back. onStartCommand saves the junk size, loads
 * localized labels and opens the storage settings screen. After that, onAccessibilityEvent
 * advances at most one step per qualifying event, using boolean flags as a step pointer.
 * clickByText and scrollForward search the node tree for each target. resetState and a
 * three-second delayed runnable both relaunch the scanner, and resetState cancels the pending
 * runnable when a walk completes. onServiceConnected limits events to the Settings package and
 * opens the scanner once.
 */
package com.solmetro.cleaner.services

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.AccessibilityServiceInfo
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import com.solmetro.cleaner.R
import java.util.Locale

class CleanService : AccessibilityService(){

    private var scanning: Boolean = false
    /**
     * Step flags. Each is assigned the boolean result of its click or scroll attempt, so a failed
     * attempt leaves it false and the same step is retried on the next event.
     */
    private var scrolled = false
    private var navigated = false
    private var cacheClicked = false
    private var storageClicked = false
    private var freeClicked = false
    /**
     * Both stay null until the first onStartCommand, which assigns resetRunnable and then creates
     * the handler.
     */
    private var handler: Handler? = null
    private var resetRunnable: Runnable? = null
    /**
     * These lowercase defaults apply until onStartCommand loads the localized strings. Matching is
     * a case-insensitive substring test, so "ok" also matches text such as "Book".
     */
    private var cacheLabel : String = "cache"
    private var okLabel : String = "ok"
    private var freeLabel : String = "free"
    private var removeLabel : String = "remove"

    /**
     * Kept as a string and handed back unchanged to the scanner in the "junk" extra by resetState
     * and by the delayed runnable.
     */
    private var junkSize : String = "100"

    /**
     * Used only on the API 23 path, where clicking internal storage is the first step.
     */
    private var storageLabel : String = "internal storage"

    /**
     * Depth-first search for something to scroll: the first scrollable node found, the root or a
     * child, gets the forward scroll. Returns true only when a scroll action reports success.
     */
    private fun scrollForward(rootNodeInfo: AccessibilityNodeInfo?): Boolean {
        rootNodeInfo?.let {
            val childCount = it.childCount
            if (rootNodeInfo.isScrollable) {
                // The root is tested before its children, so the outermost scrollable node wins.
                // Its action result is returned as is, so a failed scroll ends the search with
                // false and onAccessibilityEvent retries on the next event.
                return rootNodeInfo.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD)
            }
            for (i in 0 until childCount) {
                val child = it.getChild(i)
                if (child != null) {
                    // A scrollable child is scrolled itself
                    if (child.isScrollable) {
                        return child.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD)
                    }
                    // Only non-scrollable children are descended into. A scrollable child whose
                    // scroll fails returns false without trying later siblings.
                    if (scrollForward(child)) {
                        return true
                    }
                }
            }
        }

        return false
    }

    /**
     * Clears the step flags so the next settings walk starts again from the first step, then
     * reopens the scanner with the junk size. navigated and scanning are not touched here.
     */
    private fun resetState(){
        scrolled = false
        cacheClicked = false
        storageClicked = false
        freeClicked = false
        if (handler != null) {
            // The !! is safe here because resetRunnable is always assigned before handler in
            // onStartCommand.
            handler!!.removeCallbacks(resetRunnable!!)
        }
        val intent = Intent()
        intent.putExtra("junk", junkSize)
        intent.setClassName(
            "com.solmetro.cleaner",
            "com.solmetro.cleaner.ui.junkscanner.JunkScannerActivity"
        )
        intent.action = "android.intent.action.MAIN"
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_NO_ANIMATION or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        // Unlike the launch in onServiceConnected, this one carries the junk and isScanned extras.
        intent.putExtra("isScanned", true)
        startActivity(intent)
    }

    /**
     * Depth-first search for a node whose text contains text after both are lowercased in the
     * default locale. The action is performed on the first clickable match. Returns true once an
     * action has been issued; performAction's own result is ignored.
     */
    private fun clickByText(rootNodeInfo: AccessibilityNodeInfo?, text: String, action: Int): Boolean {

        rootNodeInfo?.let {
            val childCount = it.childCount
            if (rootNodeInfo.text != null &&
                rootNodeInfo.text.toString().lowercase(Locale.getDefault()).contains(text.lowercase(Locale.getDefault()))){
                // A matching root that is not clickable does not stop the search; its children are
                // still examined.
                if(rootNodeInfo.isClickable) {
                    rootNodeInfo.performAction(action)
                    return true
                }
            }
            for (i in 0 until childCount) {
                rootNodeInfo.getChild(i)?.let { child ->
                    if (child.text != null &&
                                child.text.toString().lowercase(Locale.getDefault()).contains(text.lowercase(Locale.getDefault()))) {
                        if(child.isClickable) {
                            child.performAction(action)
                            return true
                        } else {
                            // A matching child that is not clickable falls back to its clickable
                            // parent. For example, a non-clickable label containing "cache" inside
                            // a clickable row gets the row clicked.
                            if (rootNodeInfo.isClickable) {
                                rootNodeInfo.performAction(action)
                                return true
                            }
                        }
                    }
                    // The recursion runs after the match test on this child. So a deeper match
                    // under an earlier child wins over a direct match on a later sibling.
                    if (clickByText(child, text, action)) {
                        return true
                    }
                }
            }
        }

        return false
    }


    /**
     * Events without a source node are ignored. Which flag is still false decides the next action,
     * and the branch depends on the API level.
     */
    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        event.source?.let {
            if (event.eventType == AccessibilityEvent.TYPE_VIEW_SCROLLED ||
                event.eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED ||
                event.eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
            ) {
                // Each event advances at most one step through the settings screens
                when {
                    // Up to API 25 the steps are scroll, click the cache label, then click the ok
                    // label. API 23 adds a first step that clicks the internal storage label.
                    Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 -> {
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                            if (!storageClicked) {
                                storageClicked = clickByText(it, storageLabel, AccessibilityNodeInfo.ACTION_CLICK)
                            } else if (!scrolled) {
                                scrolled = scrollForward(it)
                            } else if (!cacheClicked) {
                                cacheClicked = clickByText(it, cacheLabel, AccessibilityNodeInfo.ACTION_CLICK)
                            } else {
                                if (clickByText(it, okLabel, AccessibilityNodeInfo.ACTION_CLICK)) {
                                    // Only a successful ok click ends the walk. Until then, every
                                    // qualifying event searches for ok again.
                                    resetState()
                                }
                            }
                        } else {
                            if (!scrolled) {
                                scrolled = scrollForward(it)
                            } else if (!cacheClicked) {
                                cacheClicked = clickByText(it, cacheLabel, AccessibilityNodeInfo.ACTION_CLICK)
                            } else if (clickByText(it, okLabel, AccessibilityNodeInfo.ACTION_CLICK)) {
                                resetState()
                            }
                        }
                    }
                    else -> {
                        // API 26 and above: click the free label once, then try remove on every
                        // later event. This branch never calls resetState, so the delayed runnable
                        // is what relaunches the scanner and clears freeClicked.
                        if (!freeClicked) {
                            freeClicked = clickByText(it, freeLabel, AccessibilityNodeInfo.ACTION_CLICK)
                        } else {
                            clickByText(it, removeLabel, AccessibilityNodeInfo.ACTION_CLICK)
                        }
                    }
                }
            }
        }

    }

    override fun onInterrupt() {
    }

    /**
     * Events are limited to the Settings package, so nodes from other apps never reach the click
     * logic. The 100 ms notification timeout merges bursts of content-change events. Once
     * connected, the service opens the scanner.
     */
    override fun onServiceConnected() {
        // The settings take effect only when the modified info is assigned back to
        // this.serviceInfo below.
        var serviceInfo = serviceInfo
        serviceInfo.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED or
                AccessibilityEvent.TYPE_VIEW_SCROLLED or
                AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED
        serviceInfo.packageNames = arrayOf("com.android.settings")
        serviceInfo.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC
        serviceInfo.notificationTimeout = 100
        this.serviceInfo = serviceInfo

        val intent = Intent()
        intent.setClassName(
            "com.solmetro.cleaner",
            "com.solmetro.cleaner.ui.junkscanner.JunkScannerActivity"
        )
        // This launch carries fromService and neither the junk nor the isScanned extra.
        intent.putExtra("fromService", true)
        intent.action = "android.intent.action.MAIN"
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_NO_ANIMATION or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
        )
        startActivity(intent)
    }

    /**
     * Each start begins a new walk: it records the junk size, reloads the labels, opens the
     * storage screen and arms a fresh three-second fallback.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        intent?.let {
            // getStringExtra can return null, and calling toString on it gives the string "null",
            // which is then passed back to the scanner.
            junkSize = it.getStringExtra("junk").toString()
        }

        scrolled = false
        cacheClicked = false
        freeClicked = false

        // Labels are reloaded on every start, so matching follows the current locale's resources.
        okLabel = getString(R.string.ok)
        cacheLabel = getString(R.string.cache)
        getString(R.string.used_apps)
        freeLabel = getString(R.string.free)
        removeLabel = getString(R.string.remove)
        storageLabel = getString(R.string.internal_storage)


        val newIntent = Intent("android.settings.MEMORY_CARD_SETTINGS")
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_NO_ANIMATION or
                Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // A custom animation with 0 for both resources opens Settings without a transition.
        startActivity(newIntent, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle())
        // Resets all progress flags and returns to the scanner if the settings walk has not
        // finished after the delay
        resetRunnable?.let { handler?.removeCallbacks(it) }
        resetRunnable = Runnable {
            cacheClicked = false
            storageClicked = false
            freeClicked = false
            navigated = false
            scanning = false
            scrolled = false
            // Unlike resetState, this relaunch also clears navigated and scanning, and it does not
            // add FLAG_ACTIVITY_CLEAR_TASK.
            val resetIntent = Intent()
            resetIntent.putExtra("junk", junkSize)
            resetIntent.setClassName(
                "com.solmetro.cleaner",
                "com.solmetro.cleaner.ui.junkscanner.JunkScannerActivity"
            )
            resetIntent.action = "android.intent.action.MAIN"
            resetIntent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NO_ANIMATION or
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            resetIntent.putExtra("isScanned", true)
            startActivity(resetIntent)
        }
        // Three seconds after launch the reset runs unless resetState has cancelled it first. A
        // later start cancels the earlier callback before replacing resetRunnable.
        handler = Handler()
        handler!!.postDelayed(resetRunnable!!, 3000)

        // The super call receives newIntent, the settings intent, rather than the incoming intent.
        return super.onStartCommand(newIntent, flags, startId)
    }
}
