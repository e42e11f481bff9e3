/*
 * Runs a timed workout panel: a 10-second warm-up, then 12 exercises of 30 seconds each with
 * 10-second rests between them. All session state lives in SharedPreferences, so the timing
 * carries over when the panel is rebuilt. The constructor builds the ring, status texts, control
 * buttons and exercise list, and puts them side by side on wide screens. elapsedMillis() reads
 * either the stored start time or the frozen paused time. phaseTiming() turns that into a phase,
 * and refreshUi() renders the phase and plays tones. resume() and pause() start and stop ticking
 * through updateTicker(); pause() also freezes a running session into the paused state.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.Locale;
import java.util.concurrent.ExecutorService;

public final class ProgressLoader extends BaseToolPanel {

    /**
     * Each exercise lasts SESSION_SECONDS; the warm-up and every rest last REST_SECONDS. No rest
     * follows the last exercise, so the full schedule is 10 + 12*30 + 11*10 = 480 s.
     */
    public static final int SESSION_SECONDS = 30, REST_SECONDS = 10, EXERCISE_COUNT = 12;
    /**
     * These values are stored under KEY_STATE; a missing value reads as STATE_IDLE.
     */
    public static final int STATE_IDLE = 0, STATE_RUNNING = 1, STATE_PAUSED = 2;
    /**
     * While running, KEY_START holds the wall-clock start in ms. KEY_PAUSED holds the elapsed ms
     * frozen at pause, KEY_SESSIONS counts finished workouts, and KEY_SOUND holds the tone switch.
     */
    public static final String KEY_STATE = "state", KEY_START = "start", KEY_PAUSED = "paused", KEY_SESSIONS = "sessions", KEY_SOUND = "sound";

    /**
     * String ids for the 12 exercise names. An index here is the same exercise index that
     * refreshUi stores in ringView.mode.
     */
    public static final int[] exerciseNameIds = {
        R.string.ap_seven_ex1, R.string.ap_seven_ex2, R.string.ap_seven_ex3, R.string.ap_seven_ex4,
        R.string.ap_seven_ex5, R.string.ap_seven_ex6, R.string.ap_seven_ex7, R.string.ap_seven_ex8,
        R.string.ap_seven_ex9, R.string.ap_seven_ex10, R.string.ap_seven_ex11, R.string.ap_seven_ex12
    };

    /**
     * One row of 11 values per exercise, in the same row order as exerciseNameIds.
     */
    public static final float[][] exercisePoseA = {
        { 0f, 0f, 180f, -15f, -15f, 15f, 15f, -4f, -4f, 4f, 4f },
        { 0f, 0f, 180f, 40f, 90f, 40f, 90f, 90f, 0f, 90f, 0f },
        { 0f, 0f, 115f, 0f, 0f, 0f, 0f, -65f, -65f, -65f, -65f },
        { 0f, 0f, -92f, 95f, 95f, 95f, 95f, 150f, 20f, 150f, 20f },
        { -0.12f, 0f, 180f, 20f, 40f, -20f, -10f, 0f, 0f, 70f, -5f },
        { 0f, 0f, 180f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f },
        { 0f, 0f, 180f, -10f, -10f, -10f, -10f, 80f, 15f, 80f, 15f },
        { 0f, 0f, 102f, 0f, 90f, 0f, 90f, -78f, -78f, -78f, -78f },
        { 0f, 0f, 180f, 60f, 140f, -40f, 30f, 0f, 0f, 95f, 0f },
        { 0f, 0f, 180f, -15f, 40f, -15f, 40f, 0f, 0f, 0f, 0f },
        { 0f, 0f, 115f, 0f, 0f, 0f, 0f, -65f, -65f, -65f, -65f },
        { 0f, 0f, 103f, 0f, 90f, 170f, 175f, -77f, -77f, -77f, -77f }
    };

    /**
     * A second table with the same 12-by-11 shape and the same row order as exercisePoseA.
     */
    public static final float[][] exercisePoseB = {
        { 0f, 0.03f, 180f, -150f, -165f, 150f, 165f, -22f, -22f, 22f, 22f },
        { 0f, 0f, 178f, 45f, 95f, 45f, 95f, 90f, 0f, 90f, 0f },
        { 0.013f, 0f, 100f, -50f, 35f, -50f, 35f, -68f, -68f, -68f, -68f },
        { 0f, 0f, -120f, 120f, 130f, 120f, 130f, 150f, 20f, 150f, 20f },
        { 0.12f, 0.146f, 180f, -20f, -10f, 20f, 40f, -10f, -10f, 0f, 0f },
        { -0.14f, 0f, 145f, 90f, 90f, 90f, 90f, 80f, -20f, 80f, -20f },
        { 0.025f, 0f, 175f, -55f, 10f, -55f, 10f, 95f, 10f, 95f, 10f },
        { 0f, 0f, 103f, 0f, 90f, 0f, 90f, -79f, -79f, -79f, -79f },
        { 0f, 0f, 180f, -40f, 30f, 60f, 140f, 95f, 0f, 0f, 0f },
        { 0f, 0f, 180f, -15f, 40f, -15f, 40f, -35f, -70f, 80f, 0f },
        { 0f, 0f, 112f, 0f, 0f, 175f, 178f, -65f, -65f, -65f, -65f },
        { 0f, 0f, 104f, 0f, 90f, 150f, 160f, -78f, -78f, -78f, -78f }
    };

    /**
     * Per-exercise int tables with 12 entries each, in the same order as exerciseNameIds.
     */
    public static final int[] exerciseSideA = { 0, 0, 0, 1, 0, 0, 2, 0, 0, 0, 0, 0 };
    public static final int[] exerciseSideB = { 0, 1, 0, 0, 2, 0, 3, 0, 0, 0, 0, 0 };
    public static final int[] exerciseDurations = { 900, 3200, 2000, 1800, 1800, 2200, 2000, 3600, 700, 2400, 2400, 3600 };

    public final SharedPreferences prefs;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final TextView titleText, exerciseText, timerText, hintText, pauseButton, skipButton, sessionsText;
    public final LinearLayout listLayout, controlsLayout;
    public final IndicatorView progressBar;
    public final ClockHandView ringView;
    public final BeepPlayer soundPlayer = new BeepPlayer((byte) 1);

    /**
     * lastPhase -2 means no phase has been seen since creation or resume, and -3 means the idle
     * screen is already shown. Any other value is the phase from the previous refresh. lastSecond
     * -1 means no countdown second has been recorded yet.
     */
    public int lastPhase = -2, lastSecond = -1;
    /**
     * Set by resume() and cleared by pause(); updateTicker() only posts a tick while it is true.
     */
    public boolean running;

    public final TaskRunnable7 tickRunnable = new TaskRunnable7(this, (byte) 20);

    public ProgressLoader(ToolActivity context) {
        super(context);
        // Because state is kept in this private preferences file, a new panel instance picks up a
        // session that is already running or paused.
        prefs = context.getSharedPreferences("app_seven_min", android.content.Context.MODE_PRIVATE);
        soundPlayer.enabled = prefs.getBoolean(KEY_SOUND, true);

        boolean isDesktop = LayoutFactory.isWide(context);

        ViewGroup root = ColorUtil.createScrollContent(this);

        ringView = new ClockHandView(context);
        titleText = ViewFactory2.createText(context, 14f, R.color.tg_accent, true);
        titleText.setGravity(Gravity.CENTER);
        exerciseText = ViewFactory2.createText(context, 22f, R.color.tg_text_primary, true);
        exerciseText.setGravity(Gravity.CENTER);
        timerText = ViewFactory2.createText(context, 52f, R.color.tg_text_primary, true);
        timerText.setGravity(Gravity.CENTER);
        timerText.setFontFeatureSettings("tnum");
        hintText = ViewFactory2.createText(context, 14f, R.color.tg_text_secondary, false);
        hintText.setGravity(Gravity.CENTER);
        progressBar = new IndicatorView(context);

        LinearLayout ringPanel = ViewFactory2.createCard(context);
        ringPanel.setGravity(Gravity.CENTER_HORIZONTAL);
        ringPanel.setPadding(dp(12), dp(12), dp(12), dp(12));
        
        // On wide screens the ring takes the screen height minus dp(200), but never less than
        // dp(150). For example, heightPixels 900 at density 1 gives max(150, 700) = 700 px. Narrow
        // screens use a fixed dp(230).
        int ringHeight = isDesktop ? 
            Math.max(dp(150), context.getResources().getDisplayMetrics().heightPixels - dp(200)) : 
            dp(230);
            
        ringPanel.addView(ringView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ringHeight));

        LinearLayout statusPanel = new LinearLayout(context);
        statusPanel.setOrientation(LinearLayout.VERTICAL);
        statusPanel.addView(titleText);
        statusPanel.addView(exerciseText);
        statusPanel.addView(timerText);
        statusPanel.addView(hintText);
        statusPanel.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(14)));

        // All four ButtonClickListener instances point at this panel and differ only by the byte:
        // 0 for pause, 1 skip, 2 stop and 3 start, matching the buttons they are attached to.
        pauseButton = ParcelWriter.createButton(context, context.getString(R.string.ap_workout_pause), new ButtonClickListener(this, (byte) 0));
        skipButton = ColorUtil.createOutlinedButton(context, context.getString(R.string.ap_workout_skip), new ButtonClickListener(this, (byte) 1));
        controlsLayout = ColorUtil.createButtonRow(context, pauseButton, skipButton, ColorUtil.createOutlinedButton(context, context.getString(R.string.ap_workout_stop), new ButtonClickListener(this, (byte) 2)));

        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        
        listLayout.addView(ColorUtil.createButtonRow(context, 
            ParcelWriter.createButton(context, context.getString(R.string.ap_seven_start), new ButtonClickListener(this, (byte) 3))
        ));

        sessionsText = ViewFactory2.createText(context, 14f, R.color.tg_text_secondary, false);
        sessionsText.setGravity(Gravity.CENTER);
        listLayout.addView(sessionsText);
        listLayout.addView(ViewFactory2.createHeader(context, context.getString(R.string.ap_seven_list)));

        LinearLayout list = ViewFactory2.createCard(context);
        // Builds one tappable row per exercise, showing its 1-based number, its name and the fixed
        // SESSION_SECONDS length. ActionClickListener5 receives the row index.
        for(int i = 0; i < EXERCISE_COUNT; i++) {
            LinearLayout row = MathUtil.createRow(context, 16);
            row.setMinimumHeight(dp(44));
            
            TextView indexText = ViewFactory2.createText(context, 14f, R.color.tg_accent, true);
            indexText.setText(String.format(Locale.getDefault(), "%d", i + 1));
            row.addView(indexText, new LinearLayout.LayoutParams(dp(32), LinearLayout.LayoutParams.WRAP_CONTENT));
            
            TextView nameText = ViewFactory2.createText(context, 15f, R.color.tg_text_primary, false);
            row.addView(nameText, PrefsHelper.labelParams(nameText, exerciseNameIds[i], 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            
            TextView sideText = ViewFactory2.createText(context, 13f, R.color.tg_text_secondary, false);
            sideText.setText(context.getString(R.string.ap_seven_seconds, SESSION_SECONDS));
            row.addView(sideText);
            
            row.setOnClickListener(new ActionClickListener5(this, i, (byte) 24));
            list.addView(row);
        }
        listLayout.addView(list);

        LinearLayout soundRow = ViewFactory2.createCard(context);
        // The switch starts from the stored KEY_SOUND value, with the same default of true used
        // for soundPlayer.enabled above.
        ColorUtil.addSwitchRow(soundRow, context.getString(R.string.ap_workout_sound), prefs.getBoolean(KEY_SOUND, true), new CheckedChangeHandler(this, (byte) 7));
        listLayout.addView(soundRow);

        listLayout.addView(ViewFactory2.createHint(context, context.getString(R.string.ap_seven_note)));

        // The wide layout splits the screen into equal halves, with the ring on the left and
        // status, controls and list on the right. The narrow layout nests the status inside the
        // ring card and stacks the rest below it.
        if (isDesktop) {
            LinearLayout mainTablet = new LinearLayout(context);

            LinearLayout leftPane = new LinearLayout(context);
            leftPane.setOrientation(LinearLayout.VERTICAL);
            leftPane.addView(ringPanel);
            mainTablet.addView(leftPane, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

            LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            LinearLayout rightPane = LayoutFactory.linearLayout(context, LinearLayout.VERTICAL);
            rightPane.setPadding(dp(12), 0, 0, 0);
            
            rightPane.addView(statusPanel);
            rightPane.addView(controlsLayout);
            rightPane.addView(listLayout);
            
            mainTablet.addView(rightPane, rightParams);
            root.addView(mainTablet);
        } else {
            ringPanel.addView(statusPanel);

            root.addView(ringPanel);
            root.addView(controlsLayout);
            root.addView(listLayout);
        }

        // Renders the stored state at once, so a session that is already running or paused shows
        // before any tick.
        refreshUi();
    }

    // Returns {phase, remaining ms, phase length ms}: phase -1 is the warm-up, even phases are
    // exercises, odd phases are rests and 23 means the workout is finished.
    public static long[] phaseTiming(long elapsedMs) {
        // Walks the schedule from the start, subtracting each block until the remainder falls
        // inside one. For 45000 ms: the warm-up takes 10000, leaving 35000; exercise 0 takes
        // 30000, leaving 5000. That lies in rest phase 1, with 5000 ms left of 10000.
        long warmupMs = REST_SECONDS * 1000L;
        if (elapsedMs < warmupMs) return new long[]{ -1, warmupMs - elapsedMs, warmupMs };
        
        long remaining = elapsedMs - warmupMs;
        for (int index = 0; index < EXERCISE_COUNT; index++) {
            long workMs = SESSION_SECONDS * 1000L;
            if (remaining < workMs) return new long[]{ index * 2, workMs - remaining, workMs };
            remaining -= workMs;
            
            // Skipping the rest after the last exercise makes that exercise phase 22; any time
            // beyond it falls through to phase 23.
            if (index < EXERCISE_COUNT - 1) {
                long restMs = REST_SECONDS * 1000L;
                if (remaining < restMs) return new long[]{ index * 2 + 1, restMs - remaining, restMs };
                remaining -= restMs;
            }
        }
        return new long[]{ 23, 0, 1 };
    }

    public final int getState() {
        return prefs.getInt(KEY_STATE, STATE_IDLE);
    }

    public final long elapsedMillis() {
        int state = getState();
        // Running time comes from the stored start timestamp, so it keeps advancing while no tick
        // runs. A missing start yields 0.
        if (state == STATE_RUNNING) return System.currentTimeMillis() - prefs.getLong(KEY_START, System.currentTimeMillis());
        // Paused time stays fixed at the stored KEY_PAUSED value.
        if (state == STATE_PAUSED) return prefs.getLong(KEY_PAUSED, 0L);
        return 0L;
    }

    /**
     * The screen is kept on only while shouldRun is true. Pending ticks are removed before
     * posting, so a call to this method never leaves two copies of tickRunnable queued.
     */
    public final void updateTicker(boolean shouldRun) {
        ((ToolActivity) getContext()).setKeepScreenOn(shouldRun);
        mainHandler.removeCallbacks(tickRunnable);
        if (shouldRun && running) {
            mainHandler.post(tickRunnable);
        }
    }

    public final void refreshUi() {
        Context context = getContext();
        int state = getState();
        
        // The idle state shows the start button, list and sound switch; every other state shows
        // the pause, skip and stop row instead.
        listLayout.setVisibility(state == STATE_IDLE ? View.VISIBLE : View.GONE);
        controlsLayout.setVisibility(state == STATE_IDLE ? View.GONE : View.VISIBLE);

        int sessions = prefs.getInt(KEY_SESSIONS, 0);

        if (state == STATE_IDLE) {
            String sessionsString = context.getResources().getQuantityString(R.plurals.ap_seven_sessions, sessions, sessions);
            sessionsText.setText(sessionsString);
            
            titleText.setText(R.string.ap_seven_ready);
            // The exercise name is taken from ringView.mode only on the first idle refresh after
            // another state. Later idle refreshes keep whatever exerciseText already shows.
            if (lastPhase != -3) exerciseText.setText(exerciseNameIds[ringView.mode]);
            
            timerText.setText("7:00");
            
            hintText.setText(R.string.ap_seven_ready_hint);
            progressBar.setProgress(0f, -1);
            ringView.paused = false;
            lastPhase = -3;
            return;
        }

        // remainSeconds rounds up: 5000 ms gives 5, 4001 ms also gives 5, and 1 ms gives 1. Since
        // the remainder inside a phase is always above 0, the timer never shows 0.
        long remaining[] = phaseTiming(elapsedMillis());
        int phase = (int) remaining[0];
        int remainSeconds = (int) ((remaining[1] + 999) / 1000);
        
        int pauseTextRes = state == STATE_RUNNING ? R.string.ap_workout_pause : R.string.ap_workout_resume;
        pauseButton.setText(pauseTextRes);
        ringView.paused = state != STATE_RUNNING;

        if (phase == 23) {
            titleText.setText(R.string.ap_seven_done_title);
            exerciseText.setText(R.string.ap_seven_done);
            timerText.setText("\u2713"); // Aesthetic checkmark
            
            // A finished workout is counted only when the previous refresh saw an exercise or rest
            // phase (0 to 22). After resume lastPhase is -2, and on later done refreshes it is 23,
            // so neither adds a count and the workout is counted once.
            int newSessions = (lastPhase >= 0 && lastPhase < 23) ? 1 : 0;
            String sessionsString = context.getResources().getQuantityString(R.plurals.ap_seven_sessions, sessions + newSessions, sessions + newSessions);
            hintText.setText(sessionsString);
            
            progressBar.setProgress(0f, 12);
            pauseButton.setVisibility(View.GONE);
            skipButton.setVisibility(View.GONE);
            
            if (lastPhase >= 0 && lastPhase < 23) {
                // The stored count is written here, after sessions was read. That is why the hint
                // above adds newSessions itself.
                prefs.edit().putInt(KEY_SESSIONS, sessions + 1).apply();
                soundPlayer.playTone(988, 220);
                mainHandler.postDelayed(new TaskRunner(this, (byte) 27), 260);
            }
            lastPhase = 23;
            ((ToolActivity) getContext()).setKeepScreenOn(false);
            mainHandler.removeCallbacks(tickRunnable);
            return;
        }

        pauseButton.setVisibility(View.VISIBLE);
        skipButton.setVisibility(View.VISIBLE);

        // The warm-up shows exercise 0, and exercise phase 2k shows exercise k. Rest phase 2k+1
        // shows the upcoming exercise k+1; for example, phase 5 maps to index 3.
        int exerciseIndex = phase < 0 ? 0 : (phase % 2 == 0 ? phase / 2 : phase / 2 + 1);
        boolean isResting = phase < 0 || phase % 2 == 1;
        
        // Moving to a new exercise resets the ring's elapsedTime and redraws it. Staying on the
        // same exercise leaves its animation running.
        if (exerciseIndex != ringView.mode) {
            ringView.mode = exerciseIndex;
            ringView.elapsedTime = 0;
            ringView.invalidate();
        }
        ringView.halfSpeed = isResting;
        
        titleText.setText(phase < 0 ? context.getString(R.string.ap_workout_get_ready) : context.getString(isResting ? R.string.ap_seven_rest_next : R.string.ap_seven_go));
        exerciseText.setText(exerciseNameIds[exerciseIndex]);
        
        timerText.setText(String.valueOf(remainSeconds));
        
        hintText.setText(context.getString(R.string.ap_seven_of, exerciseIndex + 1, EXERCISE_COUNT));
        
        // The bar fills only during exercises: with 20000 ms left of 30000 it is 1 - 20000/30000 ≈
        // 0.33. The warm-up and rests show 0.
        float progress = isResting ? 0f : 1f - (float) remaining[1] / remaining[2];
        progressBar.setProgress(progress, exerciseIndex);

        if (state == STATE_RUNNING) {
            // Within the same phase, or on the first refresh after resume (lastPhase -2), the
            // short 660 tone plays once on each of the last three seconds. It does not play when
            // lastSecond is still -1. A phase change plays the long tone instead: 523 when
            // entering the warm-up or a rest, 880 when an exercise starts.
            if (lastPhase == -2 || lastPhase == phase) {
                if (remainSeconds != lastSecond && remainSeconds <= 3 && remainSeconds > 0 && lastSecond != -1) {
                    soundPlayer.playTone(660, 130);
                }
            } else {
                soundPlayer.playTone(isResting ? 523 : 880, 450);
            }
        }

        lastPhase = phase;
        lastSecond = remainSeconds;
    }

    @Override
    public final void resume() {
        // lastSecond -1 silences the countdown tone on the next refresh. For a running session,
        // lastPhase -2 makes that refresh treat the current phase as already known, so no
        // phase-change tone plays on returning.
        running = true;
        ringView.animating = true;
        ringView.postInvalidateOnAnimation();
        lastSecond = -1;
        if (getState() == STATE_RUNNING) {
            lastPhase = -2;
            updateTicker(true);
        }
        refreshUi();
    }

    @Override
    public final void pause() {
        running = false;
        ringView.animating = false;
        mainHandler.removeCallbacks(tickRunnable);
        // During a configuration change the state is left as running, so the stored start time
        // carries the workout into the recreated panel. Otherwise the elapsed time is frozen under
        // KEY_PAUSED. elapsedMillis() still sees the running state here because editor changes
        // take effect only at apply().
        if (getState() == STATE_RUNNING && !((ToolActivity) getContext()).isChangingConfigurations()) {
            prefs.edit().putInt(KEY_STATE, STATE_PAUSED).putLong(KEY_PAUSED, elapsedMillis()).apply();
        }
        ((ToolActivity) getContext()).setKeepScreenOn(false);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Turns sound off and shuts down the player's executor; the cast requires that executor to
        // be an ExecutorService.
        soundPlayer.enabled = false;
        ((ExecutorService) soundPlayer.executor).shutdownNow();
    }
}
