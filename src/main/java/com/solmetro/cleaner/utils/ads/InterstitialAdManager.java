package com.solmetro.cleaner.utils.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solmetro.cleaner.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.k;

import g.w.c.h_2;

public final class InterstitialAdManager {

    private static AdCallback callback;
    private static final e_2 adRequest = new e_2.a().d();
    public static final InterstitialAdManager INSTANCE = new InterstitialAdManager();

    private static String adKey = "";

    private static k interstitialAd;

    private static boolean failed;
    private static boolean showWhenLoaded;

    private InterstitialAdManager() {
    }

    // Static accessors used by the listener and runnable classes.
    public static final AdCallback getCallback(InterstitialAdManager manager) {
        return callback;
    }

    public static final boolean isFailed(InterstitialAdManager manager) {
        return failed;
    }

    public static final k getInterstitialAd(InterstitialAdManager manager) {
        return interstitialAd;
    }

    public static final boolean isShowWhenLoaded(InterstitialAdManager manager) {
        return showWhenLoaded;
    }

    public static final void setCallback(InterstitialAdManager manager, AdCallback newCallback) {
        callback = newCallback;
    }

    public static final void setFailed(InterstitialAdManager manager, boolean value) {
        failed = value;
    }

    public static final void setShowWhenLoaded(InterstitialAdManager manager, boolean value) {
        showWhenLoaded = value;
    }

    private final InterstitialListener newListener() {
        return new InterstitialListener();
    }

    private final void loadAd(Context context, String admobKey) {
        interstitialAd = new k(context);
        InterstitialListener newListener = newListener();
        k adWithListener = interstitialAd;
        h_2.b(adWithListener);
        adWithListener.e(newListener);
        k adWithKey = interstitialAd;
        h_2.b(adWithKey);
        adWithKey.g(admobKey);
    }


    private final void initAds(Context context) {
        com.google.android.gms.ads.n.a(context, context.getString(R.string.ADMOB_APP));
    }

    public final void initialize(Context context) {
        h_2.d(context, "context");
        initAds(context);
    }

    public final void loadBanner(AdView adView) {
        h_2.d(adView, "adView");
        BillingManager billingManager = BillingManager.INSTANCE;
        if (!billingManager.hasSubscription()) {
            e_2 build = new e_2.a().d();
            adView.b(build);
        } else {
            adView.setVisibility(8);
        }
    }

    public final void preload(Context context, String admobKey) {
        h_2.d(context, "context");
        h_2.d(admobKey, "admobKey");
        Log.e("!!!", "Start preload");
        if (!h_2.a(adKey, admobKey)) {
            Log.e("!!!", "Preload ads. Key = " + admobKey);
            failed = false;
            callback = null;
            adKey = admobKey;
            showWhenLoaded = false;
            Log.e("!!!", "Preload ad");
            loadAd(context, admobKey);
            k loadedCheck = interstitialAd;
            if (loadedCheck != null && !loadedCheck.b()) {
                k loadingCheck = interstitialAd;
                if (loadingCheck != null && !loadingCheck.c()) {
                    k adToLoad = interstitialAd;
                    if (adToLoad != null) {
                        adToLoad.d(adRequest);
                    }
                }
            }
        }
    }


    // Bit 2 of the mask marks an omitted "silent" argument.
    public static /* synthetic */ void show$default(InterstitialAdManager interstitialAdManager, AdCallback adCallback, boolean silent, int mask, Object marker) {
        if ((mask & 2) != 0) {
            silent = false;
        }
        interstitialAdManager.show(adCallback, silent);
    }

    public final void show(AdCallback callback, boolean silent) {
        new Handler(Looper.getMainLooper()).post(new ShowAdRunnable(callback, silent));
    }



}
