/*
 * Runs an interval workout timer panel: a prep countdown, then work and rest rounds grouped into
 * sets with rests between sets, then a done state. The six settings live in values and are read
 * from and written to a SharedPreferences file. The same file holds the run state (0 stopped, 1
 * running, 2 paused), the start timestamp and the paused elapsed time, so a run outlives the view.
 * updateUi maps the elapsed time to a phase through phaseAt, redraws the ring, texts and controls,
 * and fires tones and vibration on phase changes. pause and resume stop and restart the
 * main-thread ticker, and custom presets round-trip through a JSON array in the same preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Timer with repeating work/rest rounds, optional prep countdown, and sets. */
public final class IntervalTimerView extends BaseToolPanel {

    /**
     * Phase names indexed by the phase code phaseAt returns: 0 prep, 1 work, 2 rest, 3 rest
     * between sets, 4 done.
     */
    public static final int[] PHASE_NAME_IDS = {
            R.string.tl_interval_ready,
            R.string.tl_interval_work,
            R.string.tl_interval_rest,
            R.string.tl_interval_set_rest,
            R.string.tl_interval_done
    };

    /**
     * Ring colors, one per phase code in PHASE_NAME_IDS order; the stopped view also uses the work
     * color.
     */
    public static final int[] PHASE_COLORS = {
            -24576, -3790808, -12345273, -14776091, -7461718
    };

    /**
     * Parallel setting tables indexed 0 prep seconds, 1 work seconds, 2 rest seconds, 3 rounds, 4
     * sets, 5 rest-between-sets seconds; every table and values must keep this order and length.
     */
    public static final String[] PREF_KEYS = {"prep", "work", "rest", "rounds", "sets", "setrest"};
    public static final int[] DEFAULT_VALUES = {10, 40, 20, 8, 1, 60};
    public static final int[] STEP_SIZES = {5, 5, 5, 1, 1, 15};
    /**
     * Work is at least 5 seconds and rounds and sets at least 1, so each round has a work phase of
     * nonzero length.
     */
    public static final int[] MIN_VALUES = {0, 5, 0, 1, 1, 0};
    public static final int[] MAX_VALUES = {120, 900, 900, 60, 10, 900};
    public static final int[] LABEL_RES_IDS = {
            R.string.tl_interval_prep_len,
            R.string.tl_interval_work_len,
            R.string.tl_interval_rest_len,
            R.string.tl_interval_rounds,
            R.string.tl_interval_sets,
            R.string.tl_interval_set_rest_len
    };

    /**
     * Built-in presets as {work seconds, rest seconds, rounds}; they carry no prep, set or
     * set-rest values, so rebuildPresets treats one as selected only when sets is 1.
     */
    public static final int[][] PRESET_TABLE = {
            {20, 10, 8},
            {30, 30, 10},
            {40, 20, 8},
            {45, 15, 6},
            {60, 60, 5}
    };

    public final SharedPreferences prefs;
    /**
     * Current settings in PREF_KEYS order, clamped to their MIN/MAX range on load and on every
     * change.
     */
    public final int[] values = new int[PREF_KEYS.length];
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final BeepPlayer soundController = new BeepPlayer((byte) 1);

    /**
     * Custom presets as IntervalPreset objects, loaded from the presets JSON in the constructor
     * and written back by savePresets.
     */
    public final ArrayList presets = new ArrayList();

    public final ProgressRingView progressRing;
    public final TextView summaryView;
    public final TextView leftView;
    public final TextView startButton;
    public final TextView pauseButton;
    public final TextView skipButton;
    public final LinearLayout runningControls;
    public final LinearLayout container;
    public final LinearLayout presetList;
    public final TextView[] valueViews = new TextView[PREF_KEYS.length];

    /**
     * True between resume and pause; setRunning posts the ticker only while this is set.
     */
    public boolean running;
    /**
     * Values seen by the previous updateUi pass, used to detect a new phase segment or a changed
     * countdown second; -1 means no earlier pass, which keeps the first redraw silent.
     */
    public int lastPhaseEnd = -1;
    public int lastSecondsLeft = -1;
    public int lastPhase = -1;

