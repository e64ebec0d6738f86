/*
 * Connection listener for the BillingClient started in BillingManager.init.
 */
package com.solmetro.cleaner.utils.ads;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import kotlin.jvm.internal.Intrinsics;

public final class BillingSetupListener implements BillingClientStateListener {

    BillingSetupListener() {
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "p0");
        // On response code 0 (OK), the stored flag is refreshed from Play before SKU details are
        // requested. Other codes and disconnection leave all state unchanged.
        if (billingResult.getResponseCode() == 0) {
            BillingManager.checkSubscriptionStatus(BillingManager.INSTANCE);
            BillingManager.onSetupSuccess(BillingManager.INSTANCE);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }


}
