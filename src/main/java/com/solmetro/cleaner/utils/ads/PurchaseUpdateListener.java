/*
 * Handles the outcome of purchase flows launched by BillingManager.startSubscription. A completed
 * purchase of either no-ads subscription is saved, announced and acknowledged. Other outcomes are
 * only logged.
 */
package com.solmetro.cleaner.utils.ads;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

final class PurchaseUpdateListener implements PurchasesUpdatedListener {
    public static final PurchaseUpdateListener INSTANCE = new PurchaseUpdateListener();

    PurchaseUpdateListener() {
    }

    @Override
    public final void onPurchasesUpdated(BillingResult status, List<Purchase> purchases) {
        Intrinsics.checkNotNullExpressionValue(status, "p0");
        String msg = "Perchase info. Status = " + status.getResponseCode();
        Log.e("!!!", msg);

        // Codes are BillingResponseCode values: 0 OK, 1 user canceled, 7 already owned. Already
        // owned does not set the flag here; verifyPurchases sets it after the next successful
        // connection.
        switch (status.getResponseCode()) {
            case 0:
                Purchase purchased = null;
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        // Only the first purchase in the purchased state (1) with a known product
                        // ID counts, so a pending purchase is passed over.
                        if (purchase != null && purchase.getPurchaseState() == 1
                                && (Intrinsics.areEqual(purchase.getSku(), "goodcleaner_no_ads") || Intrinsics.areEqual(purchase.getSku(), "no_ads_goodcleaner_for_year"))) {
                            purchased = purchase;
                            break;
                        }
                    }
                }
                if (purchased == null) {
                    Log.e("!!!", "No completed subscription purchase");
                    return;
                }
                Log.e("!!!", "User subscribed");
                // The flag is saved before onSubscription runs, so the callback sees
                // hasSubscription as true. Asynchronous acknowledgement follows.
                BillingManager.setSubscribed(BillingManager.INSTANCE, true);
                Function0 billingManagerOnSubscription = BillingManager.getOnSubscription(BillingManager.INSTANCE);
                if (billingManagerOnSubscription != null) {
                    Unit unit = (Unit)billingManagerOnSubscription.invoke();
                }
                BillingManager.acknowledgeNewPurchase(BillingManager.INSTANCE, purchased);
                return;
            case 1:
                msg = "user canceled";
                Log.e("!!!", msg);
                return;
            case 7:
                msg = "Already owned";
                Log.e("!!!", msg);
                return;
            default:
                return;
        }
    }
}
