/*
 * Builds a scrolling panel with a progress ring and three cards of label/value rows, then keeps it
 * current while the panel is shown. resume registers for the battery broadcast, applies the
 * returned intent at once and posts refreshTask. pause removes the task and unregisters the
 * receiver, and receiverRegistered makes repeated calls harmless. handleBatteryIntent fills the
 * rows that come from the broadcast and stores the level, status and voltage in fields. It then
 * calls refreshMeasurements, which combines those fields with live BatteryManager readings. The
 * constructor also starts a background thread that is given the application context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.Locale;

/**
 * Battery percentage, charging state/source, estimated time remaining, health,
 * temperature, voltage, technology, cycle count, current, power and capacity,
 * refreshed from the battery broadcast while the tool is shown.
 * The time-to-full figure prefers the OS's own
 * {@code computeChargeTimeRemaining()} estimate and falls back to deriving it
 * from a smoothed current reading.
 */
public final class BatteryInfoView extends BaseToolPanel {

    /**
     * Null when the system service is unavailable, in which case refreshMeasurements returns
     * without touching the views.
     */
    public final BatteryManager batteryManager;
    public final CircularProgressView levelView;
    public final TextView statusText;
    public final TextView sourceText;
    public final TextView remainingText;
    public final TextView remainingLabel;
    public final TextView healthText;
    public final TextView cyclesText;
    public final TextView temperatureText;
    public final TextView voltageText;
    public final TextView technologyText;
    public final TextView currentText;
    public final TextView powerText;
    public final TextView chargeNowText;
    public final TextView fullCapacityText;
    public final TextView designCapacityText;
    public final TextView healthEstimateText;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Registered in resume and unregistered in pause, guarded by receiverRegistered.
     */
    public final BroadcastDispatcher batteryReceiver = new BroadcastDispatcher(this, (byte) 1);
    /**
     * Posted to the main-looper handler on every resume and removed on pause.
     */
    public final TaskRunner3 refreshTask = new TaskRunner3(this, (byte) 7);
    /**
     * Keeps registration and unregistration paired. The platform throws if an unregistered
     * receiver is unregistered.
     */
    public boolean receiverRegistered;
    /**
     * Stays -1 until a broadcast arrives with a valid level and scale. Charge-now math needs it
     * above 0, and the full-capacity projection needs at least 10.
     */
    public int batteryLevelPercent = -1;
    /**
     * Holds the last EXTRA_STATUS value, not the plug source, and is -1 before the first
     * broadcast. It sets the sign of the current and picks the time-remaining direction.
     */
    public int lastPlugStatus = -1;
    /**
     * Voltage in mV from the last broadcast, after normalisation. Power is shown only when this is
     * above 0.
     */
    public int voltageMilliVolts = -1;
    /**
     * Smoothed magnitude of the battery current in mA. {@code NaN} until a
     * usable reading arrives, and reset whenever the charging status changes.
     */
    public double smoothedCurrent = Double.NaN;
    /**
     * Design capacity in mAh. {@code < 0} while not yet known; {@code 0} when
     * not available.
     */
    public double designCapacity = -1;
    /**
     * Set once a current reading above 20000 in magnitude is seen; from then
     * on readings are treated as µA.
     */
    public boolean currentInMicroAmps;

