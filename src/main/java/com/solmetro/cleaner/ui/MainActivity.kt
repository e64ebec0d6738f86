/*
 * Hosts the main pager of feature fragments with icon tabs and a banner ad. Companion LiveData
 * lets other code hide or show the tabs and observe the current page's title. initViewPager builds
 * a MainPagerAdapter, attaches the tabs, sets their icons and publishes the first page's title. It
 * runs again when BillingManager reports a subscription, which also hides the banner. Pausing or
 * destroying the activity clears the battery-boosted preference.
 */
package com.solmetro.cleaner.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.solmetro.cleaner.R
import com.solmetro.cleaner.ViewIds
import com.solmetro.cleaner.ui.purchase.NoAdsFragment
import com.solmetro.cleaner.utils.AppPreferences
import com.solmetro.cleaner.utils.TitledIcon
import com.solmetro.cleaner.utils.ads.BillingManager
import com.solmetro.cleaner.utils.ads.InterstitialAdManager
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout

class MainActivity : AppCompatActivity(R.layout.activity_main) {

    /**
     * The companion LiveData outlives any single activity instance. postValue makes the setters
     * callable from any thread, and delivery happens on the main thread.
     */
    companion object {
        private val navigationLive = MutableLiveData<Int>()
        private val tabsVisibleLive = MutableLiveData<Boolean>()
        private val tabsVisibilityLive = MutableLiveData<Boolean>()
        private var pageClassLive = MutableLiveData<Class<*>>()

        /**
         * Receives a page's TitledIcon title, an Int, not a page index.
         */
        fun setNavigationPage(page: Int) {
            navigationLive.postValue(page)
        }

        fun setTabsVisible(visible: Boolean) {
            tabsVisibleLive.postValue(visible)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // postValue is asynchronous, so the observer registered below still receives this false,
        // hides the tabs and begins a fake drag.
        setTabsVisible(false)
        val bannerContainer = findViewById<AdView>(ViewIds.ad_container)
        InterstitialAdManager.loadBanner(bannerContainer)

        // Showing the tabs restores the pager and hiding them starts a fake drag. Any exception
        // from the show call is swallowed.
        tabsVisibleLive.observe(this, Observer<Boolean> {
            if (it) {
                findViewById<TabLayout>(ViewIds.tl_tabs).visibility = View.VISIBLE
                try {
                    // endFakeDrag throws when no fake drag is in progress, for example when true
                    // arrives without an earlier false.
                    findViewById<ViewPager>(ViewIds.vp_navigation).endFakeDrag()
                } catch (e: Exception) {}

            } else {
                findViewById<TabLayout>(ViewIds.tl_tabs).visibility = View.INVISIBLE
                findViewById<ViewPager>(ViewIds.vp_navigation).beginFakeDrag()
            }
        })

        // Changes only the tabs' visibility and leaves the pager's drag state alone.
        tabsVisibilityLive.observe(this, Observer<Boolean> {
            findViewById<TabLayout>(ViewIds.tl_tabs).visibility = if (it) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        })

        // With a subscription, the rebuilt adapter leaves out NoAdsFragment, so the page count
        // drops by one.
        BillingManager.INSTANCE.setOnSubscription {
            findViewById<AdView>(ViewIds.ad_container).visibility = View.GONE
            initViewPager()
        }

        initViewPager()
        // NAVIGATION values 1 and 2 select that page index. The default -1 and any other value
        // leave page 0.
        if (intent.getIntExtra("NAVIGATION", -1) == 1){
            findViewById<ViewPager>(ViewIds.vp_navigation).currentItem = 1
        } else if (intent.getIntExtra("NAVIGATION", -1) == 2){
            findViewById<ViewPager>(ViewIds.vp_navigation).currentItem = 2
        }
    }

    private fun initViewPager() {
        val adapter = MainPagerAdapter(supportFragmentManager)
        findViewById<ViewPager>(ViewIds.vp_navigation).apply {
            setAdapter(adapter)
            // A limit of 6 covers all five or six pages, so none is destroyed when the user
            // switches pages.
            offscreenPageLimit = 6
            // A rebuild drops the listener of the discarded adapter; the tabs add theirs again below.
            clearOnPageChangeListeners()
            addOnPageChangeListener(PageTitleListener(adapter))
        }

        findViewById<TabLayout>(ViewIds.tl_tabs).apply {
            setupWithViewPager(this@MainActivity.findViewById<ViewPager>(ViewIds.vp_navigation))
            (0 until tabCount).forEach {
                if (it < adapter.count) {
                    getTabAt(it)?.setIcon((adapter.getItem(it) as TitledIcon).icon)
                }
            }
        }

        // The initial page does not go through PageTitleListener, so its title is published here.
        setNavigationPage((adapter.getItem(0) as TitledIcon).title)

        // Posting a fragment class selects the first page of that exact class. If no page matches,
        // page 0 is selected. A rebuild replaces the observer of the discarded adapter.
        pageClassLive.removeObservers(this)
        pageClassLive.observe(this, Observer<Class<*>> {
            it?.let { fragmentClass ->
                val itemIndex = (0 until adapter.count).firstOrNull {
                        // For example, posting FilesFragment::class.java selects index 2.
                        i -> adapter.getItem(i)::class.java == fragmentClass
                } ?: 0
                findViewById<ViewPager>(ViewIds.vp_navigation).currentItem = itemIndex
            }
        })
    }

    @SuppressLint("LongLogTag")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result goes to a newly created NoAdsFragment, not to the instance held by the pager.
        NoAdsFragment().onActivityResult(requestCode, resultCode, data)
        Log.i("FR3", "Fragment: " + null)
    }

    /**
     * Publishes the selected page's title through navigationLive; the scroll callbacks do nothing.
     */
    class PageTitleListener(private val adapter: MainPagerAdapter) : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(position: Int) {}
        override fun onPageSelected(position: Int) {
            setNavigationPage((adapter.getItem(position) as TitledIcon).title)
        }
    }

    override fun onPause() {
        super.onPause()
        AppPreferences.setBatteryBoosted(false)
    }

    override fun onDestroy() {
        AppPreferences.setBatteryBoosted(false)
        super.onDestroy()
    }
}
