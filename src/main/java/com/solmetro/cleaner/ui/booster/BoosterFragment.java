/*
 * Shows the device's RAM use and a button that starts BoosterActivity. updateRamDisplay turns
 * DeviceUtils readings into a percentage and a "used MB / total MB" line. It colours the used
 * figure red until AppPreferences reports the boosted flag, and after that it disables the button
 * and gives it the boosted label. Every view lookup goes through findCachedView, whose per-id
 * cache lives until refreshContent clears it when the view is destroyed. The static lastBoostered
 * is set when the class loads and shared by all instances, and it lets onResume redraw only when
 * the boosted flag has changed.
 */
package com.solmetro.cleaner.ui.booster;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solmetro.cleaner.BaseFragment;
import com.solmetro.cleaner.R;
import com.solmetro.cleaner.ViewIds;
import com.solmetro.cleaner.ui.MainActivity;
import com.solmetro.cleaner.utils.AppPreferences;
import com.solmetro.cleaner.utils.DeviceUtils;
import com.solmetro.cleaner.utils.TitledIcon;
import com.solmetro.cleaner.utils.ads.AdCallback;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public final class BoosterFragment extends BaseFragment implements TitledIcon, AdCallback {

    /**
     * Holds the views gathered in onActivityCreated. It is emptied when the view is destroyed, so
     * a new view hierarchy does not add to stale entries.
     */
    private final ArrayList<View> statusViews;
    /**
     * Maps view ids to found views; the map has a raw type and its keys are autoboxed Integer ids.
     */
    private HashMap viewCache;

    @Override
    public int getIcon() {
        return R.drawable.menu_booster_selector;
    }

    @Override
    public int getTitle() {
        return R.string.charge_booster_title;
    }

    // Total RAM in megabytes.
    private double getTotalRamMb() {
        // The value from readMemInfo is treated as kilobytes, so 4,000,000 becomes about 3906.25
        // MB.
        return ((double) DeviceUtils.INSTANCE.readMemInfo()) / 1024D;
    }

    // Until boosted, the reported usage is moved 80% of the way towards the total RAM.
    private final long getUsedRamMb() {
        long usedRam = DeviceUtils.INSTANCE.getUsedMemoryMb();
        if (!AppPreferences.INSTANCE.isBoostered()) {
            double variation = 0.8D;
            // With 2000 MB used of 4000 MB, this gives 2000 + (4000 - 2000) * 0.8 = 3600, rounded
            // to the nearest long.
            usedRam = MathKt.roundToLong(usedRam + (getTotalRamMb() - usedRam) * variation);
        }
        return usedRam;
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdOpened() {
        AdCallback.AdCallbackDefaults.applyDefaults(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        statusViews.clear();
        // Clears the view cache so later lookups do not return views from the destroyed hierarchy.
        refreshContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws only when the boosted flag differs from the value last seen by any instance,
        // since onActivityCreated has already drawn once.
        if (lastBoostered != AppPreferences.INSTANCE.isBoostered()) {
            lastBoostered = AppPreferences.INSTANCE.isBoostered();
            updateRamDisplay();
        }
        Button optButton;
        Resources resources;
        int optButtonBgIdx;
        // The background is set again on every resume, and it is inactive once boosted, whatever
        // the redraw check above decided.
        if (AppPreferences.INSTANCE.isBoostered()) {
            optButton = (Button) findCachedView(ViewIds.optbutton);
            Intrinsics.checkNotNullExpressionValue(optButton, "optbutton");
            resources = getResources();
            optButtonBgIdx = R.drawable.rounded_shape_inactive;
        } else {
            optButton = (Button) findCachedView(ViewIds.optbutton);
            Intrinsics.checkNotNullExpressionValue(optButton, "optbutton");
            resources = getResources();
            optButtonBgIdx = R.drawable.rounded_shape;
        }
        optButton.setBackground(resources.getDrawable(optButtonBgIdx));
    }


    @Override
    public void refreshContent() {
        HashMap viewCache;
        viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    private final void startBoosterActivity() {
        Intent i = new Intent(requireContext(), BoosterActivity.class);
        startActivity(i);
    }

    private final void updateRamDisplay() {
        MainActivity.Companion.setTabsVisible(true);

        long usedRamMb = getUsedRamMb();
        // The cast truncates toward zero: 3600 / 4000 * 100 gives 90, and 3601 / 4096 * 100 (about
        // 87.9) gives 87.
        int percentUsed = (int) (((double) usedRamMb) / getTotalRamMb() * 100);
        TextView textRam = (TextView) findCachedView(ViewIds.tv_percent);
        Intrinsics.checkNotNullExpressionValue(textRam, "tv_percent");
        textRam.setText(percentUsed + " %");
        if (AppPreferences.INSTANCE.isBoostered()) {
            Button optButton = (Button) findCachedView(ViewIds.optbutton);
            Intrinsics.checkNotNullExpressionValue(optButton, "optbutton");
            optButton.setEnabled(false);
            Button optButton2 = (Button) findCachedView(ViewIds.optbutton);
            Intrinsics.checkNotNullExpressionValue(optButton2, "optbutton");
            optButton2.setText(getString(R.string.boosted));
            TextView textRam2 = (TextView) findCachedView(ViewIds.tv_ram);
            Intrinsics.checkNotNullExpressionValue(textRam2, "tv_ram");
            textRam2.setText(usedRamMb + " MB / " + MathKt.roundToInt(getTotalRamMb()) + " MB");
        } else {
            SpannableString boostString = new SpannableString(usedRamMb + " MB / " + MathKt.roundToInt(getTotalRamMb()) + " MB");
            // The span end covers the used figure plus " MB". For "3600 MB / 4000 MB" it is 4 + 3
            // = 7, which colours "3600 MB" red.
            boostString.setSpan(new ForegroundColorSpan(Color.RED), 0, String.valueOf(usedRamMb).length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView textRam3 = (TextView) findCachedView(ViewIds.tv_ram);
            Intrinsics.checkNotNullExpressionValue(textRam3, "tv_ram");
            textRam3.setText(boostString);
        }
        updatePercents(R.id.tv_percent, percentUsed, " %");
        setupCircleAnimation(percentUsed);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on onDestroyView having emptied the list for the previous view.
        statusViews.add(findCachedView(ViewIds.tv_ram_usage));
        statusViews.add(findCachedView(ViewIds.tv_ram));
        statusViews.add(findCachedView(ViewIds.decoView_booster));

        Button launchButton = (Button) findCachedView(ViewIds.optbutton);

        launchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BoosterFragment.this.startBoosterActivity();
                BoosterFragment.this.resetCircle();
            }
        });

        // Draws once at creation; after that, onResume redraws only when the boosted flag changes.
        updateRamDisplay();

        TextView fragmentName = (TextView) findCachedView(ViewIds.text_fragment_name);
        Intrinsics.checkNotNullExpressionValue(fragmentName, "text_fragment_name");
        TextPaint textPaint = fragmentName.getPaint();
        TextView fragmentNameInner = (TextView) findCachedView(ViewIds.text_fragment_name);
        Intrinsics.checkNotNullExpressionValue(fragmentNameInner, "text_fragment_name");
        // The gradient runs from the origin to the text's measured width and text size, so its
        // three colours span the title; CLAMP repeats the end colours past that box.
        float fragmentNameTextWidth = textPaint.measureText(fragmentNameInner.getText().toString());
        TextView fragmentNameInner2 = (TextView) findCachedView(ViewIds.text_fragment_name);
        Intrinsics.checkNotNullExpressionValue(fragmentNameInner2, "text_fragment_name");

        float fragmentTextHeight = fragmentNameInner2.getTextSize();
        Shader textShader = new LinearGradient(0.0F, 0.0F, fragmentNameTextWidth, fragmentTextHeight,
                new int[]{Color.parseColor("#091E3A"), Color.parseColor("#2F80ED"), Color.parseColor("#2D9EE0")},
                null, Shader.TileMode.CLAMP);
        TextView fragmentNameInner3 = (TextView) findCachedView(ViewIds.text_fragment_name);
        Intrinsics.checkNotNullExpressionValue(fragmentNameInner3, "text_fragment_name");
        TextPaint paint = fragmentNameInner3.getPaint();
        Intrinsics.checkNotNullExpressionValue(paint, "text_fragment_name.paint");
        paint.setShader(textShader);


    }

    /**
     * Returns null when the fragment has no view, either not yet or no longer. A null findViewById
     * result is stored but reads back as null, so that id is searched again on the next call.
     */
    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        Object view = viewCache.get(viewId);
        if (view == null) {
            View fragmentView = this.getView();
            if (fragmentView == null)
                return null;
            view = fragmentView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return (View) view;
    }


    public BoosterFragment() {
        super(R.layout.fragment_booster, R.id.decoView_booster);
        new Random().nextInt(40);
        statusViews = new ArrayList<>();
    }

    static {
        // Read once when the class loads, before any instance exists.
        lastBoostered = AppPreferences.INSTANCE.isBoostered();
    }

    private static boolean lastBoostered;
}
