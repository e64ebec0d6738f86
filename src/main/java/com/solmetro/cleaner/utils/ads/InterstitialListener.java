/*
 * Relays interstitial events to the callback and flags held by InterstitialAdManager.
 */
package com.solmetro.cleaner.utils.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.yandex.metrica.YandexMetrica;

public final class InterstitialListener extends AdListener {
    InterstitialListener() {
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        AdCallback callback = InterstitialAdManager.getCallback(InterstitialAdManager.INSTANCE);
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    @Override
    public void onAdFailedToLoad(int fail) {
        super.onAdFailedToLoad(fail);
        // A failure is recorded so later shows skip the ad. It is reported to YandexMetrica with
        // its error code and passed to the caller as onAdClosed, so the caller's flow continues.
        InterstitialAdManager.setFailed(InterstitialAdManager.INSTANCE, true);
        Log.e("!!!", "Failed. Fail = " + fail);

        YandexMetrica.reportEvent("Admob error = " + fail);

        AdCallback callback = InterstitialAdManager.getCallback(InterstitialAdManager.INSTANCE);
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        Log.e("!!!", "LOADED");
        // Shows the ad right away only when a show request came in before loading finished.
        if (InterstitialAdManager.isShowWhenLoaded(InterstitialAdManager.INSTANCE)) {
            InterstitialAd interstitialAd = InterstitialAdManager.getInterstitialAd(InterstitialAdManager.INSTANCE);
            if (interstitialAd != null) {
                interstitialAd.show();
            }
        }

    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        Log.e("!!!", "Opened");

        AdCallback callback = InterstitialAdManager.getCallback(InterstitialAdManager.INSTANCE);
        if (callback != null) {
            callback.onAdOpened();
        }
        // Cleared after the ad opens so that onAdLoaded no longer shows it on its own.
        InterstitialAdManager.setShowWhenLoaded(InterstitialAdManager.INSTANCE, false);
    }

}
