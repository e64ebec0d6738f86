package com.solmetro.cleaner.utils;

import android.content.SharedPreferences;

import com.solmetro.cleaner.App;

import g.w.c.h_2;

import java.util.concurrent.TimeUnit;

/**
 * App-wide preference store; most flags record a time of action and read true for a fixed window
 * afterwards.
 */
public final class AppPreferences {
    public static final AppPreferences INSTANCE = new AppPreferences();
    private static final SharedPreferences prefs = App.Companion.getInstance().getSharedPreferences("app_prefs", 0);

    private AppPreferences() {
    }

    /**
     * Bit 0 of the mask means no argument was given, so the default is true.
     */
    public static /* synthetic */ void setBatteryBoosted$default(AppPreferences appPreferences, boolean z, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            z = true;
        }
        appPreferences.setBatteryBoosted(z);
    }

    public static /* synthetic */ void setBoosteredDefault(AppPreferences appPreferences, boolean z, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            z = true;
        }
        appPreferences.setBoostered(z);
    }

    public final int getGarbageSize() {
        // 0 means unset or cleaned, so a new random size is stored once and then stays stable
        // until setCleaned.
        if (prefs.getInt("garbage_size", 0) == 0) {
            prefs.edit().putInt("garbage_size", g.y.c_2.b.d(500, 1500)).apply();
        }
        return prefs.getInt("garbage_size", 0);
    }

    public final SharedPreferences getPreferences() {
        SharedPreferences sharedPreferences = prefs;
        h_2.c(sharedPreferences, "preferences");
        return sharedPreferences;
    }

    public final boolean isBatteryBoosted() {
        // True for 5 minutes after the stored time; the other flags use 10 minutes.
        return prefs.getLong("battery_boosted", 0) + TimeUnit.MINUTES.toMillis(5) > System.currentTimeMillis();
    }

    public final boolean isBoostered() {
        return prefs.getLong("boostered", 0) + TimeUnit.MINUTES.toMillis(10) > System.currentTimeMillis();
    }

    public final boolean isCleaned() {
        return prefs.getLong("cleaned", 0) + TimeUnit.MINUTES.toMillis(10) > System.currentTimeMillis();
    }

    public final boolean isCooled() {
        return prefs.getLong("cooled", 0) + TimeUnit.MINUTES.toMillis(10) > System.currentTimeMillis();
    }

    public final boolean isExtremeMode() {
        return prefs.getBoolean("extreme_mode_b", false);
    }

    public final boolean isFilesDeleted() {
        return prefs.getLong("files_deleted", 0) + TimeUnit.MINUTES.toMillis(10) > System.currentTimeMillis();
    }

    public final boolean isNormalMode() {
        // Normal mode defaults to true, so a fresh install counts as normal.
        return prefs.getBoolean("normal_mode_b", true);
    }

    public final boolean isUltraMode() {
        return prefs.getBoolean("ultra_mode_b", false);
    }

    public final void setBatteryBoosted(boolean z) {
        // Passing false stores 0, which makes the window expire at once.
        long currentTimeMillis = z ? System.currentTimeMillis() : 0;
        prefs.edit().putLong("battery_boosted", currentTimeMillis).apply();
    }

    /**
     * Each mode setter writes all three flags in one edit, so exactly one mode is on.
     */
    public final void setExtremeMode() {
        prefs.edit().putBoolean("normal_mode_b", false).putBoolean("ultra_mode_b", false).putBoolean("extreme_mode_b", true)
                .apply();
    }

    public final void setFilesDeleted() {
        prefs.edit().putLong("files_deleted", System.currentTimeMillis()).apply();
    }

    public final void setBoostered(boolean z) {
        long currentTimeMillis = z ? System.currentTimeMillis() : 0;
        prefs.edit().putLong("boostered", currentTimeMillis).apply();
    }

    public final void setCleaned() {
        // Resetting the size makes getGarbageSize draw a new value on its next call.
        prefs.edit().putInt("garbage_size", 0).apply();
        prefs.edit().putLong("cleaned", System.currentTimeMillis()).apply();
    }

    public final void setCooled() {
        prefs.edit().putLong("cooled", System.currentTimeMillis()).apply();
    }

    public final void setLastChosenMode(String mode) {
        h_2.d(mode, "mode");
        prefs.edit().putString("lastChoosenMode", mode).apply();
    }

    public final void setNormalMode() {
        prefs.edit().putBoolean("normal_mode_b", true).putBoolean("ultra_mode_b", false).putBoolean("extreme_mode_b", false)
                .apply();
    }

    public final void setUltraMode() {
        prefs.edit().putBoolean("normal_mode_b", false).putBoolean("ultra_mode_b", true).putBoolean("extreme_mode_b", false)
                .apply();
    }
}
