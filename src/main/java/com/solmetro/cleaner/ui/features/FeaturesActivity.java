/*
 * Shows a menu of five optimization tiles and how many of them have been done. onCreate reads one
 * completion flag per tile from AppPreferences.INSTANCE, hides each finished tile, counts it in
 * doneCount and writes the count into the subtitle. When all five are set, it shows the all-done
 * text instead and hides btn_feature. Every tile, the back button and the system back key start
 * another screen with NEW_TASK and CLEAR_TASK and then finish this one, so the started screen is
 * the only one in a fresh task.
 */
package com.solmetro.cleaner.ui.features;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solmetro.cleaner.R;
import com.solmetro.cleaner.ViewIds;
import com.solmetro.cleaner.ui.MainActivity;
import com.solmetro.cleaner.ui.booster.BoosterActivity;
import com.solmetro.cleaner.ui.cpuscanner.CpuScannerActivity;
import com.solmetro.cleaner.ui.junkscanner.JunkScannerActivity;
import com.solmetro.cleaner.utils.AppPreferences;

import java.util.HashMap;

public final class FeaturesActivity extends AppCompatActivity {

    /**
     * Number of completed optimizations, from 0 to 5; each new instance starts at 0 and only
     * onCreate raises it, by one for each flag that is set.
     */
    private int doneCount;
    private HashMap<Integer, View> viewCache;

    public FeaturesActivity() {
        // Passing the layout to the constructor lets AppCompatActivity set the content view during
        // super.onCreate, so the lookups below find the tiles.
        super(R.layout.activity_features);
    }

    // Looks up a view of the activity once and keeps it for later calls.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null result is stored too, but this check treats it as a miss, so an id absent from
        // the layout is looked up again on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each block hides a finished tile with GONE, so the remaining tiles take up its space,
        // and adds one to doneCount.
        if (AppPreferences.INSTANCE.isCooled()) {
            doneCount++;
            ((FrameLayout) findCachedViewById(ViewIds.cpu_cooler)).setVisibility(View.GONE);
        }
        if (AppPreferences.INSTANCE.isBoostered()) {
            doneCount++;
            ((FrameLayout) findCachedViewById(ViewIds.booster)).setVisibility(View.GONE);
        }
        if (AppPreferences.INSTANCE.isCleaned()) {
            doneCount++;
            ((FrameLayout) findCachedViewById(ViewIds.junk_cleaner)).setVisibility(View.GONE);
        }
        if (AppPreferences.INSTANCE.isFilesDeleted()) {
            doneCount++;
            ((FrameLayout) findCachedViewById(ViewIds.cleaning_files)).setVisibility(View.GONE);
        }
        if (AppPreferences.INSTANCE.isBatteryBoosted()) {
            doneCount++;
            ((FrameLayout) findCachedViewById(ViewIds.battery_saver)).setVisibility(View.GONE);
        }

        ((TextView) findCachedViewById(ViewIds.tv_sub)).setText(
                getString(R.string.s_5_of_the_optimizations_done, String.valueOf(doneCount)));

        ((ImageView) findCachedViewById(ViewIds.btn_back)).setOnClickListener(v -> {
            Intent it = new Intent(this, MainActivity.class);
            // CLEAR_TASK only works together with NEW_TASK; the pair drops every activity in the
            // task before MainActivity starts, and finish() then ends this one.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(it);
            finish();
        });

        // Five matches the number of flags checked above; with all five set, the count text just
        // written is replaced, and btn_feature keeps its place in the layout but is not drawn.
        if (doneCount == 5) {
            ((TextView) findCachedViewById(ViewIds.tv_sub)).setText(getString(R.string.all_done));
            ((TextView) findCachedViewById(ViewIds.btn_feature)).setVisibility(View.INVISIBLE);
        }
        ((FrameLayout) findCachedViewById(ViewIds.booster)).setOnClickListener(v -> {
            Intent it = new Intent(this, BoosterActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(it);
            finish();
        });
        ((FrameLayout) findCachedViewById(ViewIds.battery_saver)).setOnClickListener(v -> {
            // The battery and files tiles both open MainActivity and differ only in the integer
            // NAVIGATION extra they pass, 1 here and 2 below.
            Intent it = new Intent(this, MainActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            it.putExtra("NAVIGATION", 1);
            startActivity(it);
            finish();
        });
        ((FrameLayout) findCachedViewById(ViewIds.cleaning_files)).setOnClickListener(v -> {
            Intent it = new Intent(this, MainActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            it.putExtra("NAVIGATION", 2);
            startActivity(it);
            finish();
        });
        ((FrameLayout) findCachedViewById(ViewIds.cpu_cooler)).setOnClickListener(v -> {
            Intent it = new Intent(this, CpuScannerActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(it);
            finish();
        });
        ((FrameLayout) findCachedViewById(ViewIds.junk_cleaner)).setOnClickListener(v -> {
            Intent it = new Intent(this, JunkScannerActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(it);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // Back leads to a fresh MainActivity task, the same as btn_back, rather than to the screen
        // that opened this one.
        Intent it = new Intent(this, MainActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
        finish();
        super.onBackPressed();
    }

}
