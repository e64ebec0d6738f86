// Stand-in for Play Billing's BillingClient, which no registry serves here. It answers as the store
// would for a user who has paid nothing: setup OK, no purchases, and a purchase flow cancelled by
// the user. Only a test's own calls, addSkuDetails and completePurchase, offer products or make a
// purchase; the main code calls neither. Answers arrive on the main looper, as the real ones do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class BillingClient {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static BillingClient current;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private final List<SkuDetails> products = new ArrayList<>();
    private final List<Purchase> purchases = new ArrayList<>();

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Test hook: the store offers this product to the client that the app built last.
     */
    public static void addSkuDetails(SkuDetails skuDetails) {
        current.products.add(skuDetails);
    }

    /**
     * Test hook: the user completes the purchase of sku, and the store reports it to the app.
     */
    public static void completePurchase(String sku) {
        Purchase purchase = new Purchase(sku, UUID.randomUUID().toString());
        current.purchases.add(purchase);
        current.listener.onPurchasesUpdated(new BillingResult(OK), Collections.singletonList(purchase));
    }

    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(OK)));
    }

    /**
     * This stub ignores skuType and returns purchases of every type; the real client returns only
     * purchases of the given type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<>(purchases));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : products) {
            if (params.getSkusList().contains(details.getSku())) {
                found.add(details);
            }
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(OK), found));
    }

    /**
     * This stub ignores both arguments and shows no purchase screen, unlike the real client, which
     * opens the store's one.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        handler.post(() -> listener.onPurchasesUpdated(new BillingResult(USER_CANCELED), null));
        return new BillingResult(OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                purchase.acknowledged = true;
            }
        }
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(OK)));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            current = new BillingClient(listener);
            return current;
        }
    }
}
