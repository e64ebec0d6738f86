/*
 * Shows a power-saving home screen with a clock, a battery readout and shortcut buttons, and
 * launches other apps from those shortcuts. Four configurable slots each keep a stored choice from
 * "0" to "6" in the shared preferences. Choice "0" opens Pick_Apps, and the other choices go
 * through the static launch helpers to the store, calculator, alarm, contact picker, maps or
 * camera. onCreate registers a battery receiver and a time receiver, and onDestroy unregisters
 * both. Views are looked up through findViewCached, and onResume redraws the slot icons so that a
 * choice made elsewhere appears on return.
 */
package com.solmetro.cleaner.ui.powersaving;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.solmetro.cleaner.R;
import com.solmetro.cleaner.ViewIds;
import com.solmetro.cleaner.data.model.AlarmTime;
import com.solmetro.cleaner.ui.batterysaver.DefaultSaverActivity;
import com.solmetro.cleaner.utils.AppPreferences;
import com.solmetro.cleaner.utils.BatteryLevelReceiver;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class BatterySaver_Black extends AppCompatActivity {
    /**
     * One shared instance from getInstance serves two roles: it is registered for BATTERY_CHANGED
     * broadcasts, and its getLevelState LiveData is observed in onCreate to drive the battery
     * display.
     */
    private final BatteryLevelReceiver batteryRepository = BatteryLevelReceiver.Companion.getInstance();
    /**
     * Receives the three actions added in registerTimeReceiver. TIME_TICK is delivered only to
     * receivers registered at runtime, which is why this is a field registered in onCreate rather
     * than a manifest entry.
     */
    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each minute tick, manual time change or zone change updates the clock text.
            if (Intrinsics.areEqual("android.intent.action.TIME_TICK", action) || Intrinsics.areEqual("android.intent.action.TIME_SET", action) || Intrinsics.areEqual("android.intent.action.TIMEZONE_CHANGED", action)) {
                // registerReceiver is called without a handler, so onReceive runs on the main
                // thread and can touch the TextView directly.
                BatterySaver_Black.handleTimeChange(BatterySaver_Black.this);
            }
        }
    };
    /**
     * Filled lazily by findViewCached, mapping an autoboxed view id to its View; it stays null
     * until the first lookup.
     */
    private HashMap viewCache;
    /**
     * These static helpers each forward to one private method; the slot click listeners call them
     * to run the action stored for a slot.
     */
    public static final void launchPlayStore(BatterySaver_Black activity) {
        activity.openPlayStore();
    }

    public static final void launchCalculator(BatterySaver_Black activity) {
        activity.openCalculator();
    }

    public static final void launchAlarm(BatterySaver_Black activity) {
        activity.openAlarm();
    }

    public static final void launchContacts(BatterySaver_Black activity) {
        activity.pickContact();
    }

    public static final void launchMaps(BatterySaver_Black activity) {
        activity.openMaps();
    }

    public static final void launchCamera(BatterySaver_Black activity) {
        activity.openCamera();
    }

    /**
     * Called by timeReceiver on every matching broadcast; it has the same effect as calling
     * updateTime.
     */
    public static final void handleTimeChange(BatterySaver_Black activity) {
        activity.updateTime();
    }

    /**
     * SET_ALARM with no extras opens the clock app's alarm screen without presetting a time.
     */
    private final void openAlarm() {
        startActivity(new Intent("android.intent.action.SET_ALARM"));
    }

    private final void openCalculator() {
        // The first target is one vendor's calculator; when it is not installed startActivity
        // throws and the stock calculator is tried instead, and without that a hint is shown.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            ComponentName component = new ComponentName("com.sec.android.app.popupcalculator", "com.sec.android.app.popupcalculator.Calculator");
            intent.setComponent(component);
            this.startActivity(intent);
        } catch (Exception e) {
            Intent fallbackIntent = new Intent();
            fallbackIntent.setAction("android.intent.action.MAIN");
            fallbackIntent.addCategory("android.intent.category.LAUNCHER");
            ComponentName component = new ComponentName("com.android.calculator2", "com.android.calculator2.Calculator");
            fallbackIntent.setComponent(component);
            try {
                this.startActivity(fallbackIntent);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(this, "Please install a calculator application", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * From API 23 the camera permission is checked at runtime. A missing grant is requested with
     * code 1, and onRequestPermissionsResult then starts the capture. Older versions grant at
     * install, so the capture starts directly. Capture uses request code 0, which onActivityResult
     * does not handle.
     */
    private final void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                this.requestPermissions(new String[]{"android.permission.CAMERA"}, 1);
            } else {
                this.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 0);
            }
        } else {
            this.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 0);
        }

    }

    // Each shortcut slot stores its chosen action as "0" (empty) to "6" in the preferences.
    private final void refreshButtonIcons() {
        // Slot 1's icon is drawn on the alaram view. Each branch reads the preference again, and a
        // value outside "0" to "6" leaves the current icon untouched. The value-to-icon mapping
        // must match the click listeners in onCreate: "3" shows the clock icon and launches the
        // alarm, for example.
        if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button1", "0"), "0")) {
            ((ImageView) this.findViewCached(ViewIds.alaram)).setImageResource(R.drawable.add);
        }
        else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button1", "0"), "1")) {
             ((ImageView) this.findViewCached(ViewIds.alaram)).setImageResource(R.drawable.gp);
        }
        else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button1", "0"), "2")) {
             ((ImageView) this.findViewCached(ViewIds.alaram)).setImageResource(R.drawable.calc);
        }
        else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button1", "0"), "3")) {
            ((ImageView) this.findViewCached(ViewIds.alaram)).setImageResource(R.drawable.clock);
        }
        else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button1", "0"), "4")) {
             ((ImageView) this.findViewCached(ViewIds.alaram)).setImageResource(R.drawable.contacts);
        }
        else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button1", "0"), "5")) {
             ((ImageView) this.findViewCached(ViewIds.alaram)).setImageResource(R.drawable.map);
        }
        else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button1", "0"), "6")) {
             ((ImageView) this.findViewCached(ViewIds.alaram)).setImageResource(R.drawable.camera);
        }
        // Slot 2 uses the same mapping, drawn on the calculator view.
        if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button2", "0"), "0")) {
            ((ImageView) this.findViewCached(ViewIds.calculator)).setImageResource(R.drawable.add);
        }
        else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button2", "0"), "1")) {
             ((ImageView) this.findViewCached(ViewIds.calculator)).setImageResource(R.drawable.gp);
        }
        else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button2", "0"), "2")) {
             ((ImageView) this.findViewCached(ViewIds.calculator)).setImageResource(R.drawable.calc);
        }
        else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button2", "0"), "3")) {
             ((ImageView) this.findViewCached(ViewIds.calculator)).setImageResource(R.drawable.clock);
        }
        else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button2", "0"), "4")) {
             ((ImageView) this.findViewCached(ViewIds.calculator)).setImageResource(R.drawable.contacts);
        }
        else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button2", "0"), "5")) {
             ((ImageView) this.findViewCached(ViewIds.calculator)).setImageResource(R.drawable.map);
        }
        else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button2", "0"), "6")) {
             ((ImageView) this.findViewCached(ViewIds.calculator)).setImageResource(R.drawable.camera);
        }
        // Slot 3 uses the same mapping, drawn on the playstore view.
        if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button3", "0"), "0")) {
            ((ImageView) this.findViewCached(ViewIds.playstore)).setImageResource(R.drawable.add);
        }
        else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button3", "0"), "1")) {
             ((ImageView) this.findViewCached(ViewIds.playstore)).setImageResource(R.drawable.gp);
        }
        else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button3", "0"), "2")) {
             ((ImageView) this.findViewCached(ViewIds.playstore)).setImageResource(R.drawable.calc);
        }
        else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button3", "0"), "3")) {
             ((ImageView) this.findViewCached(ViewIds.playstore)).setImageResource(R.drawable.clock);
        }
        else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button3", "0"), "4")) {
             ((ImageView) this.findViewCached(ViewIds.playstore)).setImageResource(R.drawable.contacts);
        }
        else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button3", "0"), "5")) {
             ((ImageView) this.findViewCached(ViewIds.playstore)).setImageResource(R.drawable.map);
        }
        else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button3", "0"), "6")) {
             ((ImageView) this.findViewCached(ViewIds.playstore)).setImageResource(R.drawable.camera);
        }
        // Slot 4 uses the same mapping, drawn on the contacts view.
        if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button4", "0"), "0")) {
            ((ImageView) this.findViewCached(ViewIds.contacts)).setImageResource(R.drawable.add);
        }
        else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button4", "0"), "1")) {
             ((ImageView) this.findViewCached(ViewIds.contacts)).setImageResource(R.drawable.gp);
        }
        else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button4", "0"), "2")) {
             ((ImageView) this.findViewCached(ViewIds.contacts)).setImageResource(R.drawable.calc);
        }
        else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button4", "0"), "3")) {
             ((ImageView) this.findViewCached(ViewIds.contacts)).setImageResource(R.drawable.clock);
        }
        else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button4", "0"), "4")) {
             ((ImageView) this.findViewCached(ViewIds.contacts)).setImageResource(R.drawable.contacts);
        }
        else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button4", "0"), "5")) {
             ((ImageView) this.findViewCached(ViewIds.contacts)).setImageResource(R.drawable.map);
        }
        else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button4", "0"), "6")) {
             ((ImageView) this.findViewCached(ViewIds.contacts)).setImageResource(R.drawable.camera);
        }
    }

    /**
     * Intent.setType clears the data URI passed to the constructor, so the picker is found by the
     * phone-number MIME type alone. Request code 1 sends the chosen row to onActivityResult, which
     * dials it.
     */
    private final void pickContact() {
        Uri uri = Uri.parse("content://contacts");
        Intent intent = new Intent("android.intent.action.PICK", uri);
        intent.setType("vnd.android.cursor.dir/phone_v2");
        this.startActivityForResult(intent, 1);
    }

    private final void openMaps() {
        // Locale.ENGLISH fixes the decimal point whatever the device locale. %f prints six
        // decimals, so the destination becomes "12.000000,2.000000 ()" with an empty label.
        String url = String.format(Locale.ENGLISH, "http://maps.google.com/maps?&daddr=%f,%f (%s)", Arrays.copyOf(new Object[]{Float.valueOf(12.0F), Float.valueOf(2.0F), ""}, 3));
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        // The named maps activity is tried first. If it is not installed, the same URL is sent to
        // any app that handles VIEW, and failing that a hint is shown.
        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

        try {
            this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                this.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(this, "Please install a maps application", Toast.LENGTH_LONG).show();
            }
        }

    }

    private final void openPlayStore() {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://"));
            this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/"));
            this.startActivity(intent);
        }

    }

    /**
     * Formats in 24-hour time, for example "09:05" or "21:40", in the default locale. onCreate
     * calls it once so the text is correct before the first minute tick arrives.
     */
    private final void updateTime() {
        TextView timeView = (TextView) this.findViewCached(ViewIds.tv_current_time);
        timeView.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
    }

    /**
     * Called from onCreate; onDestroy unregisters the same receiver, so the two calls must stay
     * paired.
     */
    private final void registerTimeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.TIME_TICK");
        filter.addAction("android.intent.action.TIMEZONE_CHANGED");
        filter.addAction("android.intent.action.TIME_SET");
        this.registerReceiver(this.timeReceiver, filter);
    }

    /**
     * Works only after setContentView has run. On a miss the result of findViewById is stored; a
     * null result is stored too, but get returns null for it as well, so that id is looked up
     * again on each call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }


    /**
     * Instead of returning to the previous screen, back always starts DefaultSaverActivity and
     * then finishes this one. The b_back image calls this method as well.
     */
    @Override
    public void onBackPressed() {
        this.startActivity(new Intent(this, DefaultSaverActivity.class));
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewCached call below, because the cache would
        // otherwise store nulls from an empty window.
        this.setContentView(R.layout.powersaving_main);
        ((ImageView) this.findViewCached(ViewIds.b_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                BatterySaver_Black.this.onBackPressed();
            }
        });
        // Fills the clock and the slot icons at once, so the screen does not wait for the first
        // broadcast or for onResume.
        this.updateTime();
        this.refreshButtonIcons();
        this.registerReceiver(this.batteryRepository, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        this.registerTimeReceiver();
        // The observer is bound to this activity's lifecycle, so it runs only while the screen is
        // started. It reads the level, adds 30 in ultra mode and 50 in extreme mode, and caps the
        // sum at 100. Example: level 45 in ultra mode becomes 75, turns the text green and selects
        // "battery_80.json".
        this.batteryRepository.getLevelState().observe(this, new Observer<AlarmTime>() {
            @Override
            public final void onChanged(AlarmTime alarmTime) {
                // The hours and minutes from the AlarmTime are shown as text, for example "3 h 20
                // m", and the same view is then recoloured by level.
                String timeString = alarmTime.getHours() + " h " + alarmTime.getMinutes() + " m";
                TextView statusView = (TextView) BatterySaver_Black.this.findViewCached(ViewIds.tv_battery_status);
                statusView.setText(timeString);
                int level = alarmTime.getLevel();
                if (AppPreferences.INSTANCE.isUltraMode()) {
                    level += 30;
                }
                if (AppPreferences.INSTANCE.isExtremeMode()) {
                    level += 50;
                }
                if (level > 100) {
                    level = 100;
                }
                // Colour bands work as follows: above 70 is green, 31 to 70 is yellow, and 30 or
                // less keeps colorPrimarySeries. For example, 70 is yellow and 71 is green.
                int colorResource = R.color.colorPrimarySeries;
                if (level > 70) {
                    colorResource = R.color.colorGreen;
                } else if (level > 30) {
                    colorResource = R.color.colorYellow;
                }
                ((TextView) BatterySaver_Black.this.findViewCached(ViewIds.tv_battery_status)).setTextColor(ResourcesCompat.getColor(BatterySaver_Black.this.getResources(), colorResource, null));
                TextView tempView = (TextView) BatterySaver_Black.this.findViewCached(ViewIds.tv_temp);
                // The adjusted percentage is written to the tv_temp view, for example "75%".
                tempView.setText(level + "%");
                int animationLevel = 1;
                try {
                    // Integer division picks one of ten animation steps. Level 0 gives 1, and
                    // level 45 gives 1 + 4 = 5, which selects "battery_50.json". Level 100 gives
                    // 11, which the cap below brings back to 10.
                    animationLevel = 1 + level / 10;
                } catch (Exception numberFormatException) {
                    animationLevel = 1;
                }
                if (animationLevel > 10) {
                    animationLevel = 10;
                }
                ((LottieAnimationView) BatterySaver_Black.this.findViewCached(ViewIds.animation)).setAnimation("battery_" + animationLevel + "0.json");
            }
        });
        ((ImageView) this.findViewCached(ViewIds.alaram)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Records which slot was pressed under the "button" key before acting. apply
                // updates the in-memory preferences at once and writes to disk later.
                AppPreferences.INSTANCE.getPreferences().edit().putString("button", "1").apply();
                // An empty slot opens Pick_Apps to choose an action. Every other value runs its
                // action without opening the picker, so the choice is not changed from this
                // screen.
                if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button1", "0"), "0")) {
                    Intent intent = new Intent(BatterySaver_Black.this, Pick_Apps.class);
                    BatterySaver_Black.this.startActivity(intent);
                }
                else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button1", "0"), "1")) {
                    BatterySaver_Black.launchPlayStore(BatterySaver_Black.this);
                }
                else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button1", "0"), "2")) {
                     BatterySaver_Black.launchCalculator(BatterySaver_Black.this);
                }
                else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button1", "0"), "3")) {
                    BatterySaver_Black.launchAlarm(BatterySaver_Black.this);
                }
                else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button1", "0"), "4")) {
                     BatterySaver_Black.launchContacts(BatterySaver_Black.this);
                }
                else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button1", "0"), "5")) {
                    BatterySaver_Black.launchMaps(BatterySaver_Black.this);
                }
                else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button1", "0"), "6")) {
                      BatterySaver_Black.launchCamera(BatterySaver_Black.this);
                }
            }
        });
        ((ImageView) this.findViewCached(ViewIds.calculator)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Slot 2 follows the same pattern as slot 1, recording "2" and reading "button2".
                AppPreferences.INSTANCE.getPreferences().edit().putString("button", "2").apply();
                if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button2", "0"), "0")) {
                    Intent intent = new Intent(BatterySaver_Black.this, Pick_Apps.class);
                    BatterySaver_Black.this.startActivity(intent);
                }
                else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button2", "0"), "1")) {
                    BatterySaver_Black.launchPlayStore(BatterySaver_Black.this);
                }
                else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button2", "0"), "2")) {
                     BatterySaver_Black.launchCalculator(BatterySaver_Black.this);
                }
                else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button2", "0"), "3")) {
                    BatterySaver_Black.launchAlarm(BatterySaver_Black.this);
                }
                else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button2", "0"), "4")) {
                     BatterySaver_Black.launchContacts(BatterySaver_Black.this);
                }
                else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button2", "0"), "5")) {
                    BatterySaver_Black.launchMaps(BatterySaver_Black.this);
                }
                else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button2", "0"), "6")) {
                      BatterySaver_Black.launchCamera(BatterySaver_Black.this);
                }
            }
        });
        ((ImageView) this.findViewCached(ViewIds.phone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // DIAL without data opens the dialer with an empty number.
                Intent intent = new Intent("android.intent.action.DIAL");
                BatterySaver_Black.this.startActivity(intent);
            }
        });
        ((ImageView) this.findViewCached(ViewIds.internet)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.google.com"));
                // FLAG_ACTIVITY_NEW_TASK opens the page in the browser's own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // One browser package is preferred first. If it is missing, clearing the package
                // lets any app that handles the web address open it.
                intent.setPackage("com.android.chrome");

                try {
                    BatterySaver_Black.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    intent.setPackage(null);
                    BatterySaver_Black.this.startActivity(intent);
                }

            }
        });
        ((ImageView) this.findViewCached(ViewIds.settings)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Request code 0 is not handled in onActivityResult, so returning from settings
                // changes nothing here.
                BatterySaver_Black.this.startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
            }
        });
        ((ImageView) this.findViewCached(ViewIds.messages)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent("android.intent.action.MAIN");
                // MAIN with the APP_MESSAGING category launches the device's default messaging
                // app.
                intent.addCategory("android.intent.category.APP_MESSAGING");
                BatterySaver_Black.this.startActivity(intent);
            }
        });
        ((ImageView) this.findViewCached(ViewIds.playstore)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Slot 3 follows the same pattern, recording "3" and reading "button3".
                AppPreferences.INSTANCE.getPreferences().edit().putString("button", "3").apply();
                if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button3", "0"), "0")) {
                    Intent intent = new Intent(BatterySaver_Black.this, Pick_Apps.class);
                    BatterySaver_Black.this.startActivity(intent);
                }
                else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button3", "0"), "1")) {
                    BatterySaver_Black.launchPlayStore(BatterySaver_Black.this);
                }
                else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button3", "0"), "2")) {
                      BatterySaver_Black.launchCalculator(BatterySaver_Black.this);
                }
                else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button3", "0"), "3")) {
                     BatterySaver_Black.launchAlarm(BatterySaver_Black.this);
                }
                else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button3", "0"), "4")) {
                    BatterySaver_Black.launchContacts(BatterySaver_Black.this);
                }
                else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button3", "0"), "5")) {
                    BatterySaver_Black.launchMaps(BatterySaver_Black.this);
                }
                else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button3", "0"), "6")) {
                   BatterySaver_Black.launchCamera(BatterySaver_Black.this);
                }
            }
        });
        ((ImageView) this.findViewCached(ViewIds.contacts)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Slot 4 follows the same pattern, recording "4" and reading "button4".
                AppPreferences.INSTANCE.getPreferences().edit().putString("button", "4").apply();
                if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button4", "0"), "0")) {
                    Intent intent = new Intent(BatterySaver_Black.this, Pick_Apps.class);
                    BatterySaver_Black.this.startActivity(intent);
                }
                else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button4", "0"), "1")) {
                       BatterySaver_Black.launchPlayStore(BatterySaver_Black.this);
                }
                else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button4", "0"), "2")) {
                     BatterySaver_Black.launchCalculator(BatterySaver_Black.this);
                }
               else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button4", "0"), "3")) {
                     BatterySaver_Black.launchAlarm(BatterySaver_Black.this);
                }
                else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button4", "0"), "4")) {
                     BatterySaver_Black.launchContacts(BatterySaver_Black.this);
                }
               else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button4", "0"), "5")) {
                     BatterySaver_Black.launchMaps(BatterySaver_Black.this);
                }
                else if (Intrinsics.areEqual(AppPreferences.INSTANCE.getPreferences().getString("button4", "0"), "6")) {
                     BatterySaver_Black.launchCamera(BatterySaver_Black.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so these calls rely on
        // onCreate having reached its registrations.
        this.unregisterReceiver(this.batteryRepository);
        this.unregisterReceiver(this.timeReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the contact pick uses code 1 here. Results for code 0, from the camera and
        // settings, are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri uri = null;
            // "data1" holds the phone number of a phone-number row, and "display_name" holds the
            // contact's name.
            String[] projection = new String[]{"data1", "display_name"};
            ContentResolver contentResolver = this.getContentResolver();
            if (data != null) {
                uri = data.getData();
            }

            Cursor c = contentResolver.query(uri, projection, null, null, null);
            // An empty result closes the cursor and returns without dialing.
            if (c == null || !c.moveToFirst()) {
                if (c != null) {
                    c.close();
                }
                return;
            }
            String number = c.getString(c.getColumnIndex("data1"));
            String name = c.getString(c.getColumnIndex("display_name"));
            c.close();
            Log.d("ContentValues", "ZZZ number : " + number + " , name : " + name);
            Intent dialIntent = new Intent("android.intent.action.DIAL");
            // The number is placed in a tel: URI, so the dialer opens with it filled in but not
            // yet called.
            dialIntent.setData(Uri.parse("tel:" + number));
            this.startActivity(dialIntent);
        }

    }

    /**
     * Code 1 here refers to the camera permission request from openCamera. It cannot be mixed up
     * with the contact pick's code 1, because permission results arrive only in this callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // A cancelled request yields an empty grantResults, which the length check routes to
            // the hint rather than the capture.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 0);
            } else {
                Toast.makeText(this, "Allow Permission To Use Camera App.", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return, so a slot set up in Pick_Apps shows its
        // new icon; at first start the icons are drawn twice.
        this.refreshButtonIcons();
    }


}