    public BatteryInfoView(ToolActivity activity) {
        super(activity);
        batteryManager = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        ScrollView scroll = new ScrollView(activity);
        LinearLayout content = LayoutFactory.linearLayout(activity, LinearLayout.VERTICAL);
        content.setPadding(dp(16), dp(8), dp(16), dp(24));
        scroll.addView(content);
        addView(scroll);
        levelView = new CircularProgressView(activity);
        content.addView(levelView);
        LinearLayout status = DisplayUtils.card(activity);
        content.addView(status);
        statusText = DisplayUtils.addRow(status, activity.getString(R.string.tool_battery_status));
        sourceText = DisplayUtils.addRow(status, activity.getString(R.string.tool_battery_source));
        currentText = DisplayUtils.addRow(status, activity.getString(R.string.tool_battery_current));
        powerText = DisplayUtils.addRow(status, activity.getString(R.string.tl_battery_power));
        remainingText = DisplayUtils.addRow(status, activity.getString(R.string.tool_battery_remaining));
        // Takes the first child of the row that holds remainingText. refreshMeasurements retitles
        // that view between time-to-empty and remaining.
        remainingLabel = (TextView) ((ViewGroup) remainingText.getParent()).getChildAt(0);
        LinearLayout details = DisplayUtils.card(activity);
        content.addView(details);
        healthText = DisplayUtils.addRow(details, activity.getString(R.string.tool_battery_health));
        cyclesText = DisplayUtils.addRow(details, activity.getString(R.string.tool_battery_cycles));
        temperatureText = DisplayUtils.addRow(details, activity.getString(R.string.tool_battery_temperature));
        voltageText = DisplayUtils.addRow(details, activity.getString(R.string.tool_battery_voltage));
        technologyText = DisplayUtils.addRow(details, activity.getString(R.string.tool_battery_technology));
        // Section header above the capacity card.
        content.addView(DisplayUtils.header(activity,
                activity.getString(R.string.tl_battery_capacity)));
        LinearLayout capacity = DisplayUtils.card(activity);
        content.addView(capacity);
        chargeNowText = DisplayUtils.addRow(capacity,
                activity.getString(R.string.tl_battery_charge_now));
        fullCapacityText = DisplayUtils.addRow(capacity,
                activity.getString(R.string.tl_battery_full_capacity));
        designCapacityText = DisplayUtils.addRow(capacity,
                activity.getString(R.string.tl_battery_design_capacity));
        healthEstimateText = DisplayUtils.addRow(capacity,
                activity.getString(R.string.tl_battery_health_estimate));
        ViewStyleUtils.setDividers(status);
        ViewStyleUtils.setDividers(details);
        ViewStyleUtils.setDividers(capacity);
        content.addView(DisplayUtils.createNote(activity,
                activity.getString(R.string.tl_battery_note)));
        content.addView(DisplayUtils.createNote(activity,
                activity.getString(R.string.tl_battery_capacity_note)));
        Context appContext = activity.getApplicationContext();
        // Handing the thread the application context keeps it from holding a reference to the
        // activity.
        new Thread(new DispatchRunnable(this, appContext, (byte) 5)).start();
    }

    @Override
    public final void resume() {
        if (!receiverRegistered) {
            Context context = getContext();
            // ACTION_BATTERY_CHANGED is sticky, so registering returns the last broadcast, which
            // is applied right away instead of waiting for the next change. The flag 4 is
            // ContextCompat.RECEIVER_NOT_EXPORTED.
            Intent initial = ContextCompat.registerReceiver(context, batteryReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                    null, null, 4);
            receiverRegistered = true;
            if (initial != null) handleBatteryIntent(initial);
        }
        // Posted on every resume, even when the receiver was already registered.
        handler.post(refreshTask);
    }

    @Override
    public final void pause() {
        handler.removeCallbacks(refreshTask);
        if (receiverRegistered) {
            getContext().unregisterReceiver(batteryReceiver);
            receiverRegistered = false;
        }
    }

