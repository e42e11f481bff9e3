/*
 * Interval workout timer panel: a prepare phase, then sets of work and rest rounds with a rest
 * between sets, drawn on a progress ring. The six settings and the run state live in
 * SharedPreferences: state 0 idle, 1 running, 2 paused, plus the "start" time and "paused" elapsed
 * time. Elapsed time is therefore derived from the wall clock, not counted. updateUi maps elapsed
 * time to a phase via computePhase, redraws, and plays tones when the step or the final-seconds
 * countdown changes. pause and resume stop and restart the queued tickRunnable, and pause persists
 * the paused elapsed time.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.Locale;
import java.util.concurrent.ExecutorService;

public final class WorkoutTimer extends BaseToolPanel {

    /**
     * Indexed by the phase code that computePhase returns: 0 prepare, 1 work, 2 rest, 3 set rest,
     * 4 done.
     */
    public static final int[] phaseNameIds = {R.string.ap_workout_get_ready, R.string.ap_workout_work,
            R.string.ap_workout_rest, R.string.ap_workout_set_rest, R.string.ap_workout_done};
    /**
     * ARGB ring colour per phase code, using the same indexing as phaseNameIds.
     */
    public static final int[] phaseColors = {0xFFFFA000, 0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA};
    /**
     * Each preset is {work seconds, rest seconds, rounds} and corresponds to values[1], values[2]
     * and values[3].
     */
    public static final int[][] presetValues = { {20, 10, 8}, {30, 30, 10}, {40, 20, 8}, {45, 15, 6}, {60, 30, 5} };
    /**
     * The six arrays below are parallel, indexed 0 prepare, 1 work, 2 rest, 3 rounds, 4 sets, 5
     * set rest. Every entry is in seconds except the counts at 3 and 4.
     */
    public static final String[] prefKeys = {"prep", "work", "rest", "rounds", "sets", "setrest"};
    public static final int[] defaultValues = {10, 20, 10, 8, 1, 60};
    public static final int[] stepValues = {5, 5, 5, 1, 1, 15};
    /**
     * adjustValue clamps each value to [minValues[i], maxValues[i]], so work is never below 5
     * seconds and rounds and sets are never below 1.
     */
    public static final int[] minValues = {0, 5, 0, 1, 1, 0};
    public static final int[] maxValues = {60, 600, 600, 50, 10, 600};
    public static final int[] valueLabelIds = {R.string.ap_workout_prepare, R.string.ap_workout_work,
            R.string.ap_workout_rest, R.string.ap_workout_rounds, R.string.ap_workout_sets,
            R.string.ap_workout_set_rest};

    public final SharedPreferences prefs;
    public final RingView progressRing;
    public final TextView roundsLabel;
    public final TextView timeLabel;
    public final TextView startButton;
    public final TextView pauseButton;
    public final TextView skipButton;
    public final LinearLayout controlsRow;
    public final LinearLayout presetsLayout;
    public final BeepPlayer soundPlayer = new BeepPlayer((byte) 1);
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final int[] values = new int[6];
    public final TextView[] valueViews = new TextView[6];
    /**
     * True between resume and pause; setScreenAwake only queues a tick while this holds.
     */
    public boolean running;
    /**
     * These hold what the previous updateUi saw. -1 means nothing seen yet, which suppresses tones
     * on the first draw.
     */
    public int lastPhase = -1;
    public int lastSecond = -1;
    public int lastStep = -1;
    public final ColorResetRunnable tickRunnable = new ColorResetRunnable(this, (byte) 18);

    public WorkoutTimer(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("app_workout", 0);
        // Each setting falls back to its default when it has never been saved.
        for (int i = 0; i < 6; i++) values[i] = prefs.getInt(prefKeys[i], defaultValues[i]);
        soundPlayer.enabled = prefs.getBoolean("sound", true);
        // Chooses between the side-by-side layout and the stacked layout built below.
        boolean plusMode = LayoutFactory.isLandscape(activity);
        ContainerView layout = ColorUtil.createScrollContent(this);
        progressRing = new RingView(activity);
        roundsLabel = DisplayUtils.createText(activity, 15.0f, R.color.tg_text_secondary, false);
        roundsLabel.setGravity(17);
        timeLabel = DisplayUtils.createText(activity, 14.0f, R.color.tg_text_secondary, false);
        timeLabel.setGravity(17);
        // Tabular figures keep digit widths equal so the countdown text does not shift.
        timeLabel.setFontFeatureSettings("tnum");
        startButton = ParcelWriter.createButton(activity, activity.getString(R.string.ap_workout_start), new WorkoutButtonListener(this, (byte) 0));
        pauseButton = ParcelWriter.createButton(activity, activity.getString(R.string.ap_workout_pause), new WorkoutButtonListener(this, (byte) 1));
        skipButton = ColorUtil.createOutlinedButton(activity, activity.getString(R.string.ap_workout_skip), new WorkoutButtonListener(this, (byte) 2));
        controlsRow = ColorUtil.createButtonRow(activity, pauseButton, skipButton, ColorUtil.createOutlinedButton(activity, activity.getString(R.string.ap_workout_stop), new WorkoutButtonListener(this, (byte) 3)));
        presetsLayout = new LinearLayout(activity);
        presetsLayout.setOrientation(1);
        presetsLayout.addView(DisplayUtils.header(activity, activity.getString(R.string.ap_workout_presets)));
        CharSequence[] presetLabels = new CharSequence[5];
        // Labels read work/rest × rounds, for example "30/30 × 10".
        for (int i = 0; i < 5; i++) presetLabels[i] = presetValues[i][0] + "/" + presetValues[i][1] + " × " + presetValues[i][2];
        // Select the preset that matches the current work, rest and rounds values
        int presetChoice = -1;
        // Stays -1 when the saved values match no preset, so no preset is preselected.
        for (int i = 0; i < 5; i++) {
            if (presetValues[i][0] == values[1] && presetValues[i][1] == values[2] && presetValues[i][2] == values[3]) {
                presetChoice = i;
                break;
            }
        }
        presetsLayout.addView(new Notifier(activity, presetLabels, presetChoice, new ScaleSelectListener(this, (byte) 6)));
        LinearLayout valuesLayout = DisplayUtils.card(activity);
        for (int i = 0; i < 6; i++) valuesLayout.addView(createStepperRow(getContext(), i));
        ColorUtil.addSwitchRow(valuesLayout, activity.getString(R.string.ap_workout_sound), prefs.getBoolean("sound", true), new CheckedChangeHandler(this, (byte) 13));
        presetsLayout.addView(valuesLayout);
        presetsLayout.addView(DisplayUtils.createNote(activity, activity.getString(R.string.ap_workout_note)));
        LinearLayout ringWrap = new LinearLayout(activity);
        ringWrap.setOrientation(1);
        ringWrap.setGravity(1);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // Ring size comes from the screen. With 3× density in the stacked layout, a 1080 px width
        // gives min(1080−192, 1020) = 888 px. The 180 dp floor can push it past the available
        // space on small screens.
        int availableWidth = plusMode ? Math.min(screenHeight - dp(230.0f), dp(360.0f)) : Math.min(screenWidth - dp(64.0f), dp(340.0f));
        int ringSize = Math.max(availableWidth, dp(180.0f));
        ringWrap.addView(progressRing, new LinearLayout.LayoutParams(ringSize, ringSize));
        ringWrap.addView(roundsLabel);
        ringWrap.addView(timeLabel);
        LinearLayout startWrap = ColorUtil.createButtonRow(activity, startButton);
        if (plusMode) {
            LinearLayout rightWrap = LayoutFactory.linearLayout(activity, 1);
            rightWrap.setPadding(dp(12.0f), 0, 0, 0);
            rightWrap.addView(startWrap);
            rightWrap.addView(controlsRow);
            rightWrap.addView(presetsLayout);
            LinearLayout splitWrap = new LinearLayout(activity);
            // Width 0 with weight 1 lets the ring column share the row's width by weight with the
            // controls column.
            splitWrap.addView(ringWrap, new LinearLayout.LayoutParams(0, -2, 1.0f));
            MathUtil.addWeighted(0, -2, 1.1f, splitWrap, rightWrap);
            layout.setPadding(dp(16.0f), dp(4.0f), dp(16.0f), dp(16.0f));
            layout.addView(splitWrap);
        } else {
            ringWrap.addView(startWrap);
            ringWrap.addView(controlsRow);
            layout.addView(ringWrap);
            layout.addView(presetsLayout);
        }
        // Draws the initial state, idle or in progress, from the saved preferences.
        updateUi();
    }

    /**
     * Builds one settings row: label, minus button, value text and plus button. Each button gets a
     * StepperClickListener carrying this row's index.
     */
    private LinearLayout createStepperRow(Context context, int index) {
        LinearLayout row = StringFormatter.createRow(context, 16);
        row.setMinimumHeight(dp(52.0f));
        TextView label = DisplayUtils.createText(context, 15.0f, R.color.tg_text_primary, false);
        row.addView(label, PrefsHelper.labelParams(label, valueLabelIds[index], 0, -2, 1.0f));
        TextView minusButton = createButton("−", new StepperClickListener(this, index, (byte) 0));
        row.addView(minusButton, new LinearLayout.LayoutParams(dp(44.0f), dp(44.0f)));
        TextView valueLabel = DisplayUtils.createText(context, 16.0f, R.color.tg_text_primary, true);
        valueLabel.setGravity(17);
        valueLabel.setMinWidth(dp(72.0f));
        valueLabel.setFontFeatureSettings("tnum");
        // Must be stored before refreshValueLabel below, which reads valueViews[index].
        valueViews[index] = valueLabel;
        row.addView(valueLabel);
        TextView plusButton = createButton("+", new StepperClickListener(this, index, (byte) 1));
        row.addView(plusButton, new LinearLayout.LayoutParams(dp(44.0f), dp(44.0f)));
        refreshValueLabel(index);
        return row;
    }

    public final TextView createButton(String text, View.OnClickListener listener) {
        TextView button = DisplayUtils.createText(getContext(), 22.0f, R.color.tg_accent, true);
        button.setText(text);
        button.setGravity(17);
        GradientDrawable background = new GradientDrawable();
        // Shape 1 is OVAL, giving round stepper buttons.
        background.setShape(1);
        background.setColor(getContext().getColor(R.color.tg_sheet_cell));
        button.setBackground(background);
        button.setOnClickListener(listener);
        return button;
    }

    public final void adjustValue(int index, int delta) {
        // The new value is clamped to the setting's range. For example, work at 600 plus 5 stays
        // 600, and rest at 0 minus 5 stays 0. It is saved at once and updateUi redraws the total.
        values[index] = Math.max(minValues[index], Math.min(maxValues[index], values[index] + delta));
        prefs.edit().putInt(prefKeys[index], values[index]).apply();
        refreshValueLabel(index);
        updateUi();
    }

    public final void refreshValueLabel(int index) {
        // Rounds and sets are shown as plain counts. The others are shown as m:ss, so 75 becomes
        // "1:15".
        valueViews[index].setText(index != 3 && index != 4 ? formatTime(values[index]) : String.valueOf(values[index]));
    }

    public final int getState() {
        // A missing state key reads as 0, idle.
        return prefs.getInt("state", 0);
    }

    public final long getElapsedMillis() {
        int state = getState();
        // While running, elapsed time is now minus "start"; a missing start defaults to now,
        // giving 0. While paused it is the saved elapsed time, and while idle it is 0.
        if (state == 1) return System.currentTimeMillis() - prefs.getLong("start", System.currentTimeMillis());
        return state == 2 ? prefs.getLong("paused", 0L) : 0L;
    }

    public final long getTotalMillis() {
        // Matches computePhase: rest is skipped after each set's last round, and set rest after
        // the last set. With the defaults (10, 20, 10, 8, 1, 60), work is 160000 + 70000 = 230000
        // ms, and the total is 10000 + 230000 = 240000 ms, or 4:00.
        long work = (long) values[1] * values[3] * 1000L + (long) values[2] * Math.max(0, values[3] - 1) * 1000L;
        return (long) values[0] * 1000L + (work * values[4] + (long) values[5] * Math.max(0, values[4] - 1) * 1000L);
    }

    // Returns {phase, round, set, remaining ms, remaining ms, phase length ms, step index}
    public final long[] computePhase(long elapsedMillis) {
        // Walks the phases in order, subtracting each duration from elapsed until the time falls
        // inside one. With the defaults and 35000 ms: prepare leaves 25000, the first work leaves
        // 5000, and the first rest (10000) holds it. The result is {2, 1, 1, 5000, 5000, 10000,
        // 2}.
        int prep = values[0];
        int work = values[1];
        int rest = values[2];
        int rounds = values[3];
        int sets = values[4];
        int setRest = values[5];
        // A zero prepare is skipped entirely, so step 0 appears only during prepare.
        if (prep > 0) {
            long prepTime = prep * 1000L;
            if (elapsedMillis < prepTime) return new long[]{0, 1, 1, prepTime - elapsedMillis, prepTime - elapsedMillis, prepTime, 0};
            elapsedMillis -= prepTime;
        }
        int step = 0;
        for (int set = 1; set <= sets; set++) {
            for (int round = 1; round <= rounds; round++) {
                // Step numbers depend only on the settings, so a change in step between two calls
                // marks a phase transition.
                step++;
                long workTime = work * 1000L;
                if (elapsedMillis < workTime) return new long[]{1, round, set, workTime - elapsedMillis, workTime - elapsedMillis, workTime, step};
                elapsedMillis -= workTime;
                // No rest follows a set's last round, and a zero rest takes neither time nor a
                // step number.
                if (round < rounds && rest > 0) {
                    step++;
                    long restTime = rest * 1000L;
                    if (elapsedMillis < restTime) return new long[]{2, round, set, restTime - elapsedMillis, restTime - elapsedMillis, restTime, step};
                    elapsedMillis -= restTime;
                }
            }
            if (set < sets && setRest > 0) {
                step++;
                long setRestTime = setRest * 1000L;
                if (elapsedMillis < setRestTime) return new long[]{3, rounds, set, setRestTime - elapsedMillis, setRestTime - elapsedMillis, setRestTime, step};
                elapsedMillis -= setRestTime;
            }
        }
        // Done gets its own step number, one past the last phase. Its remaining time is 0 and its
        // phase length is 1.
        step++;
        return new long[]{4, rounds, sets, 0, 0, 1, step};
    }

    public final void updateUi() {
        Context ctx = getContext();
        int state = getState();
        boolean isIdle = state == 0;
        // Outside idle the settings area is dimmed and disabled, so values cannot change during a
        // run.
        float alpha = isIdle ? 1.0f : 0.45f;
        presetsLayout.setAlpha(alpha);
        setEnabledRecursive(presetsLayout, isIdle);
        // Visibility 0 is VISIBLE and 8 is GONE: Start shows only when idle, and the control row
        // shows otherwise.
        startButton.setVisibility(isIdle ? 0 : 8);
        controlsRow.setVisibility(isIdle ? 8 : 0);
        TextView tl = timeLabel;
        TextView rl = roundsLabel;
        int[] pc = phaseColors;
        RingView ring = progressRing;
        int[] v = values;
        if (isIdle) {
            String readyText = ctx.getString(R.string.ap_workout_ready);
            String totalStr = formatTime((int) (getTotalMillis() / 1000L));
            // Idle shows a full ring in the work colour with the total session length.
            ring.update(1.0f, pc[1], readyText, totalStr);
            rl.setText(ctx.getString(R.string.ap_workout_rounds) + " " + v[3] + "  ·  " + ctx.getString(R.string.ap_workout_sets) + " " + v[4]);
            tl.setText(ctx.getString(R.string.ap_workout_total, formatTime((int) (getTotalMillis() / 1000L))));
        } else {
            long elapsed = getElapsedMillis();
            long[] phaseData = computePhase(elapsed);
            int phase = (int) phaseData[0];
            // Rounds the remaining time up, so 2001 ms shows 3 and 1 ms shows 1, and the count
            // reads 3, 2, 1 rather than 2, 1, 0.
            int secondsLeft = (int) ((phaseData[3] + 999L) / 1000L);
            pauseButton.setText(state == 1 ? R.string.ap_workout_pause : R.string.ap_workout_resume);
            TextView pause = pauseButton;
            TextView skip = skipButton;
            BeepPlayer sp = soundPlayer;
            if (phase == 4) {
                String doneText = ctx.getString(R.string.ap_workout_done);
                ring.update(1.0f, pc[4], doneText, "✓");
                String finishedStr = formatTime((int) (getTotalMillis() / 1000L));
                rl.setText(ctx.getString(R.string.ap_workout_finished, finishedStr));
                tl.setText("");
                // Finish is celebrated only when this instance saw an earlier non-done phase.
                // Reopening an already finished session neither replays the tone nor increments
                // the session count again.
                if (lastPhase != 4 && lastPhase != -1) {
                    sp.playTone(988, 220);
                    // The follow-up is posted 260 ms later, after the 220 ms tone has ended.
                    handler.postDelayed(new DelayedMove(this, (byte) 25), 260L);
                    prefs.edit().putInt("sessions", prefs.getInt("sessions", 0) + 1).apply();
                }
                lastPhase = 4;
                pause.setVisibility(View.GONE);
                skip.setVisibility(View.GONE);
                ((ToolActivity) getContext()).setKeepScreenOn(false);
                // Once done, the screen may sleep and no further ticks are queued.
                handler.removeCallbacks(tickRunnable);
                return;
            }
            pause.setVisibility(View.VISIBLE);
            skip.setVisibility(View.VISIBLE);
            // Fraction of the current phase still remaining: 5000 of 10000 ms fills half the ring.
            float progress = (float) phaseData[3] / (float) phaseData[5];
            String phaseName = ctx.getString(phaseNameIds[phase]);
            String secondsStr = String.valueOf(secondsLeft);
            ring.update(progress, pc[phase], phaseName, secondsStr);
            // The set number is shown only when there is more than one set.
            if (v[4] > 1) {
                rl.setText(ctx.getString(R.string.ap_workout_round_set, phaseData[1], v[3], phaseData[2], v[4]));
            } else {
                rl.setText(ctx.getString(R.string.ap_workout_round, phaseData[1], v[3]));
            }
            // Remaining session time is rounded up to whole seconds, like the phase countdown.
            String leftStr = formatTime((int) ((getTotalMillis() - elapsed + 999L) / 1000L));
            tl.setText(ctx.getString(R.string.ap_workout_left, leftStr));
            // Tones play only while running, never while paused.
            if (state == 1) {
                // A step change plays a long tone, higher when entering work. Otherwise a short
                // beep marks each new second of the final three. The -1 checks keep the first draw
                // after resume silent.
                if (lastStep != -1 && phaseData[6] != lastStep) {
                    sp.playTone(phase == 1 ? 880 : 523, 450);
                } else if (lastSecond != secondsLeft && secondsLeft <= 3 && secondsLeft > 0 && lastSecond != -1) {
                    sp.playTone(660, 130);
                }
            }
            // Recorded even while paused, so resuming compares against fresh values.
            lastStep = (int) phaseData[6];
            lastPhase = phase;
            lastSecond = secondsLeft;
        }
    }

    /**
     * Applies the enabled flag to the view and every descendant.
     */
    public static void setEnabledRecursive(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) setEnabledRecursive(group.getChildAt(i), enabled);
        }
    }

    public final void setScreenAwake(boolean awake) {
        ((ToolActivity) getContext()).setKeepScreenOn(awake);
        // Removing first keeps at most one tick queued. A new tick is posted only while awake and
        // running.
        handler.removeCallbacks(tickRunnable);
        if (awake && running) handler.post(tickRunnable);
    }

    @Override
    public final void pause() {
        running = false;
        handler.removeCallbacks(tickRunnable);
        // Saves the paused state only if running and the activity is not being recreated.
        // getElapsedMillis still sees state 1 because the edit applies afterwards. During a
        // configuration change the state stays 1, so "start" keeps counting.
        if (getState() == 1 && !((ToolActivity) getContext()).isChangingConfigurations()) prefs.edit().putInt("state", 2).putLong("paused", getElapsedMillis()).apply();
        ((ToolActivity) getContext()).setKeepScreenOn(false);
    }

    @Override
    public final void resume() {
        running = true;
        // Clears the step and second trackers, so the first redraw after a gap plays no transition
        // or countdown tone.
        lastStep = -1;
        lastSecond = -1;
        if (getState() == 1) setScreenAwake(true);
        updateUi();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Turns off sound and stops the player's executor immediately once the panel leaves the
        // window.
        soundPlayer.enabled = false;
        ((ExecutorService) soundPlayer.executor).shutdownNow();
    }

    public static String formatTime(int totalSeconds) {
        // Minutes are not capped at 59, so 3725 seconds formats as "62:05".
        return String.format(Locale.getDefault(), "%d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
