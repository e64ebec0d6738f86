/*
 * Broadcast receiver that publishes an AlarmTime estimate through LiveData whenever the received
 * "level" extra differs from the last one. The estimate counts 13 minutes per level, adds a random
 * number of minutes and adds hours according to the mode flags in AppPreferences. refreshSchedule
 * recomputes the estimate for the last seen level. The instance is created lazily by
 * Companion.getInstance and kept in a static field.
 */
package com.solmetro.cleaner.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import com.solmetro.cleaner.data.model.AlarmTime;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Random;

/**
 * Single shared receiver that turns each new battery level it sees into an estimated time.
 */
public final class BatteryLevelReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion(null);
    /**
     * Null until the first broadcast is handled; postValue lets updates come from any thread and
     * reach observers on the main thread.
     */
    private final MutableLiveData<AlarmTime> levelState = new MutableLiveData<>();
    private static BatteryLevelReceiver instance;

    private BatteryLevelReceiver() {
    }

    public /* synthetic */ BatteryLevelReceiver(DefaultConstructorMarker marker) {
        this();
    }

    public static final BatteryLevelReceiver getSavedInstance() {
        return instance;
    }

    public static final void setSavedInstance(BatteryLevelReceiver receiver) {
        // Replaces the receiver that getInstance returns; storing null makes the next getInstance
        // create a fresh one.
        instance = receiver;
    }

    public static final BatteryLevelReceiver getInstance() {
        return Companion.getInstance();
    }

    // Estimates hours and minutes from the battery level; stronger modes add hours
    private final void postSchedule(int level) {
        Random random = new Random();
        int minutes = level * 13;
        int extraMinutes = random.nextInt(7);
        // The later checks override the earlier ones, so if several flags were true, extreme mode
        // wins. With no flag true, the spare minutes stay in 0 to 6 and no hours are added.
        if (AppPreferences.INSTANCE.isNormalMode()) {
            extraMinutes = random.nextInt(30);
        }
        int extraHours = 0;
        if (AppPreferences.INSTANCE.isUltraMode()) {
            extraHours = 3;
            extraMinutes = random.nextInt(30);
        }
        if (AppPreferences.INSTANCE.isExtremeMode()) {
            extraHours = 6;
            extraMinutes = random.nextInt(30);
        }
        // Extra minutes carry into the hours, e.g. 650 + 20 gives 11 h 10 min.
        AlarmTime alarmTime = new AlarmTime(level, (minutes + extraMinutes) / 60 + extraHours, (minutes + extraMinutes) % 60);
        this.levelState.postValue(alarmTime);
    }

    public final MutableLiveData<AlarmTime> getLevelState() {
        return this.levelState;
    }

    public final void refreshSchedule() {
        // Does nothing before the first broadcast, since there is no level yet to reuse.
        if (this.levelState.getValue() != null) {
            AlarmTime current = this.levelState.getValue();
            Intrinsics.checkNotNull(current);
            postSchedule(current.getLevel());
        }
    }

    @Override
    public void onReceive(Context ctxt, Intent intent) {
        Intrinsics.checkNotNullParameter(ctxt, "ctxt");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // A broadcast without the extra reads as level 0.
        int level = intent.getIntExtra("level", 0);
        // A new estimate is posted whenever the level differs from the last one.
        if (this.levelState.getValue() == null || this.levelState.getValue().getLevel() != level) {
            postSchedule(level);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final BatteryLevelReceiver getInstance() {
            // Creates the receiver on the first call; later calls return the stored one unless
            // setSavedInstance has replaced it.
            if (BatteryLevelReceiver.getSavedInstance() == null) {
                BatteryLevelReceiver.setSavedInstance(new BatteryLevelReceiver(null));
            }
            BatteryLevelReceiver instance = BatteryLevelReceiver.getSavedInstance();
            Intrinsics.checkNotNull(instance);
            return instance;
        }
    }
}
