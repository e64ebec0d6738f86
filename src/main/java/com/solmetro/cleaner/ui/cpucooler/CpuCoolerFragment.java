/*
 * Shows a temperature screen driven by battery-changed broadcasts and a stored cooled flag.
 * onActivityCreated registers temperatureReceiver, which stores the broadcast's temperature in
 * currentTemp without redrawing, and onDestroy unregisters it. onResume picks showCooledState or
 * showCoolDownState from AppPreferences.isCooled. Both go through updateStatus to set the
 * temperature text, colours, titles and button label, and then set the CPU image and the button's
 * background and enabled state. The button opens CpuScannerActivity, and views are looked up
 * through findCachedView, whose cache is emptied in onDestroyView.
 */
package com.solmetro.cleaner.ui.cpucooler;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.solmetro.cleaner.R;
import com.solmetro.cleaner.ViewIds;
import com.solmetro.cleaner.ui.cpuscanner.CpuScannerActivity;
import com.solmetro.cleaner.utils.AppPreferences;
import com.solmetro.cleaner.utils.TitledIcon;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class CpuCoolerFragment extends Fragment implements TitledIcon {

    private float currentTemp;
    private boolean coolingActive;
    private HashMap viewCache;

    /**
     * Returns null when the fragment has no view. A null lookup is cached but searched again on
     * each call, because it reads back as null.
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

    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Created in the constructor, so it is non-null before onActivityCreated registers it.
     */
    private BroadcastReceiver temperatureReceiver;

    final class TemperatureUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            // The battery temperature extra is in tenths of a degree Celsius, so 312 becomes 31.2;
            // a missing extra yields 0.
            float temperatureVal = (float) intent.getIntExtra("temperature", 0);
            CpuCoolerFragment.this.setCurrentTemp(temperatureVal / 10);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and the null check throws when there is no activity; both are swallowed
        // here.
        try {
            Activity activity = getActivity();
            Intrinsics.checkNotNull(activity);
            activity.unregisterReceiver(temperatureReceiver);
        } catch (Exception ignored) {
        }
    }

    private void showCooledState() {
        // The int cast truncates, so 31.7 shows as 31°C.
        updateStatus(
                ((int) currentTemp),
                R.string.cooled,
                R.color.colorGreen,
                R.string.device_is_cooled,
                R.string.temperature_good,
                true,
                false
        );
        ((ImageView) findCachedView(ViewIds.img_cpu)).setImageResource(R.drawable.cpu_cool);
        Button btnCool = (Button) findCachedView(ViewIds.btn_cool);
        Intrinsics.checkNotNullExpressionValue(btnCool, "btn_cool");
        // The cooled state gets the inactive background and a disabled button; the cool-down state
        // restores both.
        btnCool.setBackground(getResources().getDrawable(R.drawable.rounded_shape_inactive));
        Button btnCool2 = (Button) findCachedView(ViewIds.btn_cool);
        Intrinsics.checkNotNullExpressionValue(btnCool2, "btn_cool");
        btnCool2.setEnabled(false);
    }

    // Shows a raised temperature while cooling is still needed.
    private void showCoolDownState() {
        // The cast applies before the addition, so 31.7 becomes 31 + 9 = 40°C.
        updateStatus(
                ((int) currentTemp + 9),
                R.string.cool_down,
                R.color.colorRed,
                R.string.need_to_cool_down,
                R.string.apps_need_to_cool_down,
                false,
                true
        );
        ((ImageView) findCachedView(ViewIds.img_cpu)).setImageResource(R.drawable.cpu_hot);
        Button btnCool = (Button) findCachedView(ViewIds.btn_cool);
        Intrinsics.checkNotNullExpressionValue(btnCool, "btn_cool");
        btnCool.setBackground(getResources().getDrawable(R.drawable.rounded_shape));
        Button btnCool2 = (Button) findCachedView(ViewIds.btn_cool);
        Intrinsics.checkNotNullExpressionValue(btnCool2, "btn_cool");
        btnCool2.setEnabled(true);
    }

    private void updateStatus(
            int currentTemperature,
            int buttonLabelResId,
            int colorResId,
            int titleLabelResId,
            int titleTextResId,
            boolean roundShape,
            boolean clickable
    ) {
        TextView tvTemp = (TextView) findCachedView(ViewIds.tv_temp);
        tvTemp.setText(currentTemperature + "°C");
        // One resolved colour is shared by the temperature and the title label.
        int color = getResources().getColor(colorResId);
        tvTemp.setTextColor(color);
        TextView titleLabel = (TextView) findCachedView(ViewIds.tv_title_label);
        titleLabel.setText(getString(titleLabelResId));
        titleLabel.setTextColor(color);
        ((TextView) findCachedView(ViewIds.tv_title_text)).setText(getString(titleTextResId));
        Button btnCool = (Button) findCachedView(ViewIds.btn_cool);
        btnCool.setText(getString(buttonLabelResId));
    }


    /**
     * Chooses the state from the stored flag alone, and uses currentTemp as it stands when this
     * runs.
     */
    private void refreshState() {
        if (AppPreferences.INSTANCE.isCooled()) {
            showCooledState();
        } else {
            showCoolDownState();
        }
    }

    protected final boolean getCoolingActive() {
        return coolingActive;
    }

    protected final void setCoolingActive(boolean coolingActive) {
        this.coolingActive = coolingActive;
    }

    public final void setCurrentTemp(float currentTemp) {
        this.currentTemp = currentTemp;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = this.getActivity();
        Intrinsics.checkNotNull(activity);
        // BATTERY_CHANGED is sticky, so the last such broadcast is delivered on registration and
        // currentTemp is set without waiting for a new change.
        activity.registerReceiver(this.temperatureReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        Button btnCool = (Button) findCachedView(ViewIds.btn_cool);
        btnCool.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent i = new Intent(CpuCoolerFragment.this.getActivity(), CpuScannerActivity.class);
                CpuCoolerFragment.this.startActivity(i);
                // Toggles coolingActive, which onResume reads when the user returns from the
                // scanner.
                CpuCoolerFragment.this.setCoolingActive(!CpuCoolerFragment.this.getCoolingActive());
            }
        });

        TextView fragmentName = (TextView) findCachedView(ViewIds.text_fragment_name);
        Intrinsics.checkNotNullExpressionValue(fragmentName, "text_fragment_name");
        TextPaint textPaint = fragmentName.getPaint();
        TextView fragmentNameInner = (TextView) findCachedView(ViewIds.text_fragment_name);
        Intrinsics.checkNotNullExpressionValue(fragmentNameInner, "text_fragment_name");
        float fragmentNameTextWidth = textPaint.measureText(fragmentNameInner.getText().toString());
        TextView fragmentNameInner2 = (TextView) findCachedView(ViewIds.text_fragment_name);
        Intrinsics.checkNotNullExpressionValue(fragmentNameInner2, "text_fragment_name");

        float fragmentTextHeight = fragmentNameInner2.getTextSize();
        // Uses the same title gradient as the booster screen: the measured text width by the text
        // size, with three colours clamped past that box.
        Shader textShader = new LinearGradient(0.0F, 0.0F, fragmentNameTextWidth, fragmentTextHeight,
                new int[]{Color.parseColor("#091E3A"), Color.parseColor("#2F80ED"), Color.parseColor("#2D9EE0")},
                null, Shader.TileMode.CLAMP);
        TextView fragmentNameInner3 = (TextView) findCachedView(ViewIds.text_fragment_name);
        Intrinsics.checkNotNullExpressionValue(fragmentNameInner3, "text_fragment_name");
        TextPaint paint = fragmentNameInner3.getPaint();
        Intrinsics.checkNotNullExpressionValue(paint, "text_fragment_name.paint");
        paint.setShader(textShader);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the views of the destroyed hierarchy so that a new view is looked up afresh.
        this.clearViewCache();
    }

    public CpuCoolerFragment() {
        // Passing the layout id lets the base Fragment inflate fragment_cpu_cooler, so no
        // onCreateView override is needed.
        super(R.layout.fragment_cpu_cooler);
        new MutableLiveData<>();
        temperatureReceiver = new TemperatureUpdateReceiver();
    }

    @Override
    public int getIcon() {
        return R.drawable.menu_temperature_selector;
    }

    @Override
    public int getTitle() {
        return R.string.cpu_cooler_title;
    }

    // Refreshes the state when not yet flagged active or when the cooled flag has changed.
    @Override
    public void onResume() {
        super.onResume();
        // On the first resume coolingActive is false, so the screen redraws and coolingActive
        // becomes true, and later resumes skip while the flag is unchanged. A changed flag redraws
        // and flips coolingActive to false, so the next resume redraws again and flips it back to
        // true. A button tap also flips coolingActive before the user returns.
        if (!coolingActive || lastCooled != AppPreferences.INSTANCE.isCooled()) {
            lastCooled = AppPreferences.INSTANCE.isCooled();
            refreshState();
            coolingActive = !coolingActive;
        }
    }

    static {
        // Read once at class load; because it is static, lastCooled is shared by every instance.
        lastCooled = AppPreferences.INSTANCE.isCooled();
    }

    private static boolean lastCooled;
}
