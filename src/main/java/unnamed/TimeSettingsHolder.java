package unnamed;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.system.launcher.ios14.R;
import com.calroro.os14launcher.tools.ToolActivity;

import java.text.DateFormat;
import java.util.Date;

/**
 * The time calculator: a duration (millis) set on hour, minute and second pickers, stepped up or
 * down by a chosen interval (intervalMillis, picked from minute presets), and the clock time it
 * ends at when started now.
 */
public final class TimeSettingsHolder extends BaseToolPanel {

    public static final int[] STEP_MINUTES = {1, 5, 10, 15, 30, 60};

    /** The duration shown on the pickers. */
    public long millis;
    /** The step the plus and minus buttons add or take away. */
    public long intervalMillis = 15 * 60000L;
    public final TextView resultView;
    public final FileTaskRunner showPickers;

    public TimeSettingsHolder(ToolActivity activity) {
        super(activity);
        LinearLayout column = ParcelWriter.createColumn(activity);
        column.setPadding(dp(16f), dp(16f), dp(16f), dp(16f));
        addView(column);

        LinearLayout pickers = ParcelWriter.createRow(activity);
        pickers.setGravity(Gravity.CENTER);
        NumberPicker hours = picker(activity, 23);
        NumberPicker minutes = picker(activity, 59);
        NumberPicker seconds = picker(activity, 59);
        pickers.addView(hours);
        pickers.addView(minutes);
        pickers.addView(seconds);
        column.addView(pickers);
        showPickers = new FileTaskRunner(this, hours, minutes, seconds, (byte) 4);
        NumberPicker.OnValueChangeListener onChange = (p, oldValue, newValue) -> {
            millis = ((hours.getValue() * 60L + minutes.getValue()) * 60L + seconds.getValue()) * 1000L;
            showResult();
        };
        hours.setOnValueChangedListener(onChange);
        minutes.setOnValueChangedListener(onChange);
        seconds.setOnValueChangedListener(onChange);

        TextView stepTitle = ViewFactory2.createText(activity, 14f, R.color.tg_text_primary, true);
        stepTitle.setText(R.string.tl_timecalc_step);
        column.addView(stepTitle);
        LinearLayout steps = ParcelWriter.createRow(activity);
        for (int m : STEP_MINUTES) {
            TextView chip = ParcelWriter.createButton(activity, activity.getString(R.string.tl_timecalc_minutes, m), null);
            chip.setOnClickListener(new ActionClickListener6(this, showPickers, m, (byte) 14));
            steps.addView(chip);
        }
        column.addView(steps);

        LinearLayout buttons = ParcelWriter.createRow(activity);
        buttons.addView(ParcelWriter.createButton(activity, activity.getString(R.string.tl_timecalc_minus), v -> step(-1)));
        buttons.addView(ParcelWriter.createButton(activity, activity.getString(R.string.tl_timecalc_plus), v -> step(1)));
        buttons.addView(ParcelWriter.createButton(activity, activity.getString(R.string.tl_timecalc_clear), v -> {
            millis = 0;
            showPickers.run();
            showResult();
        }));
        column.addView(buttons);

        resultView = ViewFactory2.createText(activity, 18f, R.color.tg_text_primary, false);
        resultView.setPadding(0, dp(16f), 0, 0);
        column.addView(resultView);
        showResult();
    }

    private static NumberPicker picker(ToolActivity activity, int max) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        return picker;
    }

    /** Adds (direction 1) or takes away (-1) one interval; the duration never goes below zero. */
    public void step(int direction) {
        millis = Math.max(0L, millis + direction * intervalMillis);
        showPickers.run();
        showResult();
    }

    public void showResult() {
        long seconds = millis / 1000;
        String ends = DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(System.currentTimeMillis() + millis));
        resultView.setText(getContext().getString(R.string.tl_timecalc_result,
                seconds / 3600, (seconds / 60) % 60, seconds % 60, intervalMillis / 60000L, ends));
    }
}
