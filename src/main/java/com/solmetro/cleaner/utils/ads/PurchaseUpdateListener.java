package com.solmetro.cleaner.utils.ads;

import android.util.Log;

import com.android.billingclient.api.h_2;
import com.android.billingclient.api.j;
import com.android.billingclient.api.l;

import g.q;

import java.util.List;

final class PurchaseUpdateListener implements l {
    public static final PurchaseUpdateListener INSTANCE = new PurchaseUpdateListener();

    PurchaseUpdateListener() {
    }

    @Override
    public final void a(h_2 status, List<j> purchases) {
        g.w.c.h_2.c(status, "p0");
        String msg = "Perchase info. Status = " + status.c();
        Log.e("!!!", msg);

        switch (status.c()) {
            case 0:
                j purchased = null;
                if (purchases != null) {
                    for (j purchase : purchases) {
                        if (purchase != null && purchase.b() == 1
                                && (g.w.c.h_2.a(purchase.e(), "goodcleaner_no_ads") || g.w.c.h_2.a(purchase.e(), "no_ads_goodcleaner_for_year"))) {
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
                BillingManager.setSubscribed(BillingManager.INSTANCE, true);
                g.w.b.a billingManagerOnSubscription = BillingManager.getOnSubscription(BillingManager.INSTANCE);
                if (billingManagerOnSubscription != null) {
                    q unit = (q)billingManagerOnSubscription.b();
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
