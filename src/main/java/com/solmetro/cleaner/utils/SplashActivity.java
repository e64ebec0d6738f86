/*
 * Launch screen that plays a Lottie animation while an interstitial ad is initialized, preloaded
 * and shown, then opens MainActivity. Navigation is driven by readyState: closing the ad posts
 * TRUE, and a background thread posts TRUE after eight seconds if the ad has opened by then. An
 * observer bound to this activity's lifecycle opens the main screen when it receives TRUE.
 */
package com.solmetro.cleaner.utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.solmetro.cleaner.R;
import com.solmetro.cleaner.ViewIds;
import com.solmetro.cleaner.ui.MainActivity;
import com.solmetro.cleaner.utils.ads.AdCallback;
import com.solmetro.cleaner.utils.ads.InterstitialAdManager;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class SplashActivity extends AppCompatActivity implements AdCallback {
    /**
     * Volatile because the timer thread reads it while the ad callback writes it.
     */
    private volatile boolean adReady;
    private HashMap viewCache;
    /**
     * Written with postValue, so both the timer thread and the ad callback can set it safely.
     */
    private final MutableLiveData<Boolean> readyState = new MutableLiveData<>();

    public SplashActivity() {
        super(R.layout.activity_paywall);
    }

    /**
     * These static accessors let the anonymous observer and timer reach the private state.
     */
    public static final boolean isAdReady(SplashActivity splashActivity) {
        return splashActivity.adReady;
    }

    public static final MutableLiveData getReadyState(SplashActivity splashActivity) {
        return splashActivity.readyState;
    }

    public static final void navigateToMain(SplashActivity splashActivity) {
        splashActivity.openMainActivity();
    }

    /**
     * Finishes the splash, so Back from the main screen leaves the app. The timer and the ad's
     * close both post TRUE; only the first opens the main screen.
     */
    private final void openMainActivity() {
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Same caching as in the preview screen: a null lookup is stored but looked up again next
     * time.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(id, findViewById);
        return findViewById;
    }

    @Override // com.solmetro.cleaner.utils.ads.AdCallback
    public void onAdOpened() {
        AdCallback.AdCallbackDefaults.applyDefaults(this);
        // Marking the ad as opened is what allows the eight-second timer to navigate.
        this.adReady = true;
    }

    @Override // com.solmetro.cleaner.utils.ads.AdCallback
    public void onAdClosed() {
        // Posting TRUE hands navigation to the observer on the main thread.
        this.readyState.postValue(Boolean.TRUE);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The ad manager is initialized before the ad is preloaded and shown.
        InterstitialAdManager.INSTANCE.initialize(this);
        InterstitialAdManager.INSTANCE.preload(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        ((LottieAnimationView) findCachedView(ViewIds.animation)).setAnimation("sq_vertical.json");
        ((LottieAnimationView) findCachedView(ViewIds.animation)).playAnimation();
        // Only a TRUE value navigates; the splash finishes as it opens the main screen.
        this.readyState.observe(this, new Observer<Boolean>() {

            @Override
            public final void onChanged(Boolean bool) {
                Intrinsics.checkNotNullExpressionValue(bool, "it");
                if (bool.booleanValue()) {
                    SplashActivity.navigateToMain(SplashActivity.this);
                }
            }
        });
        InterstitialAdManager.INSTANCE.show(this, true);
        // After a fixed delay, move on if the ad has been opened
        new Thread(new Runnable() {

            @Override
            public final void run() {
                try {
                    // The delay counts from onCreate; if the ad opens only after it, only the ad's
                    // close navigates.
                    TimeUnit.SECONDS.sleep(8L);
                    if (SplashActivity.isAdReady(SplashActivity.this)) {
                        SplashActivity.getReadyState(SplashActivity.this).postValue(Boolean.TRUE);
                    }
                } catch (Throwable error) {
                    // The generic cast lets any failure, checked ones such as InterruptedException
                    // included, leave run unwrapped, which ends this thread with an uncaught
                    // exception.
                    throw rethrow(error);
                }
            }

            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }).start();
    }
}
