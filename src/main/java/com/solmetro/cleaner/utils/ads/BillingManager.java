/*
 * Tracks whether the user holds either of two no-ads subscriptions and runs Google Play Billing
 * purchases for them. init must run first: it opens the preferences file that holds the
 * subscription flag and connects a BillingClient. Once setup succeeds, the listener refreshes the
 * flag from Play and fetches SKU details for both products. State lives in static fields shared
 * with the listener classes, which reach it through the static accessors. A purchase starts with
 * startSubscription and finishes in PurchaseUpdateListener, which saves the flag, runs
 * onSubscription and acknowledges the purchase.
 */
package com.solmetro.cleaner.utils.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class BillingManager {
    /**
     * PurchaseUpdateListener runs this after a new subscription is saved. Only one callback is
     * held, and each set replaces it.
     */
    private static Function0<Unit> onSubscription;
    /**
     * Pending receiver for SKU details, invoked by SkuDetailsListener when a non-null list
     * arrives.
     */
    private static Function1<? super List<? extends SkuDetails>, Unit> onSetupFinished;
    /**
     * Assigned by init. Until then hasSubscription and saveSubscriptionState throw
     * UninitializedPropertyAccessException.
     */
    private static SharedPreferences preferences;
    private static BillingClient billingClient;
    private static final ArrayList<String> subsSkus = CollectionsKt.arrayListOf(new String[]{"goodcleaner_no_ads", "no_ads_goodcleaner_for_year"});
    private static final PurchasesUpdatedListener purchaseUpdateListener = PurchaseUpdateListener.INSTANCE;
    public static final BillingManager INSTANCE = new BillingManager();
    /**
     * Starts empty and is replaced whole by SkuDetailsListener, so lookups find nothing until a
     * response arrives.
     */
    private static List<? extends SkuDetails> skuDetails = CollectionsKt.emptyList();


    private BillingManager() {
    }

    // Static accessors used by the billing listener classes.
    public static final void checkSubscriptionStatus(BillingManager manager) {
        // The manager argument only picks the receiver for the private call; the other accessors
        // ignore it and touch the static fields directly.
        manager.verifyPurchases();
    }

    public static final Function0 getOnSubscription(BillingManager manager) {
        return onSubscription;
    }

    public static final Function1 getOnSetupFinished(BillingManager manager) {
        return onSetupFinished;
    }

    public static final List getSkuDetails(BillingManager manager) {
        return skuDetails;
    }

    public static final void acknowledgeNewPurchase(BillingManager manager, Purchase purchase) {
        manager.acknowledgePurchase(purchase);
    }

    public static final void setSubscribed(BillingManager manager, boolean subscribed) {
        manager.saveSubscriptionState(subscribed);
    }

    public static final void setSkuDetails(BillingManager manager, List details) {
        skuDetails = details;
    }

    public static final void onSetupSuccess(BillingManager manager) {
        manager.querySkuDetails();
    }

    /**
     * Reads the cached subscription purchases synchronously. It saves true if any purchase is in
     * the purchased state (1) for either product ID. It saves false otherwise, including when no
     * client exists or the result has no list.
     */
    private final void verifyPurchases() {
        Purchase.PurchasesResult purchasesResult = null;
        if (billingClient != null) {
            purchasesResult = billingClient.queryPurchases("subs");

        }

        Purchase target = null;
        if (purchasesResult != null) {
            Iterable<Purchase> purchases = purchasesResult.getPurchasesList();
            if (purchases != null) {
                for (Purchase it : purchases) {
                    boolean matches = it.getPurchaseState() == 1 && (Intrinsics.areEqual(it.getSku(), "goodcleaner_no_ads") || Intrinsics.areEqual(it.getSku(), "no_ads_goodcleaner_for_year"));
                    if (matches) {
                        target = it;
                        break;
                    }
                }
            }
        }

        boolean isSubscribed = target != null;


        if (isSubscribed) {
            INSTANCE.saveSubscriptionState(true);
            if (!(target.getPurchaseState()==1)) {
                INSTANCE.acknowledgePurchase(target);
            }
        } else {
            INSTANCE.saveSubscriptionState(false);
        }
    }


    /**
     * Acknowledges only a purchased (state 1) purchase that is not yet acknowledged, so repeat
     * calls send nothing. The request is asynchronous and its result goes to AcknowledgeListener.
     */
    private final void acknowledgePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == 1) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                builder.setPurchaseToken(purchase.getPurchaseToken());
                AcknowledgePurchaseParams acknowledgeParams = builder.build();
                Intrinsics.checkNotNullExpressionValue(acknowledgeParams, "AcknowledgePurchaseParam…se.purchaseToken).build()");
                BillingClient client = billingClient;
                if (client != null) {
                    client.acknowledgePurchase(acknowledgeParams, AcknowledgeListener.INSTANCE);
                }
            }
        }
    }

    /**
     * apply writes to disk in the background but updates the in-memory value at once, so an
     * immediate hasSubscription already sees the new flag.
     */
    private final void saveSubscriptionState(boolean subscribed) {
        String msg = "Has subscription = " + subscribed;
        Log.e("!!!", msg);
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean("has_subscription", subscribed).apply();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
            throw null;
        }
    }

    /**
     * Asks for both product IDs as subscriptions. The answer arrives later in SkuDetailsListener,
     * and nothing is sent before init builds a client.
     */
    private final void querySkuDetails() {
        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
        Intrinsics.checkNotNullExpressionValue(skuDetailsParamsBuilder, "SkuDetailsParams.newBuilder()");
        skuDetailsParamsBuilder.setSkusList(subsSkus);
        skuDetailsParamsBuilder.setType("subs");
        BillingClient client = billingClient;
        if (client != null) {
            client.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), SkuDetailsListener.INSTANCE);
        }
    }

    /**
     * Answers from the locally stored flag, defaulting to false, without asking Play.
     */
    public final boolean hasSubscription() {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean("has_subscription", false);
        }
        Intrinsics.throwUninitializedPropertyAccessException("preferences");
        throw null;
    }

    /**
     * These getters return null until details arrive or when Play returned no entry for that ID.
     */
    public final SkuDetails getNoAdsSku() {
        for (SkuDetails it : skuDetails) {
            if (Intrinsics.areEqual(it.getSku(), "goodcleaner_no_ads")) {
                return it;
            }
        }
        return null;
    }

    public final SkuDetails getYearSku() {
        for (SkuDetails it : skuDetails) {
            if (Intrinsics.areEqual(it.getSku(), "no_ads_goodcleaner_for_year")) {
                return it;
            }
        }
        return null;
    }

    /**
     * The private preferences file subscription holds the has_subscription flag. startConnection
     * is asynchronous: hasSubscription works right after init, but the refreshed flag and SKU
     * details come later through BillingSetupListener.
     */
    public final void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences sharedPreferences = context.getSharedPreferences("subscription", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");
        preferences = sharedPreferences;
        BillingClient.Builder newBuilder = BillingClient.newBuilder(context);
        newBuilder.enablePendingPurchases();
        newBuilder.setListener(purchaseUpdateListener);
        billingClient = newBuilder.build();
        if (billingClient != null) {
            billingClient.startConnection(new BillingSetupListener());
        }
    }

    /**
     * If details are already stored, the callback runs at once with them. Otherwise it is kept for
     * SkuDetailsListener. For example, a call made before the query returns is stored and later
     * receives the list Play sends.
     */
    public final void setOnSetupFinished(Function1<? super List<? extends SkuDetails>, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "onSetupFinished");
        if (skuDetails.isEmpty()) {
            onSetupFinished = callback;
        } else {
            callback.invoke(skuDetails);
        }
    }

    public final void setOnSubscription(Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "onSubscription");
        onSubscription = callback;
    }

    /**
     * Finds the cached SkuDetails whose ID equals sku and opens the Play purchase screen for it.
     * If details have not arrived or the ID is unknown, nothing happens and no callback fires. The
     * outcome arrives in PurchaseUpdateListener.
     */
    public final void startSubscription(Activity activity, String sku) {

        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(sku, "id");
        Log.e("!!!", "startSubscription");
        SkuDetails target = null;
        for (SkuDetails it : skuDetails) {
            if (Intrinsics.areEqual(it.getSku(), sku)) {
                target = it;
                break;
            }
        }
        Log.e("!!!", "Target = " + target);
        if (target != null) {
            BillingFlowParams.Builder newBuilder = BillingFlowParams.newBuilder();
            newBuilder.setSkuDetails(target);
            BillingFlowParams flowParams = newBuilder.build();
            Intrinsics.checkNotNullExpressionValue(flowParams, "BillingFlowParams.newBui…\n                .build()");
            BillingClient client = billingClient;
            if (client != null) {
                client.launchBillingFlow(activity, flowParams);
            }
        }
    }
}
