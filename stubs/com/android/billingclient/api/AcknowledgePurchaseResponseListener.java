// Stand-in for Play Billing's AcknowledgePurchaseResponseListener, which no registry serves here.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
