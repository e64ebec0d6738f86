/*
 * Runs on the main thread and decides whether a show request displays the ad, waits for it to
 * load, or ends at once with onAdClosed.
 */
package com.solmetro.cleaner.utils.ads;

import com.google.android.gms.ads.InterstitialAd;

import kotlin.jvm.internal.Intrinsics;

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
        // Subscribers and failed loads skip the ad: the caller just gets onAdClosed, or nothing if
        // it passed no callback.
        if (billingManager.hasSubscription() || InterstitialAdManager.isFailed(InterstitialAdManager.INSTANCE)) {
            target = callback;
            if (target == null) {
                return;
            }
        } else {
            InterstitialAdManager.setCallback(InterstitialAdManager.INSTANCE, callback);
            InterstitialAdManager.setShowWhenLoaded(InterstitialAdManager.INSTANCE, true);
            // A loaded ad is shown now, and its later close reaches the stored callback through
            // InterstitialListener.
            if (InterstitialAdManager.getInterstitialAd(InterstitialAdManager.INSTANCE) != null) {
                InterstitialAd interstitialAd = InterstitialAdManager.getInterstitialAd(InterstitialAdManager.INSTANCE);
                Intrinsics.checkNotNull(interstitialAd);
                if (interstitialAd.isLoaded()) {
                    InterstitialAd interstitialAd2 = InterstitialAdManager.getInterstitialAd(InterstitialAdManager.INSTANCE);
                    Intrinsics.checkNotNull(interstitialAd2);
                    interstitialAd2.show();
                    return;
                }
            }
            // In silent mode there is no callback now. showWhenLoaded stays set, so
            // InterstitialListener shows the ad when it finishes loading.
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
