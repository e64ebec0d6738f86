package com.solmetro.cleaner.utils.ads;

import com.android.billingclient.api.f_2;
import com.android.billingclient.api.h_2;

public final class BillingSetupListener implements f_2 {

    BillingSetupListener() {
    }

    @Override
    public void a(h_2 billingResult) {
        g.w.c.h_2.d(billingResult, "p0");
        if (billingResult.c() == 0) {
            BillingManager.checkSubscriptionStatus(BillingManager.INSTANCE);
            BillingManager.onSetupSuccess(BillingManager.INSTANCE);
        }
    }

    @Override
    public void b() {
    }


}
