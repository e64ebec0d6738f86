/*
 * Manages one Google Mobile Ads interstitial plus banner requests, and skips ads when
 * BillingManager reports a subscription. preload creates an interstitial for an ad unit ID and
 * starts loading it. show posts a ShowAdRunnable to the main thread, which either shows the loaded
 * ad or marks it to appear once loaded. InterstitialListener and ShowAdRunnable share the pending
 * callback, the failed flag and the showWhenLoaded flag through the static accessors.
 * BillingManager.init must run before loadBanner or show, since both read the subscription flag.
 */
package com.solmetro.cleaner.utils.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solmetro.cleaner.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import kotlin.jvm.internal.Intrinsics;

public final class InterstitialAdManager {

    /**
     * Callback of the current show request. preload clears it, so events before a show reach no
     * caller.
     */
    private static AdCallback callback;
    private static final AdRequest adRequest = new AdRequest.Builder().build();
    public static final InterstitialAdManager INSTANCE = new InterstitialAdManager();

    private static String adKey = "";

    private static InterstitialAd interstitialAd;

    /**
     * Set by a load failure and cleared only by preload with a new key. While it is set, show
     * skips the ad.
     */
    private static boolean failed;
    /**
     * Set when show arrives before the ad has loaded. InterstitialListener then shows the ad on
     * load and clears this once the ad opens.
     */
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

    public static final InterstitialAd getInterstitialAd(InterstitialAdManager manager) {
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

    private static final InterstitialListener newListener() {
        return new InterstitialListener();
    }

    /**
     * Replaces any previous interstitial with a new one that has a fresh listener and the unit ID,
     * but requests no ad yet.
     */
    private static final void loadAd(Context context, String admobKey) {
        interstitialAd = new InterstitialAd(context);
        InterstitialListener newListener = newListener();
        InterstitialAd adWithListener = interstitialAd;
        Intrinsics.checkNotNull(adWithListener);
        adWithListener.setAdListener(newListener);
        InterstitialAd adWithKey = interstitialAd;
        Intrinsics.checkNotNull(adWithKey);
        adWithKey.setAdUnitId(admobKey);
    }


    private static final void initAds(Context context) {
        MobileAds.initialize(context, context.getString(R.string.ADMOB_APP));
    }

    public static final void initialize(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        initAds(context);
    }

    public static final void loadBanner(AdView adView) {
        Intrinsics.checkNotNullParameter(adView, "adView");
        BillingManager billingManager = BillingManager.INSTANCE;
        if (!billingManager.hasSubscription()) {
            AdRequest build = new AdRequest.Builder().build();
            adView.loadAd(build);
        } else {
            // For subscribers the banner is hidden (8 is View.GONE) and no request is made.
            adView.setVisibility(8);
        }
    }

    public static final void preload(Context context, String admobKey) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(admobKey, "admobKey");
        Log.e("!!!", "Start preload");
        // Example: preload(ctx, A) twice loads once. A later preload(ctx, B) drops A's ad, clears
        // failed, callback and showWhenLoaded, then loads B.
        if (!Intrinsics.areEqual(adKey, admobKey)) {
            Log.e("!!!", "Preload ads. Key = " + admobKey);
            failed = false;
            callback = null;
            adKey = admobKey;
            showWhenLoaded = false;
            Log.e("!!!", "Preload ad");
            loadAd(context, admobKey);
            InterstitialAd loadedCheck = interstitialAd;
            if (loadedCheck != null && !loadedCheck.isLoaded()) {
                InterstitialAd loadingCheck = interstitialAd;
                if (loadingCheck != null && !loadingCheck.isLoading()) {
                    InterstitialAd adToLoad = interstitialAd;
                    if (adToLoad != null) {
                        adToLoad.loadAd(adRequest);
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

    public static final void show(AdCallback callback, boolean silent) {
        // The runnable reads subscription and load state when it runs on the main thread, not at
        // call time.
        new Handler(Looper.getMainLooper()).post(new ShowAdRunnable(callback, silent));
    }



}