    public final void handleBatteryIntent(Intent intent) {
        Context context = getContext();
        int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scales the level to a percent. For example, level 37 on scale 50 gives round(74.0) = 74.
        // A missing level or a scale of 0 or less shows 0, while batteryLevelPercent gets -1 so
        // the capacity math skips it.
        int percent = (rawLevel >= 0 && scale > 0) ? Math.round(rawLevel * 100f / scale) : 0;
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int plug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        if (status != lastPlugStatus) smoothedCurrent = Double.NaN;
        batteryLevelPercent = (rawLevel >= 0 && scale > 0) ? percent : -1;
        lastPlugStatus = status;

        // Warning colour at 15% or below, the normal colour otherwise.
        int arcColor = context.getColor(percent <= 15
                ? R.color.tg_compass_north : R.color.tg_tool_good);
        // The ring fraction is percent / 100, for example 74 gives 0.74, with the status text as
        // its subtitle.
        levelView.update(percent / 100f, arcColor, StringFormatter.concat(percent, "%"), describeStatus(status));
        statusText.setText(describeStatus(status));
        String source;
        switch (plug) {
            case BatteryManager.BATTERY_PLUGGED_AC: source = context.getString(R.string.tool_battery_ac); break;
            case BatteryManager.BATTERY_PLUGGED_USB: source = context.getString(R.string.tool_battery_usb); break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS: source = context.getString(R.string.tool_battery_wireless); break;
            default: source = context.getString(R.string.tool_battery_on_battery); break;
        }
        sourceText.setText(source);
        int healthRes;
        // BATTERY_HEALTH_UNKNOWN, a missing extra and any unlisted code all fall to not reported.
        switch (intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)) {
            case BatteryManager.BATTERY_HEALTH_GOOD: healthRes = R.string.tool_health_good; break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT: healthRes = R.string.tool_health_overheat; break;
            case BatteryManager.BATTERY_HEALTH_COLD: healthRes = R.string.tool_health_cold; break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: healthRes = R.string.tool_health_over_voltage; break;
            case BatteryManager.BATTERY_HEALTH_DEAD: healthRes = R.string.tool_health_dead; break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE: healthRes = R.string.tool_health_failure; break;
            default: healthRes = R.string.tool_not_reported; break;
        }
        healthText.setText(context.getString(healthRes));
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 312 shows as 31.2 °C.
        // Integer.MIN_VALUE marks a missing extra and shows a dash.
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.MIN_VALUE);
        temperatureText.setText(temperature == Integer.MIN_VALUE ? "\u2013"
                : String.format(Locale.getDefault(), "%.1f \u00B0C", temperature / 10f));
        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        // Some older devices report this in volts rather than millivolts.
        if (voltage > 0 && voltage < 100) voltage *= 1000;
        // Stored after normalisation: a reading of 4 has become 4000 mV, while 3850 is kept. A
        // value of -1 (missing) shows a dash and disables power.
        voltageMilliVolts = voltage;
        voltageText.setText(voltage > 0 ? String.format(Locale.getDefault(), "%.2f V", voltage / 1000f) : "\u2013");
        String tech = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
        technologyText.setText((tech == null || tech.isEmpty()) ? "\u2013" : tech);
        // The cycle-count extra is read only on API 34 and later; older releases show not
        // reported.
        int cycles = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                ? intent.getIntExtra("android.os.extra.CYCLE_COUNT", -1) : -1;
        cyclesText.setText(cycles >= 0 ? String.valueOf(cycles) : context.getString(R.string.tool_not_reported));
        // Runs last so the live readings use the level, status and voltage that were just stored.
        refreshMeasurements();
    }

    /**
     * Updates current, power, capacity, health estimate and time-remaining
     * figures from the battery manager's live readings.
     */
    public final void refreshMeasurements() {
        BatteryManager manager = batteryManager;
        if (manager == null) return;
        Context context = getContext();

        double currentMa = Double.NaN;
        // Integer.MIN_VALUE means the property is unsupported, and 0 is also treated as no
        // reading.
        int rawCurrent = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
        if (rawCurrent != Integer.MIN_VALUE && rawCurrent != 0) {
            // For example, -450000 sets the flag and gives -450.0 mA. A later reading of 800 is
            // then read as 0.8 mA.
            if (Math.abs(rawCurrent) > 20000) currentInMicroAmps = true;
            currentMa = currentInMicroAmps ? rawCurrent / 1000.0 : rawCurrent;
            // The sign comes from the reported status, not the device's own sign convention:
            // positive while charging, negative while discharging or not charging, and unchanged
            // for full or unknown.
            if (lastPlugStatus == BatteryManager.BATTERY_STATUS_CHARGING) currentMa = Math.abs(currentMa);
            else if (lastPlugStatus == BatteryManager.BATTERY_STATUS_DISCHARGING
                    || lastPlugStatus == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                currentMa = -Math.abs(currentMa);
            }
        }
        if (Double.isNaN(currentMa)) {
            currentText.setText(context.getString(R.string.tool_not_reported));
            powerText.setText(context.getString(R.string.tool_not_reported));
        } else {
            // %+d forces a sign, for example +1200 mA or -450 mA.
            currentText.setText(String.format(Locale.getDefault(), "%+d mA", Math.round(currentMa)));
            if (voltageMilliVolts > 0) {
                // Watts are amps times volts. For example, -450 mA at 3850 mV gives -0.45 × 3.85 ≈
                // -1.73 W.
                double watts = (currentMa / 1000.0) * (voltageMilliVolts / 1000.0);
                powerText.setText(String.format(Locale.getDefault(), "%+.2f W", watts));
            } else {
                powerText.setText(context.getString(R.string.tool_not_reported));
            }
            double magnitude = Math.abs(currentMa);
            // An exponential average that weights each new magnitude by 0.3. For example, 1000
            // then 1500 gives 1000 × 0.7 + 1500 × 0.3 = 1150. A NaN reading leaves the average
            // unchanged.
            smoothedCurrent = Double.isNaN(smoothedCurrent) ? magnitude : smoothedCurrent * 0.7 + magnitude * 0.3;
        }

        // The charge counter is converted from µAh to mAh, unless that would
        // imply a full capacity below 300 mAh, in which case it is taken as
        // already being in mAh.
        double remainingMah = Double.NaN;
        int counterUah = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
        if (counterUah != Integer.MIN_VALUE && counterUah > 0 && batteryLevelPercent > 0) {
            remainingMah = counterUah;
            double counterMah = counterUah / 1000.0;
            // A counter of 3000000 at 60% implies 5000 mAh full, so it is divided to 3000 mAh. A
            // counter of 2500 at 50% would imply 5 mAh full when divided, so it is kept as 2500
            // mAh, which projects to 5000.
            if (!(counterMah * 100.0 / batteryLevelPercent < 300)) remainingMah = counterMah;
        }
        // Full capacity projected from the current charge, only at 10% or more.
        double nominalMah = (!Double.isNaN(remainingMah) && batteryLevelPercent >= 10)
                ? remainingMah * 100.0 / batteryLevelPercent : Double.NaN;

        chargeNowText.setText(Double.isNaN(remainingMah) ? context.getString(R.string.tool_not_reported)
                : context.getString(R.string.tl_battery_mah, Math.round(remainingMah)));
        fullCapacityText.setText(Double.isNaN(nominalMah) ? context.getString(R.string.tool_not_reported)
                : context.getString(R.string.tl_battery_mah_about, Math.round(nominalMah)));

        if (designCapacity < 0) {
            designCapacityText.setText("\u2026");
        } else if (designCapacity == 0) {
            designCapacityText.setText(context.getString(R.string.tool_not_reported));
        } else {
            designCapacityText.setText(context.getString(R.string.tl_battery_mah,
                    Math.round(designCapacity)));
        }

        // Writing the test as !(designCapacity > 0) also rejects NaN, not just pending or
        // unavailable values.
        if (!(designCapacity > 0) || Double.isNaN(nominalMah)) {
            healthEstimateText.setText(context.getString(R.string.tool_not_reported));
        } else {
            // For example, a projected 4500 mAh over a 5000 mAh design gives 90%.
            double healthPercent = (nominalMah * 100.0) / designCapacity;
            healthEstimateText.setText(context.getString(R.string.tl_battery_percent_about,
                    Math.round(healthPercent)));
        }

        boolean charging = lastPlugStatus == BatteryManager.BATTERY_STATUS_CHARGING;
        boolean discharging = lastPlugStatus == BatteryManager.BATTERY_STATUS_DISCHARGING
                || lastPlugStatus == BatteryManager.BATTERY_STATUS_NOT_CHARGING;
        // Only discharging or not charging switches the label to time to empty. Charging, full and
        // unknown keep the remaining label.
        remainingLabel.setText(discharging ? R.string.tl_battery_time_to_empty
                : R.string.tool_battery_remaining);
        long minutes = -1;
        if (charging) {
            // The OS estimate is available from API 28 and returns a negative value when it has
            // none. Only positive values are used; for example, 5400000 ms gives 90 minutes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                long millis = manager.computeChargeTimeRemaining();
                if (millis > 0) minutes = millis / 60000;
            }
            // The fallback needs a smoothed current above 20 mA. For example, a projected 5000
            // with 3000 remaining at 1000 mA gives 2000 / 1000 × 60 = 120 minutes.
            if (minutes < 0 && !Double.isNaN(nominalMah) && !Double.isNaN(smoothedCurrent)
                    && smoothedCurrent > 20) {
                double mahThisCycle = Math.max(0, nominalMah - remainingMah);
                minutes = Math.round(mahThisCycle / smoothedCurrent * 60);
            }
        } else if (discharging && !Double.isNaN(remainingMah)
                && !Double.isNaN(smoothedCurrent) && smoothedCurrent > 5) {
            // Time to empty needs a drain above 5 mA. For example, 3000 mAh at 450 mA gives
            // round(400.0) = 400 minutes.
            minutes = Math.round(remainingMah / smoothedCurrent * 60);
        }
        // Results below 0 or above 14 days (20160 minutes) show a dash. Otherwise the value is
        // split into hours and minutes, so 400 gives 6 and 40, with the same format string in both
        // directions.
        if (minutes < 0 || minutes > 60L * 24 * 14) {
            remainingText.setText("\u2013");
        } else {
            remainingText.setText(context.getString(R.string.tl_battery_about_time,
                    context.getString(R.string.tool_battery_until_full, minutes / 60, minutes % 60)));
        }
    }

    /**
     * Unknown and unlisted status codes return a dash directly, without a resource lookup.
     */
    public final String describeStatus(int status) {
        int res;
        switch (status) {
            case BatteryManager.BATTERY_STATUS_FULL: res = R.string.tool_battery_full; break;
            case BatteryManager.BATTERY_STATUS_CHARGING: res = R.string.tool_battery_charging; break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING: res = R.string.tool_battery_discharging; break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING: res = R.string.tool_battery_not_charging; break;
            default: return "\u2013";
        }
        return getContext().getString(res);
    }
}