    /**
     * Runnable posted on the main-thread handler by setRunning and removed by pause, setRunning
     * and the done branch of updateUi.
     */
    public final TaskRunnable5 ticker = new TaskRunnable5(this, (byte) 0x17);

    public IntervalTimerView(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("app_interval", Context.MODE_PRIVATE);
        // A stored value outside the current range is pulled back in; a missing key gets its
        // default.
        for (int index = 0; index < values.length; index++) {
            int value = prefs.getInt(PREF_KEYS[index], DEFAULT_VALUES[index]);
            values[index] = Math.max(MIN_VALUES[index], Math.min(MAX_VALUES[index], value));
        }

        presets.clear();
        // A parse failure stops loading at that point: presets added before the bad entry stay,
        // later ones are dropped, and no error is shown.
        try {
            JSONArray stored = new JSONArray(prefs.getString("presets", "[]"));
            for (int index = 0; index < stored.length(); index++) {
                JSONObject item = stored.getJSONObject(index);
                IntervalPreset preset = new IntervalPreset();
                preset.name = item.optString("name");
                for (int valueIndex = 0; valueIndex < PREF_KEYS.length; valueIndex++) {
                    // Missing fields in a stored preset fall back to the defaults and are clamped
                    // like the main settings.
                    int value = item.optInt(PREF_KEYS[valueIndex], DEFAULT_VALUES[valueIndex]);
                    preset.values[valueIndex] = Math.max(MIN_VALUES[valueIndex], Math.min(MAX_VALUES[valueIndex], value));
                }
                presets.add(preset);
            }
        } catch (JSONException ignored) {
        }

        soundController.enabled = prefs.getBoolean("sound", true);
        boolean wide = LayoutFactory.isWide(activity);
        ViewGroup root = ColorUtil.createScrollContent(this);

        progressRing = new ProgressRingView(activity);

        summaryView = ViewFactory2.createText(activity, 15f, R.color.tg_text_secondary, false);
        summaryView.setGravity(Gravity.CENTER);

        leftView = ViewFactory2.createText(activity, 14f, R.color.tg_text_secondary, false);
        leftView.setGravity(Gravity.CENTER);
        leftView.setFontFeatureSettings("tnum");

        startButton = ParcelWriter.createButton(activity, activity.getString(R.string.tl_interval_start), new ControlClickListener(this, (byte) 0));
        pauseButton = ParcelWriter.createButton(activity, activity.getString(R.string.tl_interval_pause), new ControlClickListener(this, (byte) 1));
        skipButton = ColorUtil.createOutlinedButton(activity, activity.getString(R.string.tl_interval_skip), new ControlClickListener(this, (byte) 2));
        TextView stopButton = ColorUtil.createOutlinedButton(activity, activity.getString(R.string.tl_interval_stop), new ControlClickListener(this, (byte) 3));
        runningControls = ColorUtil.createButtonRow(activity, pauseButton, skipButton, stopButton);

        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(ViewFactory2.createHeader(activity, activity.getString(R.string.tl_interval_presets)));
        presetList = new LinearLayout(activity);
        presetList.setOrientation(LinearLayout.VERTICAL);
        container.addView(presetList);

        LinearLayout settings = ViewFactory2.createCard(activity);
        for (int index = 0; index < PREF_KEYS.length; index++) {
            Context context = getContext();
            LinearLayout row = StringFormatter.createRow(context, 16);
            row.setMinimumHeight(dp(52f));

            TextView label = ViewFactory2.createText(context, 15f, R.color.tg_text_primary, false);
            row.addView(label, PrefsHelper.labelParams(label, LABEL_RES_IDS[index], 0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            // Each step listener is bound to this row's setting index; the minus and plus buttons
            // differ only by the byte passed.
            View minus = createButton("−", new StepClickListener(this, index, (byte) 0));
            row.addView(minus, new LinearLayout.LayoutParams(dp(44f), dp(44f)));

            TextView valueLabel = ViewFactory2.createText(context, 16f, R.color.tg_text_primary, true);
            valueLabel.setGravity(Gravity.CENTER);
            valueLabel.setMinWidth(dp(72f));
            valueLabel.setFontFeatureSettings("tnum");
            valueViews[index] = valueLabel;
            row.addView(valueLabel);

            View plus = createButton("+", new StepClickListener(this, index, (byte) 1));
            row.addView(plus, new LinearLayout.LayoutParams(dp(44f), dp(44f)));

            refreshValueLabel(index);
            settings.addView(row);
        }
        ColorUtil.addSwitchRow(settings, activity.getString(R.string.tl_interval_sound), prefs.getBoolean("sound", true), new ToggleListener(this, (byte) 0));
        ColorUtil.addSwitchRow(settings, activity.getString(R.string.tl_interval_vibrate), prefs.getBoolean("vibrate", true), new ToggleListener(this, (byte) 1));
        container.addView(settings);

        TextView saveButton = ColorUtil.createOutlinedButton(activity, activity.getString(R.string.tl_interval_save), new ControlClickListener(this, (byte) 4));
        container.addView(ColorUtil.createButtonRow(activity, saveButton));
        container.addView(ViewFactory2.createHint(activity, activity.getString(R.string.tl_interval_note)));

        LinearLayout ringSection = new LinearLayout(activity);
        ringSection.setOrientation(LinearLayout.VERTICAL);
        ringSection.setGravity(Gravity.CENTER_HORIZONTAL);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // On wide layouts the ring side is the screen height less 230dp, capped at 360dp;
        // otherwise the width less 64dp, capped at 340dp; both are floored at 180dp below. A
        // 360dp-wide narrow screen gives min(296, 340) = 296dp.
        int ringSize = wide ? Math.min(screenHeight - dp(230f), dp(360f)) : Math.min(screenWidth - dp(64f), dp(340f));
        ringSection.addView(progressRing, new LinearLayout.LayoutParams(Math.max(ringSize, dp(180f)), Math.max(ringSize, dp(180f))));
        ringSection.addView(summaryView);
        ringSection.addView(leftView);
        ringSection.addView(ColorUtil.createButtonRow(activity, startButton));
        ringSection.addView(runningControls);

        // Wide layouts put the ring and the settings side by side with weights 1 and 1.1; narrow
        // ones stack the ring above the settings.
        if (wide) {
            LinearLayout row = new LinearLayout(activity);
            MathUtil.addWeighted(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f, row, ringSection);
            container.setPadding(dp(12f), 0, 0, 0);
            MathUtil.addWeighted(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.1f, row, container);
            root.addView(row);
        } else {
            root.addView(ringSection);
            root.addView(container);
        }

        rebuildPresets();
        updateUi();
    }

    /**
     * Run state kept in preferences: 0 stopped, 1 running, 2 paused; a missing key reads as
     * stopped.
     */
    public final int getState() {
        return prefs.getInt("state", 0);
    }

    @Override
    public final void pause() {
        running = false;
        handler.removeCallbacks(ticker);
        int state = getState();
        // Only a running timer is frozen, by saving its elapsed time and switching to paused.
        // During a configuration change the state stays running, so elapsed time keeps following
        // the stored start timestamp.
        if (state == 1 && !((ToolActivity) getContext()).isChangingConfigurations()) {
            prefs.edit().putInt("state", 2).putLong("paused", elapsedMillis()).apply();
        }
        ((ToolActivity) getContext()).setKeepScreenOn(false);
    }

    @Override
    public final void resume() {
        running = true;
        // Clearing the markers keeps the first redraw after resuming from firing a phase-change or
        // countdown tone.
        lastPhaseEnd = -1;
        lastSecondsLeft = -1;
        int state = getState();
        // Only a running timer restarts the ticker; a paused one just redraws its frozen position.
        if (state == 1) {
            setRunning(true);
        }
        updateUi();
    }

    public final void rebuildPresets() {
        Context context = getContext();
        LinearLayout container = presetList;
        container.removeAllViews();

        // The five built-in presets come first and custom presets follow at offset 5, so selector
        // child 5 + i is custom preset i.
        CharSequence[] labels = new CharSequence[5 + presets.size()];
        int selectedIndex = -1;
        for (int index = 0; index < 5; index++) {
            int[] preset = PRESET_TABLE[index];
            labels[index] = preset[0] + "/" + preset[1] + " × " + preset[2];
            // Prep and set-rest are ignored in this match. With the defaults 40/20 × 8 and one
            // set, index 2 is chosen.
            if (selectedIndex < 0 && values[4] == 1
                    && preset[0] == values[1] && preset[1] == values[2] && preset[2] == values[3]) {
                selectedIndex = index;
            }
        }
        for (int index = 0; index < presets.size(); index++) {
            IntervalPreset preset = (IntervalPreset) presets.get(index);
            labels[5 + index] = preset.name;
            // Custom presets must match all six values, and there is no earlier-match guard, so
            // the last matching custom preset wins over any built-in one.
            if (Arrays.equals(preset.values, values)) {
                selectedIndex = 5 + index;
            }
        }

        Notifier selector = new Notifier(context, labels, selectedIndex, new ScaleSelectListener(this, (byte) 2));
        // Long-press handlers attach to the custom-preset children, relying on the selector
        // creating one child per label in label order.
        for (int presetIndex = 0; presetIndex < presets.size(); presetIndex++) {
            int position = presetIndex;
            ((TextView) selector.getChildAt(5 + presetIndex)).setOnLongClickListener(new PresetLongClickListener(this, context, position));
        }
        container.addView(selector);
        if (!presets.isEmpty()) {
            MathUtils3.addNote(context, R.string.tl_interval_presets_hint, context, container);
        }
    }

    public final void adjustValue(int index, int direction) {
        // Settings can change only while the timer is stopped.
        if (getState() != 0) {
            return;
        }
        // direction is added as it is, so the caller passes the signed step; the result is
        // clamped, so work 900 plus 5 stays 900.
        values[index] = Math.max(MIN_VALUES[index], Math.min(MAX_VALUES[index], values[index] + direction));
        prefs.edit().putInt(PREF_KEYS[index], values[index]).apply();
        refreshValueLabel(index);
        rebuildPresets();
        updateUi();
    }

    public final void refreshValueLabel(int index) {
        TextView label = valueViews[index];
        // Rounds and sets (indices 3 and 4) are shown as counts; the others are seconds shown as
        // m:ss.
        label.setText(index == 3 || index == 4 ? String.valueOf(values[index]) : formatTime(values[index]));
    }

    public final long elapsedMillis() {
        int state = getState();
        if (state == 1) {
            // Running time is wall-clock time since the stored start, so it keeps counting while
            // the view is gone; a missing start yields 0.
            return System.currentTimeMillis() - prefs.getLong("start", System.currentTimeMillis());
        }
        if (state == 2) {
            return prefs.getLong("paused", 0L);
        }
        return 0L;
    }

    public final long totalDurationMillis() {
        long total = values[0] * 1000L;
        int sets = values[4];
        int rounds = values[3];
        // Rests fall only between rounds (rounds - 1 per set) and set rests only between sets.
        // With the defaults: 10 s + (8·40 + 7·20) s × 1 + 0 = 470 s, shown as 7:50.
        total += (rounds * values[1] * 1000L + Math.max(0, rounds - 1) * values[2] * 1000L) * sets;
        total += Math.max(0, sets - 1) * values[5] * 1000L;
        return total;
    }

    /** Returns [phase, round, set, msLeftInPhase, msPhaseTotal, phaseIndex]. */
    public final long[] phaseAt(long elapsed) {
        // Walks through prep, then for each set the work rounds with a rest after every round but
        // the last, then a set rest after every set but the last. Each segment's length is
        // subtracted until elapsed falls inside one. Zero-length prep, rest and set-rest segments
        // are skipped. Index 5 counts the segments entered so far, so it changes whenever the
        // phase changes.
        long prepMillis = values[0] * 1000L;
        long workMillis = values[1] * 1000L;
        long restMillis = values[2] * 1000L;
        int rounds = values[3];
        int sets = values[4];
        long setRestMillis = values[5] * 1000L;

        if (prepMillis > 0L) {
            if (elapsed < prepMillis) {
                return new long[] {0L, 1L, 1L, prepMillis - elapsed, prepMillis, 0L};
            }
            elapsed -= prepMillis;
        }
        // Trace with the defaults and elapsed 55 s: prep leaves 45 s, work 1 leaves 5 s, and rest
        // 1 returns {2, 1, 1, 15000, 20000, 2}.
        int endSeconds = 0;
        for (int set = 1; set <= sets; set++) {
            for (int round = 1; round <= rounds; round++) {
                endSeconds++;
                if (elapsed < workMillis) {
                    return new long[] {1L, round, set, workMillis - elapsed, workMillis, endSeconds};
                }
                elapsed -= workMillis;
                if (round < rounds && restMillis > 0L) {
                    endSeconds++;
                    if (elapsed < restMillis) {
                        return new long[] {2L, round, set, restMillis - elapsed, restMillis, endSeconds};
                    }
                    elapsed -= restMillis;
                }
            }
            if (set < sets && setRestMillis > 0L) {
                endSeconds++;
                if (elapsed < setRestMillis) {
                    return new long[] {3L, rounds, set, setRestMillis - elapsed, setRestMillis, endSeconds};
                }
                elapsed -= setRestMillis;
            }
        }
        // Past the end the timer is done, with a segment index one beyond the last segment so
        // updateUi still sees a change.
        return new long[] {4L, rounds, sets, 0L, 1L, endSeconds + 1};
    }

    public final TextView createButton(String text, View.OnClickListener listener) {
        TextView textView = ViewFactory2.createText(getContext(), 22f, R.color.tg_accent, true);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(getContext().getColor(R.color.tg_sheet_cell));
        textView.setBackground(background);
        textView.setOnClickListener(listener);
        return textView;
    }

    public final void setRunning(boolean running) {
        ((ToolActivity) getContext()).setKeepScreenOn(running);
        // Any pending tick is removed first so repeated calls cannot queue two tickers;
        // keep-screen-on follows the argument even while the panel is hidden.
        handler.removeCallbacks(ticker);
        if (running && this.running) {
            handler.post(ticker);
        }
    }

    public final void updateUi() {
        Context context = getContext();
        int state = getState();
        boolean stopped = state == 0;
        float alpha = stopped ? 1f : 0.45f;
        container.setAlpha(alpha);
        // While running or paused, the settings column is dimmed to 0.45 and every view in it is
        // disabled.
        setEnabledRecursive(container, stopped);
        startButton.setVisibility(stopped ? View.VISIBLE : View.GONE);
        runningControls.setVisibility(stopped ? View.GONE : View.VISIBLE);

        if (stopped) {
            progressRing.update(1f, PHASE_COLORS[1],
                    context.getString(R.string.tl_interval_total),
                    formatTime((int) (totalDurationMillis() / 1000L)));
            summaryView.setText(context.getString(R.string.tl_interval_summary, values[3], values[4]));
            leftView.setText("");
            return;
        }

        long elapsed = elapsedMillis();
        long[] phaseInfo = phaseAt(elapsed);
        int phase = (int) phaseInfo[0];
        // Seconds left round up, so 14001 ms reads 15 and 1 ms still reads 1.
        int secondsLeft = (int) ((phaseInfo[3] + 999L) / 1000L);

        int pauseLabelId = state == 1 ? R.string.tl_interval_pause : R.string.tl_interval_resume;
        pauseButton.setText(pauseLabelId);
        boolean vibrate = prefs.getBoolean("vibrate", true);

        if (phase == 4) {
            String doneText = context.getString(R.string.tl_interval_done);
            progressRing.update(1f, PHASE_COLORS[4], doneText, "✓");
            summaryView.setText(context.getString(R.string.tl_interval_finished,
                    formatTime((int) (totalDurationMillis() / 1000L))));
            leftView.setText("");

            // The finish tone and vibration fire once, on the first pass into done after a
            // non-done pass. After construction lastPhase is -1, so a run that had already
            // finished when the view was built stays silent.
            if (lastPhase != 4 && lastPhase != -1) {
                soundController.playTone(988, 220);
                handler.postDelayed(new DispatchRunnable4(this, (byte) 4), 260L);
                if (vibrate) {
                    TouchFeedback.vibratePattern(context, 0L, 250L, 120L, 250L, 120L, 500L);
                }
            }
            // Done hides pause and skip, releases the screen and stops the ticker.
            lastPhase = 4;
            pauseButton.setVisibility(View.GONE);
            skipButton.setVisibility(View.GONE);
            ((ToolActivity) getContext()).setKeepScreenOn(false);
            handler.removeCallbacks(ticker);
            return;
        }

        pauseButton.setVisibility(View.VISIBLE);
        skipButton.setVisibility(View.VISIBLE);

        String phaseName = context.getString(PHASE_NAME_IDS[phase]);
        // Under a minute the time is a bare number, so 45 shows instead of 0:45.
        String timeText = secondsLeft >= 60 ? formatTime(secondsLeft) : String.valueOf(secondsLeft);
        // The ring fill is the remaining fraction of the current phase, for example 15000 / 20000
        // = 0.75.
        progressRing.update((float) phaseInfo[3] / (float) phaseInfo[4], PHASE_COLORS[phase], phaseName, timeText);

        if (values[4] > 1) {
            summaryView.setText(context.getString(R.string.tl_interval_round_set,
                    phaseInfo[1], values[3], phaseInfo[2], values[4]));
        } else {
            summaryView.setText(context.getString(R.string.tl_interval_round, phaseInfo[1], values[3]));
        }
        leftView.setText(context.getString(R.string.tl_interval_left,
                formatTime((int) ((totalDurationMillis() - elapsed + 999L) / 1000L))));

        // Sounds play only while running. A change in segment index plays the higher tone and
        // longer vibration for work and the lower tone otherwise; if the segment has not changed,
        // a short beep marks each of the last three seconds. The -1 checks skip the first pass.
        if (state == 1) {
            if (lastPhaseEnd != -1 && phaseInfo[5] != lastPhaseEnd) {
                soundController.playTone(phase == 1 ? 880 : 523, 450);
                if (vibrate) {
                    TouchFeedback.vibratePattern(context, phase == 1 ? 450L : 200L);
                }
            } else if (lastSecondsLeft != secondsLeft && secondsLeft <= 3 && secondsLeft > 0 && lastSecondsLeft != -1) {
                soundController.playTone(660, 130);
            }
        }
        lastPhaseEnd = (int) phaseInfo[5];
        lastPhase = phase;
        lastSecondsLeft = secondsLeft;
    }

    public final void savePresets() {
        JSONArray saved = new JSONArray();
        try {
            Iterator it = presets.iterator();
            while (it.hasNext()) {
                IntervalPreset preset = (IntervalPreset) it.next();
                JSONObject item = new JSONObject().put("name", preset.name);
                for (int index = 0; index < PREF_KEYS.length; index++) {
                    item.put(PREF_KEYS[index], preset.values[index]);
                }
                saved.put(item);
            }
        } catch (JSONException ignored) {
            // On a JSON error nothing is written, so the previously stored presets stay.
            return;
        }
        prefs.edit().putString("presets", saved.toString()).apply();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Sound is disabled, then the player's executor is shut down with shutdownNow, which tries
        // to stop running tasks and drops queued ones.
        soundController.enabled = false;
        ((ExecutorService) soundController.executor).shutdownNow();
    }

    public static String formatTime(int seconds) {
        // Minutes are not wrapped into hours, so 3725 s gives 62:05.
        return String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60);
    }

    public static void setEnabledRecursive(View view, boolean enabled) {
        // Applies the flag to the view and then, depth first, to every descendant.
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int index = 0; index < group.getChildCount(); index++) {
                setEnabledRecursive(group.getChildAt(index), enabled);
            }
        }
    }

}
