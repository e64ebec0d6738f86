/*
 * Receives the answer to BillingManager.querySkuDetails and publishes it to BillingManager.
 */
package com.solmetro.cleaner.utils.ads;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

final class SkuDetailsListener implements SkuDetailsResponseListener {
    public static final SkuDetailsListener INSTANCE = new SkuDetailsListener();

    SkuDetailsListener() {
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> list) {
        // The response code is not checked. Any non-null list, even an empty one, replaces the
        // stored details, and a null list changes nothing.
        if (list != null) {
            BillingManager.setSkuDetails(BillingManager.INSTANCE, list);
            Log.e("!!!", "Received sku details = " + BillingManager.getSkuDetails(BillingManager.INSTANCE));
            Function1 setupFinished = BillingManager.getOnSetupFinished(BillingManager.INSTANCE);
            if (setupFinished != null) {
                // The stored onSetupFinished is never cleared, so it runs again on every later
                // response.
                Unit unit = (Unit)setupFinished.invoke(BillingManager.getSkuDetails(BillingManager.INSTANCE));
            }
        }
    }
}
