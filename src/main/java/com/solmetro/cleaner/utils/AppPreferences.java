/*
 * Process-wide store of app state in the private "app_prefs" SharedPreferences, opened once from
 * the App instance when this class is first used. Most actions are saved as timestamps, and the
 * matching is* check treats an action as still in effect for a fixed window afterwards: five
 * minutes for the battery boost, ten for the others. The three power modes are separate booleans
 * that every mode setter writes together, leaving one true. A garbage size is generated on demand
 * and reset when cleaning is recorded.
 */
package com.solmetro.cleaner.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solmetro.cleaner.App;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

public final class AppPreferences {
    public static final AppPreferences INSTANCE = new AppPreferences();
    /**
     * Set while the class loads, so App's instance must already exist the first time any member
     * here is touched.
     */
    private static final SharedPreferences prefs = App.Companion.getInstance().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);

    private AppPreferences() {
    }

    public static /* synthetic */ void setBatteryBoosted$default(AppPreferences appPreferences, boolean boosted, int mask, Object marker) {
        // When bit 0 of mask is set, the passed flag is ignored and true is used.
        if ((mask & 1) != 0) {
            boosted = true;
        }
        appPreferences.setBatteryBoosted(boosted);
    }

    public static /* synthetic */ void setBoosteredDefault(AppPreferences appPreferences, boolean boosted, int mask, Object marker) {
        if ((mask & 1) != 0) {
            boosted = true;
        }
        appPreferences.setBoostered(boosted);
    }

    public static final int getGarbageSize() {
        // Zero means no size is stored, either never set or cleared by setCleaned. A random value
        // from 500 to 1499 (the upper bound is exclusive) is then saved; apply updates the
        // in-memory copy at once, so the read below sees it.
        if (prefs.getInt("garbage_size", 0) == 0) {
            prefs.edit().putInt("garbage_size", kotlin.random.Random.Default.nextInt(500, 1500)).apply();
        }
        return prefs.getInt("garbage_size", 0);
    }

    public static final SharedPreferences getPreferences() {
        SharedPreferences sharedPreferences = prefs;
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "preferences");
        return sharedPreferences;
    }

    public static final boolean isBatteryBoosted() {
        // Example: set at time T, this is true at T+4 min and false from exactly T+5 min on; a
        // stored 0 (never set, or cleared by passing false) makes it false.
        return prefs.getLong("battery_boosted", 0) + TimeUnit.MINUTES.toMillis(5) > System.currentTimeMillis();
    }

    public static final boolean isBoostered() {
        return prefs.getLong("boostered", 0) + TimeUnit.MINUTES.toMillis(10) > System.currentTimeMillis();
    }

    public static final boolean isCleaned() {
        return prefs.getLong("cleaned", 0) + TimeUnit.MINUTES.toMillis(10) > System.currentTimeMillis();
    }

    public static final boolean isCooled() {
        return prefs.getLong("cooled", 0) + TimeUnit.MINUTES.toMillis(10) > System.currentTimeMillis();
    }

    public static final boolean isExtremeMode() {
        // Defaults to false, unlike normal mode, so with nothing stored only normal mode reads as
        // active.
        return prefs.getBoolean("extreme_mode_b", false);
    }

    public static final boolean isFilesDeleted() {
        return prefs.getLong("files_deleted", 0) + TimeUnit.MINUTES.toMillis(10) > System.currentTimeMillis();
    }

    public static final boolean isNormalMode() {
        // Defaults to true so normal mode is active before any mode setter has run.
        return prefs.getBoolean("normal_mode_b", true);
    }

    public static final boolean isUltraMode() {
        return prefs.getBoolean("ultra_mode_b", false);
    }

    public static final void setBatteryBoosted(boolean boosted) {
        // Passing false stores 0, which makes isBatteryBoosted false at once.
        long currentTimeMillis = boosted ? System.currentTimeMillis() : 0;
        prefs.edit().putLong("battery_boosted", currentTimeMillis).apply();
    }

    public static final void setExtremeMode() {
        prefs.edit().putBoolean("normal_mode_b", false).putBoolean("ultra_mode_b", false).putBoolean("extreme_mode_b", true)
                .apply();
    }

    public static final void setFilesDeleted() {
        prefs.edit().putLong("files_deleted", System.currentTimeMillis()).apply();
    }

    public static final void setBoostered(boolean boosted) {
        long currentTimeMillis = boosted ? System.currentTimeMillis() : 0;
        prefs.edit().putLong("boostered", currentTimeMillis).apply();
    }

    public static final void setCleaned() {
        // Two separate edits; the size is cleared first so the next getGarbageSize call draws a
        // new value.
        prefs.edit().putInt("garbage_size", 0).apply();
        prefs.edit().putLong("cleaned", System.currentTimeMillis()).apply();
    }

    public static final void setCooled() {
        prefs.edit().putLong("cooled", System.currentTimeMillis()).apply();
    }

    public static final void setLastChosenMode(String mode) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        // Saved under the key "lastChoosenMode"; any reader must use that exact spelling.
        prefs.edit().putString("lastChoosenMode", mode).apply();
    }

    public static final void setNormalMode() {
        prefs.edit().putBoolean("normal_mode_b", true).putBoolean("ultra_mode_b", false).putBoolean("extreme_mode_b", false)
                .apply();
    }

    public static final void setUltraMode() {
        prefs.edit().putBoolean("normal_mode_b", false).putBoolean("ultra_mode_b", true).putBoolean("extreme_mode_b", false)
                .apply();
    }
}
