package com.solmetro.cleaner.utils.ads;

import com.google.android.gms.ads.k;

import g.w.c.h_2;

final class ShowAdRunnable implements Runnable {

    final AdCallback callback;
    final boolean silent;


    ShowAdRunnable(AdCallback callback, boolean silent) {
        this.callback = callback;
        this.silent = silent;
    }

    @Override
    public final void run() {
        AdCallback target;
        BillingManager billingManager = BillingManager.INSTANCE;
        if (billingManager.hasSubscription() || InterstitialAdManager.isFailed(InterstitialAdManager.INSTANCE)) {
            target = callback;
            if (target == null) {
                return;
            }
        } else {
            InterstitialAdManager.setCallback(InterstitialAdManager.INSTANCE, callback);
            InterstitialAdManager.setShowWhenLoaded(InterstitialAdManager.INSTANCE, true);
            if (InterstitialAdManager.getInterstitialAd(InterstitialAdManager.INSTANCE) != null) {
                k interstitialAd = InterstitialAdManager.getInterstitialAd(InterstitialAdManager.INSTANCE);
                h_2.b(interstitialAd);
                if (interstitialAd.b()) {
                    k interstitialAd2 = InterstitialAdManager.getInterstitialAd(InterstitialAdManager.INSTANCE);
                    h_2.b(interstitialAd2);
                    interstitialAd2.j();
                    return;
                }
            }
            if (silent) {
                return;
            }
            target = callback;
            if (target == null) {
                return;
            }
        }
        target.onAdClosed();
    }
}
