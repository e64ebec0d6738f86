/*
 * Callback for interstitial ads. onAdClosed also fires when an ad fails or is skipped, and
 * onAdOpened is optional.
 */
package com.solmetro.cleaner.utils.ads;

public interface AdCallback {
    void onAdClosed();
    default void onAdOpened() {
    }

    final class AdCallbackDefaults {

        public static void applyDefaults(AdCallback adCallback) {
        }
    }
}
