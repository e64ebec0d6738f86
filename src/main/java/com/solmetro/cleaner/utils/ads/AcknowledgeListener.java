/*
 * Shared receiver for Play Billing acknowledgement results: BillingManager.acknowledgePurchase
 * passes INSTANCE, and the result is received and left unused.
 */
package com.solmetro.cleaner.utils.ads;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

final class AcknowledgeListener implements AcknowledgePurchaseResponseListener {

    public static final AcknowledgeListener INSTANCE = new AcknowledgeListener();

    AcknowledgeListener() {
    }


    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult acknowledgePurchaseResult) {
    }
}
