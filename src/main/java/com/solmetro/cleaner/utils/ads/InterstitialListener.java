package com.solmetro.cleaner.utils.ads;

import android.util.Log;

import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.k;
import com.yandex.metrica.YandexMetrica;

public final class InterstitialListener extends c_2 {
    InterstitialListener() {
    }

    @Override
    public void E() {
        super.E();
        AdCallback callback = InterstitialAdManager.getCallback(InterstitialAdManager.INSTANCE);
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    @Override
    public void G(int fail) {
        super.G(fail);
        InterstitialAdManager.setFailed(InterstitialAdManager.INSTANCE, true);
        Log.e("!!!", "Failed. Fail = " + fail);

        YandexMetrica.reportEvent("Admob error = " + fail);

        AdCallback callback = InterstitialAdManager.getCallback(InterstitialAdManager.INSTANCE);
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    @Override
    public void N() {
        super.N();
        Log.e("!!!", "LOADED");
        if (InterstitialAdManager.isShowWhenLoaded(InterstitialAdManager.INSTANCE)) {
            k interstitialAd = InterstitialAdManager.getInterstitialAd(InterstitialAdManager.INSTANCE);
            if (interstitialAd != null) {
                interstitialAd.j();
            }
        }

    }

    @Override
    public void W() {
        super.W();
        Log.e("!!!", "Opened");

        AdCallback callback = InterstitialAdManager.getCallback(InterstitialAdManager.INSTANCE);
        if (callback != null) {
            callback.onAdOpened();
        }
        InterstitialAdManager.setShowWhenLoaded(InterstitialAdManager.INSTANCE, false);
    }

}
