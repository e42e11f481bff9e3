/*
 * Builds a guided breathing screen: a scrollable column holding a countdown circle with a start
 * button and result line, chips for the breathing pattern and session length, four number fields
 * for a custom pattern, and sound and vibration toggles. Choices are read from the
 * "tool_breathing" preferences, and each listener receives the preference key or option value it
 * belongs to. finishSession ends a session: it clears the running flag, removes the pending tick
 * from circleView and reports cycles and time. release ends a running session and frees any audio
 * tracks.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.Locale;

public final class BreathingTool extends ToolPage {
    /**
     * Preset phase lengths in seconds, ordered in, hold, out, hold to match PHASE_LABELS; a zero
     * gives that phase no time, as in the 4-7-8 row. Only three rows exist, so pattern index 3,
     * the custom choice, has no preset here.
     */
    public static final int[][] PATTERNS = {{4, 4, 4, 4}, {4, 7, 8, 0}, {5, 0, 5, 0}};
    public static final int[] PATTERN_LABELS = {R.string.tl_breathing_box,
            R.string.tl_breathing_478, R.string.tl_breathing_calm, R.string.tl_breathing_custom};
    /**
     * Session lengths in minutes offered as chips; a stored minutes value not in this list leaves
     * no chip selected.
     */
    public static final int[] MINUTE_OPTIONS = {1, 2, 3, 5, 10};
    public static final int[] PHASE_LABELS = {R.string.tl_breathing_in,
            R.string.tl_breathing_hold, R.string.tl_breathing_out, R.string.tl_breathing_hold};
    public static final int[] TONE_FREQUENCIES = {392, 330, 262};

    public final SharedPreferences prefs;
    public final CountdownLabel circleView;
    public final TextView startButton;
    public final TextView resultView;
    public final CheckboxFactory patternGroup;
    public final CheckboxFactory lengthGroup;
    public final CheckBox soundCheck;
    public final CheckBox vibrateCheck;
    public final LinearLayout customPanel;
    /**
     * One field per phase, in the same in, hold, out, hold order as the PATTERNS rows.
     */
    public final EditText[] inputs = new EditText[4];
    public int patternIndex;
    public int minutes;
    /**
     * Active phase lengths used by cycleDurationMs; the field starts as the box preset whatever
     * patternIndex was loaded.
     */
    public int[] pattern = PATTERNS[0];
    public boolean running;
    public long startTime;
    /**
     * Starts at -1, outside the phase indices 0 to 3 used by PHASE_LABELS.
     */
    public int currentPhase = -1;
    public long lastTick = -1;
    public AudioTrack[] tracks;
    public final TaskRunner3 tickRunnable = new TaskRunner3(this, (byte) 10);


    public BreathingTool(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("tool_breathing", Context.MODE_PRIVATE);
        // The helper is given bounds 0 and 3 and default 0, the four indices of PATTERN_LABELS;
        // minutes below has no such bound and defaults to 3.
        patternIndex = PrefsHelper.getClampedInt(prefs, "pattern", 0, 3, 0);
        minutes = prefs.getInt("minutes", 3);

        ScrollView scroll = new ScrollView(activity);
        LinearLayout body = LayoutFactory.linearLayout(activity, LinearLayout.VERTICAL);
        body.setPadding(dp(16), dp(4), dp(16), dp(24));
        scroll.addView(body);
        addView(scroll);
        ThemeStyler.applyThemeOnLayout(this);

        LinearLayout heroBlock = ViewFactory2.createCard(activity);
        heroBlock.setGravity(Gravity.CENTER_HORIZONTAL);
        body.addView(heroBlock);

        circleView = new CountdownLabel(activity);
        heroBlock.addView(circleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttonRow = new LinearLayout(activity);
        buttonRow.setGravity(Gravity.CENTER);
        buttonRow.setPadding(0, dp(8), 0, dp(8));
        startButton = ParcelWriter.createButton(activity,
                activity.getString(R.string.tl_breathing_start), new ActionListener2(this, (byte) 3));
        buttonRow.addView(startButton);
        heroBlock.addView(buttonRow);

        resultView = ViewFactory2.createText(activity, 15, R.color.tg_text_primary, false);
        resultView.setGravity(Gravity.CENTER);
        resultView.setPadding(0, 0, 0, dp(8));
        resultView.setVisibility(View.GONE);
        heroBlock.addView(resultView);

        body.addView(ViewFactory2.createHeader(activity,
                activity.getString(R.string.tl_breathing_pattern)));
        patternGroup = new CheckboxFactory(activity);
        patternGroup.setPadding(0, dp(6), 0, dp(6));
        body.addView(patternGroup);

        customPanel = ViewFactory2.createCard(activity);
        int[] phaseLabels = {R.string.tl_breathing_in, R.string.tl_breathing_hold,
                R.string.tl_breathing_out, R.string.tl_breathing_hold};
        String[] customKeys = {"c_in", "c_hold1", "c_out", "c_hold2"};
        // Defaults for the four custom fields, used until a value is stored under the matching
        // key.
        int[] customDefaults = {4, 2, 6, 0};
        LinearLayout fieldRow = new LinearLayout(activity);
        for (int i = 0; i < 4; i++) {
            LinearLayout column = LayoutFactory.linearLayout(activity, LinearLayout.VERTICAL);
            column.setPadding(0, dp(6), dp(6), 0);
            TextView label = ViewFactory2.createText(activity, 12, R.color.tg_text_secondary, false);
            label.setText(phaseLabels[i]);
            label.setMaxLines(2);
            column.addView(label);
            EditText field = new EditText(activity);
            field.setInputType(InputType.TYPE_CLASS_NUMBER);
            field.setSingleLine(true);
            field.setTextColor(activity.getColor(R.color.tg_text_primary));
            field.setText(String.valueOf(prefs.getInt(customKeys[i], customDefaults[i])));
            String key = customKeys[i];
            // Each watcher is given this field's own key from customKeys.
            field.addTextChangedListener(new FieldTextWatcher(this, key, (byte) 0));
            inputs[i] = field;
            column.addView(field);
            // Zero width with weight 1 splits the row into four equal columns whatever the label
            // lengths.
            fieldRow.addView(column, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        customPanel.addView(fieldRow);
        TextView hint = ViewFactory2.createText(activity, 12, R.color.tg_text_secondary, false);
        hint.setText(R.string.tl_breathing_custom_note);
        hint.setPadding(0, 0, 0, dp(8));
        customPanel.addView(hint);
        body.addView(customPanel);

        body.addView(ViewFactory2.createHeader(activity,
                activity.getString(R.string.tl_breathing_length)));
        lengthGroup = new CheckboxFactory(activity);
        lengthGroup.setPadding(0, dp(6), 0, dp(6));
        body.addView(lengthGroup);

        LinearLayout toggleRow = ViewFactory2.createCard(activity);
        body.addView(toggleRow);
        soundCheck = createCheckBox(activity, toggleRow, R.string.tl_breathing_sound, "sound");
        vibrateCheck = createCheckBox(activity, toggleRow, R.string.tl_breathing_vibrate, "vibrate");

        body.addView(ViewFactory2.createHint(activity,
                activity.getString(R.string.tl_breathing_note)));

        // Chips are built only after customPanel exists, because buildPatternOptions sets its
        // visibility.
        buildPatternOptions();
        buildLengthOptions();
        circleView.update(0f, activity.getString(R.string.tl_breathing_ready), "");
    }

    @Override
    public final void release() {
        // A running session is ended as stopped, not completed, so no completion vibration fires
        // while the page is released.
        if (running) {
            finishSession(false);
        }
        if (tracks != null) {
            for (AudioTrack track : tracks) {
                if (track != null) {
                    track.release();
                }
            }
            // Clearing the array makes a second release call skip the loop.
            tracks = null;
        }
    }

    // Length of one full breathing cycle (all four phases).
    public final long cycleDurationMs() {
        // Seconds are summed and scaled once: box 4+4+4+4 gives 16000 ms and 4-7-8 gives 19000 ms.
        // The sum must be positive before finishSession runs, since it divides elapsed time by
        // this value and zero would throw ArithmeticException.
        return (pattern[0] + pattern[1] + pattern[2] + pattern[3]) * 1000L;
    }


    public final void finishSession(boolean completed) {
        // Elapsed time is taken on the uptimeMillis clock before any state changes, so startTime
        // has to come from that same clock.
        long elapsed = SystemClock.uptimeMillis() - startTime;
        running = false;
        // Removing the pending tick from circleView's queue stops further updates once the session
        // has ended.
        circleView.removeCallbacks(tickRunnable);
        setKeepScreenOn(false);
        startButton.setText(R.string.tl_breathing_start);

        // Only whole cycles count. With the box pattern, 185000 ms elapsed gives 11 cycles; a
        // completed session shows 176000 ms as 2:56, while a stopped one shows the raw 3:05.
        long cycles = elapsed / cycleDurationMs();
        long displayTimeMs = completed ? cycles * cycleDurationMs() : elapsed;
        long displaySec = displayTimeMs / 1000;
        String timeText = String.format(Locale.getDefault(), "%d:%02d", displaySec / 60, displaySec % 60);
        String message = getContext().getString(completed ? R.string.tl_breathing_done : R.string.tl_breathing_stopped,
                (int) cycles, timeText);
        resultView.setText(message);
        resultView.setVisibility(View.VISIBLE);
        circleView.update(0f, getContext().getString(
                completed ? R.string.tl_breathing_well_done : R.string.tl_breathing_ready), "");

        // Vibration follows only a completed session, and only when the vibrate box is ticked.
        if (completed && vibrateCheck.isChecked()) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                // The waveform starts at once, vibrates 80 ms, pauses 120 ms and vibrates 80 ms;
                // repeat index -1 plays it a single time.
                vibrator.vibrate(VibrationEffect.createWaveform(new long[]{0, 80, 120, 80}, -1));
            }
        }
    }

    public final CheckBox createCheckBox(ToolActivity activity, LinearLayout parent, int textRes, String prefKey) {
        CheckBox checkBox = new CheckBox(activity);
        checkBox.setText(textRes);
        checkBox.setTextColor(activity.getColor(R.color.tg_text_primary));
        // Unchecked unless true is stored under prefKey; the listener receives the same key.
        checkBox.setChecked(prefs.getBoolean(prefKey, false));
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, prefKey, (byte) 0));
        parent.addView(checkBox);
        return checkBox;
    }

    public final void buildPatternOptions() {
        // Clearing first lets this be called again without duplicating chips.
        patternGroup.removeAllViews();
        for (int i = 0; i < 4; i++) {
            // Only the chip at patternIndex is drawn selected; its listener gets index i with tag
            // 0, while length chips pass the minute value with tag 1.
            patternGroup.addView(ParcelWriter.chip(getContext(),
                    getContext().getString(PATTERN_LABELS[i]), i == patternIndex, new OptionListener(this, i, (byte) 0)));
        }
        // The custom fields are only shown for the custom pattern.
        customPanel.setVisibility(patternIndex == 3 ? View.VISIBLE : View.GONE);
    }

    public final void buildLengthOptions() {
        lengthGroup.removeAllViews();
        for (int option : MINUTE_OPTIONS) {
            // The minute value is formatted into the label resource, and the chip equal to minutes
            // is selected.
            lengthGroup.addView(ParcelWriter.chip(getContext(),
                    getContext().getString(R.string.tl_breathing_minutes, option),
                    option == minutes, new OptionListener(this, option, (byte) 1)));
        }
    }
}
