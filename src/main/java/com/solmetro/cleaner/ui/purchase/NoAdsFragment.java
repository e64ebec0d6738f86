/*
 * Fragment that shows subscription offers for removing ads and starts a purchase when one is
 * tapped. It reports its menu icon and title through TitledIcon. Once the activity exists, it
 * strikes through the full_price text and registers a callback with BillingManager.INSTANCE that
 * fills the monthly and yearly rows from their SKU details. View lookups go through a per-fragment
 * cache that is emptied in onDestroyView.
 */
package com.solmetro.cleaner.ui.purchase;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.SkuDetails;
import com.solmetro.cleaner.R;
import com.solmetro.cleaner.ViewIds;
import com.solmetro.cleaner.utils.TitledIcon;
import com.solmetro.cleaner.utils.ads.BillingManager;

import java.util.HashMap;

import kotlin.Unit;

public final class NoAdsFragment extends Fragment implements TitledIcon {
    private HashMap<Integer, View> viewCache;

    public NoAdsFragment() {
        super(R.layout.fragment_buy_consume);
    }

    @Override
    public int getIcon() {
        return R.drawable.menu_ads_selector;
    }

    @Override
    public int getTitle() {
        return R.string.no_ads_title;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView fullPrice = (TextView) findCachedViewById(ViewIds.full_price);
        // Paint flags belong to the TextView, so the strike-through stays when bindMonthly later
        // replaces the text.
        fullPrice.setPaintFlags(fullPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The callback ignores the list it receives and reads both SKUs from BillingManager
        // instead; it returns Unit.INSTANCE because the listener is a Kotlin function type.
        BillingManager.INSTANCE.setOnSetupFinished(skus -> {
            bindMonthly();
            bindYearly();
            return Unit.INSTANCE;
        });
    }

    private void bindMonthly() {
        SkuDetails sku = BillingManager.INSTANCE.getNoAdsSku();
        // A null SKU leaves the row with its layout text and no click listener.
        if (sku != null) {
            ((TextView) findCachedViewById(ViewIds.tv_monthly)).setText(sku.getTitle());

            long priceMicros = sku.getPriceAmountMicros();
            // Prices come in micro-units, so 4990000 becomes 4.99 and the label reads, for
            // example, 4.99 USD.
            double cost = priceMicros / 1000000.0;

            ((TextView) findCachedViewById(ViewIds.full_price)).setText(cost + " " + sku.getPriceCurrencyCode());
            ((ConstraintLayout) findCachedViewById(ViewIds.cl_monthly)).setOnClickListener(
                    v -> BillingManager.INSTANCE.startSubscription(requireActivity(), sku.getSku()));
        }
    }

    private void bindYearly() {
        SkuDetails sku = BillingManager.INSTANCE.getYearSku();
        if (sku != null) {
            ((TextView) findCachedViewById(ViewIds.tv_yearly)).setText(sku.getTitle());
            ((ConstraintLayout) findCachedViewById(ViewIds.cl_yearly)).setOnClickListener(
                    v -> BillingManager.INSTANCE.startSubscription(requireActivity(), sku.getSku()));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view hierarchy is built if the fragment's view is created again, so views cached
        // from the old one must not be reused.
        clearFindViewByIdCache();
    }

    public void clearFindViewByIdCache() {
        HashMap<Integer, View> viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    // Looks up a view of the fragment's layout once and keeps it for later calls.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            // Before onCreateView or after onDestroyView there is no root view, so null is
            // returned and nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
