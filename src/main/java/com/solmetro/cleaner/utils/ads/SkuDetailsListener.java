package com.solmetro.cleaner.utils.ads;

import android.util.Log;

import com.android.billingclient.api.h_2;
import com.android.billingclient.api.m;
import com.android.billingclient.api.o;

import g.q;

import java.util.List;

final class SkuDetailsListener implements o {
    public static final SkuDetailsListener INSTANCE = new SkuDetailsListener();

    SkuDetailsListener() {
    }

    @Override
    public final void a(h_2 responseCode, List<m> list) {
        if (list != null) {
            BillingManager.setSkuDetails(BillingManager.INSTANCE, list);
            Log.e("!!!", "Received sku details = " + BillingManager.getSkuDetails(BillingManager.INSTANCE));
            g.w.b.l setupFinished = BillingManager.getOnSetupFinished(BillingManager.INSTANCE);
            if (setupFinished != null) {
                q unit = (q)setupFinished.h(BillingManager.getSkuDetails(BillingManager.INSTANCE));
            }
        }
    }
}
