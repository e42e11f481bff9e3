/*
 * Builds a sound-level meter panel with a large current reading, a gauge, a history graph,
 * min/max/average figures, a calibration trim and a table of reference levels. Wide hosts get two
 * side-by-side scrolling columns and other hosts get one stacked scroll, with a permission gate
 * over the content. resume shows either the gate or the content, depending on RECORD_AUDIO, and
 * starts the AudioSampler with an EventRelay. pause detaches the sampler's listener and stops its
 * thread. refreshLabels reads the session fields, reset clears them, and a calibration change that
 * really moves the offset resets a session that already has readings.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.Locale;

public final class SoundMeterView extends BaseToolPanel {

    /** Reference levels listed in the references card: {dB, label string id}. */
    public static final int[][] REFERENCE_LEVELS = {
            {30,  R.string.tl_soundmeter_ref_whisper},
            {40,  R.string.tl_soundmeter_ref_quiet},
            {60,  R.string.tl_soundmeter_ref_talk},
            {70,  R.string.tl_soundmeter_ref_vacuum},
            {80,  R.string.tl_soundmeter_ref_traffic},
            {90,  R.string.tl_soundmeter_ref_mower},
            {100, R.string.tl_soundmeter_ref_headphones},
            {110, R.string.tl_soundmeter_ref_concert},
            {130, R.string.tl_soundmeter_ref_pain},
    };

    public final AudioSampler recorder = new AudioSampler(4410);

    /** Ring buffer of the most recent readings. */
    public final float[] history = new float[600];
    /**
     * Counts readings and may pass 600: refreshLabels reads slot (bufferFill - 1) % 600, so
     * bufferFill 601 reads slot 0. A value of 0 means no reading yet.
     */
    public int bufferFill;

    // Session accumulators (cleared on reset / calibration change)
    public float minLevel = Float.NaN;
    /**
     * NaN means "no reading yet" and formatDb shows it as a dash.
     */
    public float maxLevel = Float.NaN;
    /**
     * Kept in the power domain. refreshLabels converts powerSum / sampleCount back with 10·log10.
     */
    public double powerSum;
    public long sampleCount;

    public final ViewGroup rootView;
    public final TextView currentLevelText;
    public final TextView warningText;
    public final LevelGauge needleView;
    public final SoundMeterGraphView historyView;
    public final TextView currentText;
    public final TextView minText;
    public final TextView maxText;
    public final TextView averageText;
    public final TextView offsetText;
    public final PermissionGate permissionGate;

    /**
     * Absolute value kept within 55..175. Only the difference from 115 is stored, under the key
     * "shift" in the "tool_soundmeter" preferences.
     */
    public int calibrationOffset;
    public final SharedPreferences prefs;

    public SoundMeterView(ToolActivity host) {
        super(host);
        prefs = host.getSharedPreferences("tool_soundmeter", Context.MODE_PRIVATE);
        // Stored as a +-60 dB trim around a neutral 115 dB baseline.
        calibrationOffset = prefs.getInt("shift", 0) + 115;

        // Covers the content while RECORD_AUDIO is not granted; resume switches between the two.
        permissionGate = new PermissionGate(host, "android.permission.RECORD_AUDIO",
                R.string.tl_soundmeter_why, 7101);
        ThemeStyler.addPreviewRipple(permissionGate, 0, 0xFF3DDC84);

        int pad = dp(16f);

        // --- LEFT: meter + graph -------------------------------------------- //
        LinearLayout left = new LinearLayout(host);
        left.setOrientation(LinearLayout.VERTICAL);
        left.setGravity(Gravity.CENTER_HORIZONTAL);

        // Shows a dash until readings arrive, and again after reset.
        currentLevelText = ViewFactory2.createText(host, 64f, R.color.tg_text_primary, true);
        currentLevelText.setFontFeatureSettings("tnum"); // digits must not jitter
        currentLevelText.setGravity(Gravity.CENTER);
        currentLevelText.setText("\u2013");
        left.addView(currentLevelText);

        TextView unit = ViewFactory2.createText(host, 14f, R.color.tg_text_secondary, false);
        unit.setText(R.string.tl_soundmeter_unit);
        unit.setGravity(Gravity.CENTER);
        left.addView(unit);

        // Hidden whenever measuring (re)starts.
        warningText = ViewFactory2.createText(host, 14f, R.color.tg_compass_north, false);
        warningText.setGravity(Gravity.CENTER);
        warningText.setVisibility(View.GONE);
        left.addView(warningText);

        needleView = new LevelGauge(host);
        LinearLayout.LayoutParams needleLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(44f));
        needleLp.topMargin = dp(12f);
        left.addView(needleView, needleLp);

        left.addView(ViewFactory2.createHeader(host, host.getString(R.string.tl_soundmeter_graph)));
        historyView = new SoundMeterGraphView(this, host);
        left.addView(historyView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(170f)));

        // --- RIGHT: readings + calibration + references --------------------- //
        LinearLayout right = new LinearLayout(host);
        right.setOrientation(LinearLayout.VERTICAL);

        LinearLayout statsRow = ViewFactory2.createCard(host);
        currentText = ViewFactory2.addRow(statsRow, host.getString(R.string.tl_soundmeter_current));
        minText = ViewFactory2.addRow(statsRow, host.getString(R.string.tl_soundmeter_min));
        maxText = ViewFactory2.addRow(statsRow, host.getString(R.string.tl_soundmeter_max));
        averageText = ViewFactory2.addRow(statsRow, host.getString(R.string.tl_soundmeter_average));
        right.addView(statsRow);

        LinearLayout resetRow = new LinearLayout(host);
        resetRow.setGravity(Gravity.CENTER);
        resetRow.setPadding(0, dp(6f), 0, dp(6f));
        // Clears the session only; the calibration trim is kept.
        resetRow.addView(ParcelWriter.createButton(host, host.getString(R.string.tl_soundmeter_reset), v -> reset()));
        right.addView(resetRow);

        right.addView(ViewFactory2.createHeader(host, host.getString(R.string.tl_soundmeter_calibration)));
        LinearLayout calCard = ViewFactory2.createCard(host);
        // Calibration offset control: -60 dB ... default ... +60 dB.
        LinearLayout offsetRow = MathUtil.createRow(host, Gravity.CENTER_VERTICAL);
        offsetRow.setPadding(0, dp(6f), 0, dp(6f));
        TextView offsetLabel = ViewFactory2.createText(host, 15f, R.color.tg_text_secondary, false);
        offsetRow.addView(offsetLabel,
                PrefsHelper.labelParams(offsetLabel, R.string.tl_soundmeter_offset, 0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        View minus = ParcelWriter.chip(host, "\u2212", false, null);
        minus.setContentDescription(host.getString(R.string.tl_soundmeter_lower));
        // Steps by 1 dB. setCalibrationOffset clamps, so a press at a limit keeps the offset and
        // resets nothing.
        minus.setOnClickListener(v -> setCalibrationOffset(calibrationOffset - 1));
        offsetText = ViewFactory2.createText(host, 15f, R.color.tg_text_primary, true);
        offsetText.setGravity(Gravity.CENTER);
        offsetText.setMinWidth(dp(64f));
        View plus = ParcelWriter.chip(host, "+", false, null);
        plus.setContentDescription(host.getString(R.string.tl_soundmeter_higher));
        plus.setOnClickListener(v -> setCalibrationOffset(calibrationOffset + 1));
        offsetRow.addView(minus);
        offsetRow.addView(offsetText);
        offsetRow.addView(plus);
        calCard.addView(offsetRow);
        View restore = ParcelWriter.chip(host, host.getString(R.string.tl_soundmeter_cal_default), false, null);
        // 115 is the neutral baseline, shown as "+0 dB".
        restore.setOnClickListener(v -> setCalibrationOffset(115));
        LinearLayout.LayoutParams restoreLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        restoreLp.gravity = Gravity.END;
        restoreLp.bottomMargin = dp(6f);
        calCard.addView(restore, restoreLp);
        right.addView(calCard);
        right.addView(ViewFactory2.createHint(host, host.getString(R.string.tl_soundmeter_cal_note)));

        right.addView(ViewFactory2.createHeader(host, host.getString(R.string.tl_soundmeter_refs)));
        LinearLayout refCard = ViewFactory2.createCard(host);
        // Each row shows the label from the string id and the level from the first element, e.g.
        // {30, whisper} shows "30 dB".
        for (int[] ref : REFERENCE_LEVELS) {
            TextView name = ViewFactory2.addRow(refCard, host.getString(ref[1]));
            name.setText(String.format(Locale.getDefault(), "%d dB", ref[0]));
        }
        right.addView(refCard);
        right.addView(ViewFactory2.createHint(host, host.getString(R.string.tl_soundmeter_note)));

        // --- Layout ---------------------------------------------------------//
        if (LayoutFactory.isWide(host)) {
            // Two columns of width 0 and weight 1 share the width equally and scroll on their own.
            LinearLayout split = new LinearLayout(host);
            split.setPadding(pad, dp(4f), pad, dp(8f));
            ScrollView leftScroll = new ScrollView(host);
            left.setPadding(0, 0, pad, dp(8f));
            leftScroll.addView(left);
            split.addView(leftScroll, new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            ScrollView rightScroll = new ScrollView(host);
            rightScroll.addView(right);
            split.addView(rightScroll, new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            rootView = split;
        } else {
            // Narrow layout puts the meter column above the readings column in one scroll.
            ScrollView scroll = new ScrollView(host);
            LinearLayout stacked = LayoutFactory.linearLayout(host, LinearLayout.VERTICAL);
            stacked.setPadding(pad, dp(8f), pad, dp(24f));
            stacked.addView(left);
            stacked.addView(right);
            scroll.addView(stacked);
            rootView = scroll;
        }
        addView(rootView);

        // Added after rootView; resume keeps exactly one of the two visible.
        addView(permissionGate, new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Applies the loaded value through the setter, which clamps an out-of-range stored shift,
        // writes it back and fills offsetText. bufferFill is still 0 here, so no reset happens.
        setCalibrationOffset(calibrationOffset);
        refreshLabels();
    }

    @Override
    public void resume() {
        // The check repeats on every resume because the
        // permission can change while paused.
        boolean granted = androidx.core.content.PermissionChecker.checkSelfPermission(getContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
        // Checked again on each resume, because the permission may be granted or revoked while
        // paused.
        permissionGate.setVisibility(granted ? View.GONE : View.VISIBLE);
        rootView.setVisibility(granted ? View.VISIBLE : View.GONE);
        permissionGate.refresh();
        // Without permission the sampler is not started and the screen is not kept on.
        if (!granted) {
            return;
        }
        warningText.setVisibility(View.GONE);
        recorder.start(getContext(), new EventRelay(this, (byte) 17));
        // Keeps the display awake while measuring; pause turns this off.
        setKeepScreenOn(true);
    }

    @Override
    public void pause() {
        AudioSampler sampler = recorder;
        // The listener is cleared before the thread is stopped.
        sampler.listener.set(null);
        Thread thread = sampler.thread;
        // The field is cleared first, so a second pause finds no thread to stop.
        sampler.thread = null;
        if (thread != null) {
            thread.interrupt();
            try {
                // Waits at most 500 ms for the thread to end. If this wait is interrupted, the
                // caller's interrupt flag is set again.
                thread.join(500L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        setKeepScreenOn(false);
    }

    public void reset() {
        bufferFill = 0;
        minLevel = Float.NaN;
        maxLevel = Float.NaN;
        powerSum = 0.0;
        sampleCount = 0;
        currentLevelText.setText("\u2013");
        // NaN values blank the gauge until new readings arrive.
        needleView.value = Float.NaN;
        needleView.peakValue = Float.NaN;
        needleView.invalidate();
        historyView.invalidate();
        refreshLabels();
    }

    /** Range of the calibration trim: 115 dB baseline +-60 dB. */
    public void setCalibrationOffset(int absolute) {
        int previous = calibrationOffset;
        // Clamps to 55..175. For example, 180 becomes 175 (shift +60, "+60 dB") and 54 becomes 55
        // (shift −60).
        calibrationOffset = Math.max(115 - 60, Math.min(115 + 60, absolute));
        int shift = calibrationOffset - 115;
        // Saved on every call, even when the clamped value did not change.
        prefs.edit().putInt("shift", shift).apply();
        offsetText.setText(String.format(Locale.getDefault(), "%+d dB", shift));
        // Restart the session only when the offset actually changed,
        // not on a no-op press at the clamp limit.
        if (previous != calibrationOffset && bufferFill > 0) {
            reset();
        }
    }

    public void refreshLabels() {
        float current =
                bufferFill > 0 ? history[(bufferFill - 1) % 600] : Float.NaN;
        currentText.setText(formatDb(current));
        minText.setText(formatDb(minLevel));
        maxText.setText(formatDb(maxLevel));
        // Average in the power domain, shown back in dB.
        float average = sampleCount > 0
                ? (float) (Math.log10(powerSum / sampleCount) * 10.0)
                : Float.NaN;
        // For example, powerSum 2.0e8 over 2 samples gives 10·log10(1.0e8) = 80.0 dB. With
        // sampleCount 0 the average is NaN and shown as a dash.
        averageText.setText(formatDb(average));
    }

    /**
     * NaN becomes an en dash. Any other value is shown with one decimal in the default locale,
     * e.g. 63.27 gives "63.3 dB".
     */
    public static String formatDb(float db) {
        if (Float.isNaN(db)) {
            return "\u2013";
        }
        return String.format(Locale.getDefault(), "%.1f dB", db);
    }
}
