package com.solmetro.cleaner.utils.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.d_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.j;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;

import g.q;
import g.r.h_2;

import java.util.ArrayList;
import java.util.List;

public final class BillingManager {
    private static g.w.b.a<q> onSubscription;
    private static g.w.b.l<? super List<? extends m>, q> onSetupFinished;
    private static SharedPreferences preferences;
    private static d_2 billingClient;
    private static final ArrayList<String> subsSkus = h_2.c(new String[]{"goodcleaner_no_ads", "no_ads_goodcleaner_for_year"});
    private static final com.android.billingclient.api.l purchaseUpdateListener = PurchaseUpdateListener.INSTANCE;
    public static final BillingManager INSTANCE = new BillingManager();
    private static List<? extends m> skuDetails = h_2.e();


    private BillingManager() {
    }

    // Static accessors used by the billing listener classes.
    public static final void checkSubscriptionStatus(BillingManager manager) {
        manager.verifyPurchases();
    }

    public static final g.w.b.a getOnSubscription(BillingManager manager) {
        return onSubscription;
    }

    public static final g.w.b.l getOnSetupFinished(BillingManager manager) {
        return onSetupFinished;
    }

    public static final List getSkuDetails(BillingManager manager) {
        return skuDetails;
    }

    public static final void acknowledgeNewPurchase(BillingManager manager, j purchase) {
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

    private final void verifyPurchases() {
        j.a purchasesResult = null;
        if (billingClient != null) {
            purchasesResult = billingClient.d("subs");

        }

        j target = null;
        if (purchasesResult != null) {
            Iterable<j> purchases = purchasesResult.a();
            if (purchases != null) {
                for (j it : purchases) {
                    boolean matches = it.b() == 1 && (g.w.c.h_2.a(it.e(), "goodcleaner_no_ads") || g.w.c.h_2.a(it.e(), "no_ads_goodcleaner_for_year"));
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
            if (!(target.b()==1)) {
                INSTANCE.acknowledgePurchase(target);
            }
        } else {
            INSTANCE.saveSubscriptionState(false);
        }
    }


    private final void acknowledgePurchase(j purchase) {
        if (purchase.b() == 1) {
            if (!purchase.f()) {
                com.android.billingclient.api.a.b_2 builder = com.android.billingclient.api.a.e();
                builder.b(purchase.c());
                com.android.billingclient.api.a acknowledgeParams = builder.a();
                g.w.c.h_2.c(acknowledgeParams, "AcknowledgePurchaseParam…se.purchaseToken).build()");
                d_2 client = billingClient;
                if (client != null) {
                    client.a(acknowledgeParams, AcknowledgeListener.INSTANCE);
                }
            }
        }
    }

    private final void saveSubscriptionState(boolean subscribed) {
        String msg = "Has subscription = " + subscribed;
        Log.e("!!!", msg);
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean("has_subscription", subscribed).apply();
        } else {
            g.w.c.h_2.l("preferences");
            throw null;
        }
    }

    private final void querySkuDetails() {
        n.b_2 skuDetailsParamsBuilder = n.e();
        g.w.c.h_2.c(skuDetailsParamsBuilder, "SkuDetailsParams.newBuilder()");
        skuDetailsParamsBuilder.b(subsSkus);
        skuDetailsParamsBuilder.c("subs");
        d_2 client = billingClient;
        if (client != null) {
            client.e(skuDetailsParamsBuilder.a(), SkuDetailsListener.INSTANCE);
        }
    }

    public final boolean hasSubscription() {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean("has_subscription", false);
        }
        g.w.c.h_2.l("preferences");
        throw null;
    }

    public final m getNoAdsSku() {
        for (m it : skuDetails) {
            if (g.w.c.h_2.a(it.d(), "goodcleaner_no_ads")) {
                return it;
            }
        }
        return null;
    }

    public final m getYearSku() {
        for (m it : skuDetails) {
            if (g.w.c.h_2.a(it.d(), "no_ads_goodcleaner_for_year")) {
                return it;
            }
        }
        return null;
    }

    public final void init(Context context) {
        g.w.c.h_2.d(context, "context");
        SharedPreferences sharedPreferences = context.getSharedPreferences("subscription", 0);
        g.w.c.h_2.c(sharedPreferences, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");
        preferences = sharedPreferences;
        d_2.b_2 newBuilder = d_2.c(context);
        newBuilder.b();
        newBuilder.c(purchaseUpdateListener);
        billingClient = newBuilder.a();
        if (billingClient != null) {
            billingClient.f(new BillingSetupListener());
        }
    }

    public final void setOnSetupFinished(g.w.b.l<? super List<? extends m>, q> callback) {
        g.w.c.h_2.d(callback, "onSetupFinished");
        if (skuDetails.isEmpty()) {
            onSetupFinished = callback;
        } else {
            callback.h(skuDetails);
        }
    }

    public final void setOnSubscription(g.w.b.a<q> callback) {
        g.w.c.h_2.d(callback, "onSubscription");
        onSubscription = callback;
    }

    public final void startSubscription(Activity activity, String sku) {

        g.w.c.h_2.d(activity, "activity");
        g.w.c.h_2.d(sku, "id");
        Log.e("!!!", "startSubscription");
        m target = null;
        for (m it : skuDetails) {
            if (g.w.c.h_2.a(it.d(), sku)) {
                target = it;
                break;
            }
        }
        Log.e("!!!", "Target = " + target);
        if (target != null) {
            g_2.b_2 newBuilder = g_2.r();
            newBuilder.b(target);
            g_2 flowParams = newBuilder.a();
            g.w.c.h_2.c(flowParams, "BillingFlowParams.newBui…\n                .build()");
            d_2 client = billingClient;
            if (client != null) {
                client.b(activity, flowParams);
            }
        }
    }
}
