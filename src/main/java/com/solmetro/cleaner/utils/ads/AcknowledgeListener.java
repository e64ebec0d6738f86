package com.solmetro.cleaner.utils.ads;

import com.android.billingclient.api.b_2;
import com.android.billingclient.api.h_2;

final class AcknowledgeListener implements b_2 {

    public static final AcknowledgeListener INSTANCE = new AcknowledgeListener();

    AcknowledgeListener() {
    }


    @Override
    public final void a(h_2 acknowledgePurchaseResult) {
    }
}
