// Stand-in for Play Billing's SkuDetails, which no registry serves here.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the store describes it in JSON: productId, title, price_amount_micros and
 * price_currency_code.
 */
public final class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public long getPriceAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return json.optString("price_currency_code");
    }
}
