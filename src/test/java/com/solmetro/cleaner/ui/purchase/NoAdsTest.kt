package com.solmetro.cleaner.ui.purchase

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.solmetro.cleaner.AppTest
import com.solmetro.cleaner.R
import com.solmetro.cleaner.ui.MainActivity
import com.solmetro.cleaner.utils.ads.BillingManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.util.ReflectionHelpers.getStaticField

class NoAdsTest : AppTest() {
    private fun offer(sku: String, title: String) = BillingClient.addSkuDetails(SkuDetails(
        """{"productId":"$sku","title":"$title","price_amount_micros":2490000,"price_currency_code":"USD"}"""))

    @Test
    fun noAdsPageShowsTheOffersAndACompletedSubscriptionRemovesTheAdsAndThePage() {
        // Both offers must be added before MainActivity starts: the stub answers a product query
        // only with products added by the time of the query.
        offer("goodcleaner_no_ads", "No ads for a month")
        offer("no_ads_goodcleaner_for_year", "No ads for a year")
        val main = start(MainActivity::class.java)
        val pager = main.findViewById<ViewPager>(R.id.vp_navigation)
        val page = main.supportFragmentManager.fragments.first { it is NoAdsFragment }.requireView()
        assertEquals("No ads for a month", page.findViewById<TextView>(R.id.tv_monthly).text)
        // 2490000 micros is 2.49, shown with its currency code.
        assertEquals("2.49 USD", page.findViewById<TextView>(R.id.full_price).text)
        assertEquals("No ads for a year", page.findViewById<TextView>(R.id.tv_yearly).text)

        // The stub reports every purchase flow as cancelled, so this click subscribes nothing and
        // all six pages stay.
        page.findViewById<ConstraintLayout>(R.id.cl_monthly).performClick()
        idle()
        assertFalse(BillingManager.INSTANCE.hasSubscription())
        assertEquals(6, pager.adapter!!.count)

        // The stub reports this purchase at once; the idle lets whatever the app posts in response
        // run before the checks.
        BillingClient.completePurchase("goodcleaner_no_ads")
        idle(100)
        assertTrue(BillingManager.INSTANCE.hasSubscription())
        assertEquals(View.GONE, main.findViewById<View>(R.id.ad_container).visibility)
        // Subscribing drops the no-ads page, so six pages become five.
        assertEquals(5, pager.adapter!!.count)
    }

    @Test
    fun skuDetailsReachTheListenerAndOnlyAPurchaseOfAnAppProductSubscribes() {
        offer("goodcleaner_no_ads", "Monthly")
        offer("another_app_product", "Other")
        var received: List<SkuDetails>? = null
        BillingManager.INSTANCE.setOnSetupFinished { received = it }
        idle()
        // The stub returns only products the app asked for, so the other product is filtered out.
        assertEquals(listOf("goodcleaner_no_ads"), received!!.map { it.sku })
        assertEquals("goodcleaner_no_ads", BillingManager.INSTANCE.noAdsSku.sku)
        assertNull(BillingManager.INSTANCE.yearSku)
        var late: List<SkuDetails>? = null
        // A listener set after setup gets the same list at once, with no idle.
        BillingManager.INSTANCE.setOnSetupFinished { late = it }
        assertEquals(received, late)

        BillingClient.completePurchase("another_app_product")
        assertFalse(BillingManager.INSTANCE.hasSubscription())
        // The yearly purchase still subscribes even though that product was never offered.
        BillingClient.completePurchase("no_ads_goodcleaner_for_year")
        idle()
        assertTrue(BillingManager.INSTANCE.hasSubscription())
        // Read by reflection to reach the client the app built.
        val client = getStaticField<BillingClient>(BillingManager::class.java, "billingClient")
        assertTrue(client.queryPurchases("subs").purchasesList.first { it.sku == "no_ads_goodcleaner_for_year" }.isAcknowledged)
    }
}
