/*
 * Runs a tap counter for a chosen phrase, storing everything in the "app_tasbih" preferences. The
 * keys are the phrase index, a running count per phrase, the target, the haptics flag, "d"+dayKey
 * daily totals and "p"+dayKey+"_"+phrase per-phrase daily totals. The constructor restores state,
 * builds phrase chips, phrase text, the bead view, target and undo/reset controls and a seven-day
 * history. The layout is side by side in landscape and a column in portrait. Each bead tap goes
 * through onBeadTapped, which persists the counters and signals targets. It then reruns
 * refreshPhrase and refreshHistory to redraw the text and history.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

public final class TasbihCounter extends BaseToolPanel {

    /**
     * Each row holds the text for arabicView, then the label shown on its chip, in
     * transliterationView and in the bead description. Rows are indexed by phraseIndex, parallel
     * to PHRASE_IDS.
     */
    public static final String[][] PHRASES = {
            {"\u0633\u064F\u0628\u0652\u062D\u064E\u0627\u0646\u064E \u0671\u0644\u0644\u064E\u0651\u0670\u0647\u0650", "SubhanAllah"},
            {"\u0671\u0644\u0652\u062D\u064E\u0645\u0652\u062F\u064F \u0644\u0650\u0644\u064E\u0651\u0670\u0647\u0650", "Alhamdulillah"},
            {"\u0671\u0644\u0644\u064E\u0651\u0670\u0647\u064F \u0623\u064E\u0643\u0652\u0628\u064E\u0631\u064F", "Allahu Akbar"},
            {"\u0644\u064E\u0627 \u0625\u0650\u0644\u064E\u0670\u0647\u064E \u0625\u0650\u0644\u064E\u0651\u0627 \u0671\u0644\u0644\u064E\u0651\u0670\u0647\u064F", "La ilaha illallah"},
            {"\u0623\u064E\u0633\u0652\u062A\u064E\u063A\u0652\u0641\u0650\u0631\u064F \u0671\u0644\u0644\u064E\u0651\u0670\u0647\u064E", "Astaghfirullah"},
            {"\u0671\u0644\u0644\u064E\u0651\u0670\u0647\u064F\u0645\u064E\u0651 \u0635\u064E\u0644\u0650\u0651 \u0639\u064E\u0644\u064E\u0649\u0670 \u0645\u064F\u062D\u064E\u0645\u064E\u0651\u062F\u064D", "Allahumma salli ala Muhammad"},
    };

    /**
     * Meaning strings in the same order as PHRASES; both arrays must keep equal length and order.
     */
    public static final int[] PHRASE_IDS = {
            R.string.ap_tasbih_m_subhan, R.string.ap_tasbih_m_hamd, R.string.ap_tasbih_m_akbar,
            R.string.ap_tasbih_m_tahlil, R.string.ap_tasbih_m_istighfar, R.string.ap_tasbih_m_salawat,
    };

    /**
     * findTargetIndex matches only the first three entries. A target of 0 means no target, shown
     * as the infinity label.
     */
    public static final int[] TARGETS = {33, 99, 100, 0};

    public final SharedPreferences prefs;
    public final LinearLayout beadRow;
    public final TextView arabicView;
    public final TextView transliterationView;
    public final TextView meaningView;
    public final TasbihView beadView;
    public final Notifier targetSpinner;
    public final TextView todayTotalView;
    public final LinearLayout historyList;

    public int phraseIndex;
    public int target;
    public boolean hapticsEnabled;
    /**
     * Running count for the current phrase, stored under "count" plus phraseIndex.
     */
    public int count;

    public TasbihCounter(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("app_tasbih", ToolActivity.MODE_PRIVATE);
        // Bounds 0 and PHRASES.length - 1 are passed so the stored value indexes PHRASES and
        // PHRASE_IDS.
        phraseIndex = PrefsHelper.getClampedInt(prefs, "phrase", 0, PHRASES.length - 1, 0);
        // Counts are stored per phrase, so switching phrases restores that phrase's own count.
        count = prefs.getInt("count" + phraseIndex, 0);
        target = prefs.getInt("target", 33);
        hapticsEnabled = prefs.getBoolean("haptics", true);

        boolean landscape = LayoutFactory.isLandscape(activity);
        ViewGroup content = ColorUtil.createScrollContent(this);

        HorizontalScrollView phraseBar = new HorizontalScrollView(activity);
        phraseBar.setHorizontalScrollBarEnabled(false);
        beadRow = new LinearLayout(activity);
        phraseBar.addView(beadRow);
        for (int i = 0; i < PHRASES.length; i++) {
            // The chip for the saved phrase starts selected, and each click listener carries its
            // chip's index.
            TextView chip = DayChip.createButton(activity, PHRASES[i][1], i == phraseIndex);
            chip.setMinHeight(dp(44));
            chip.setOnClickListener(new ActionClickListener5(this, i, (byte) 27));
            LinearLayout.LayoutParams chipParams =
                    new LinearLayout.LayoutParams(-2, -2);
            chipParams.setMargins(0, dp(4), dp(8), dp(4));
            beadRow.addView(chip, chipParams);
        }
        content.addView(phraseBar);

        LinearLayout phraseText = new LinearLayout(activity);
        phraseText.setOrientation(LinearLayout.VERTICAL);
        phraseText.setGravity(Gravity.CENTER_HORIZONTAL);
        arabicView = ViewFactory2.createText(activity, 30, R.color.tg_text_primary, false);
        arabicView.setGravity(Gravity.CENTER);
        arabicView.setPadding(0, dp(6), 0, 0);
        transliterationView = ViewFactory2.createText(activity, 16, R.color.tg_text_primary, true);
        transliterationView.setGravity(Gravity.CENTER);
        meaningView = ViewFactory2.createText(activity, 13, R.color.tg_text_secondary, false);
        meaningView.setGravity(Gravity.CENTER);
        phraseText.addView(arabicView);
        phraseText.addView(transliterationView);
        phraseText.addView(meaningView);

        beadView = new TasbihView(this, activity);
        int screenW = activity.getResources().getDisplayMetrics().widthPixels;
        int screenH = activity.getResources().getDisplayMetrics().heightPixels;
        // Landscape sizes by height, portrait by width, capped at dp(400) or dp(420) and floored
        // at dp(180). For example, portrait width dp(360) gives dp(328), while landscape height
        // dp(360) gives dp(160), raised to dp(180).
        int beadSize = landscape
                ? Math.min(screenH - dp(200), dp(400))
                : Math.min(screenW - dp(32), dp(420));
        beadSize = Math.max(beadSize, dp(180));

        ViewGroup controls = LayoutFactory.linearLayout(activity, LinearLayout.VERTICAL);

        // Label slots 0 to 2 are presets, 3 is custom and 4 is no target, matching
        // findTargetIndex.
        String[] labels = {"33", "99", "100", activity.getString(R.string.ap_tasbih_custom), "\u221e"};
        targetSpinner = new Notifier(activity, labels, findTargetIndex(), new TargetSelectListener(this, (byte) 0));
        // Runs only after targetSpinner is assigned, since it relabels the spinner's custom slot.
        syncTargetLabel();

        controls.addView(ViewFactory2.createHeader(activity, activity.getString(R.string.ap_tasbih_target)));
        controls.addView(targetSpinner);
        controls.addView(ColorUtil.createButtonRow(activity,
                ColorUtil.createOutlinedButton(activity, activity.getString(R.string.ap_tasbih_undo), new UndoResetListener(this, (byte) 0)),
                ColorUtil.createOutlinedButton(activity, activity.getString(R.string.ap_tasbih_reset), new UndoResetListener(this, (byte) 1))));

        LinearLayout hapticRow = ViewFactory2.createCard(activity);
        ColorUtil.addSwitchRow(hapticRow, activity.getString(R.string.ap_tasbih_haptics),
                hapticsEnabled, new CheckedChangeHandler(this, (byte) 8));
        controls.addView(hapticRow);

        controls.addView(ViewFactory2.createHeader(activity, activity.getString(R.string.ap_tasbih_today)));
        LinearLayout todayBlock = ViewFactory2.createCard(activity);
        todayTotalView = ViewFactory2.addRow(todayBlock, activity.getString(R.string.ap_tasbih_today_total));
        historyList = new LinearLayout(activity);
        historyList.setOrientation(LinearLayout.VERTICAL);
        todayBlock.addView(historyList);
        controls.addView(todayBlock);

        // Responsive layout: bead left / UI right on landscape, column on portrait
        if (landscape) {
            LinearLayout row = MathUtil.createRow(activity, Gravity.TOP);
            row.addView(beadView, new LinearLayout.LayoutParams(beadSize, beadSize));
            LinearLayout rightSide = new LinearLayout(activity);
            rightSide.setOrientation(LinearLayout.VERTICAL);
            rightSide.setPadding(dp(12), 0, 0, 0);
            rightSide.addView(phraseText);
            rightSide.addView(controls);
            MathUtil.addWeighted(0, -2, 1, row, rightSide);
            content.addView(row);
        } else {
            content.addView(phraseText);
            LinearLayout.LayoutParams centered =
                    new LinearLayout.LayoutParams(beadSize, beadSize);
            centered.gravity = Gravity.CENTER_HORIZONTAL;
            content.addView(beadView, centered);
            content.addView(controls);
        }

        // Called last because both write into views created above.
        refreshPhrase();
        refreshHistory();
    }

    public final void refreshPhrase() {
        arabicView.setText(PHRASES[phraseIndex][0]);
        transliterationView.setText(PHRASES[phraseIndex][1]);
        meaningView.setText(PHRASE_IDS[phraseIndex]);
        // The description includes the current count, so it is rebuilt after every tap.
        beadView.setContentDescription(getContext().getString(
                R.string.ap_tasbih_bead_desc, PHRASES[phraseIndex][1], count));
    }

    public final void refreshHistory() {
        Context context = getContext();
        LocalDate today = LocalDate.now();
        // Uses the locale's grouping, so 1234 shows as "1,234" in an English locale.
        String totalText = String.format(Locale.getDefault(),
                "%,d", prefs.getInt("d" + ColorUtil.dayKey(today), 0));
        todayTotalView.setText(totalText);

        historyList.removeAllViews();
        int[] dayTotals = new int[7];
        // Starting at 1 avoids dividing by zero when every day is 0, giving empty bars. For
        // example, totals 50 and 200 give bars of 0.25 and 1.0.
        int maxValue = 1;
        for (int i = 0; i < 7; i++) {
            dayTotals[i] = prefs.getInt("d" + ColorUtil.dayKey(today.minusDays(i)), 0);
            maxValue = Math.max(maxValue, dayTotals[i]);
        }
        for (int i = 0; i < 7; i++) {
            LocalDate day = today.minusDays(i);
            LinearLayout row = StringFormatter.createRow(context, Gravity.CENTER_VERTICAL);
            row.setPadding(0, dp(3), 0, dp(3));

            TextView dayName = ViewFactory2.createText(context, 13, R.color.tg_text_secondary, false);
            // Row 0 is today, labeled with a string; earlier rows show short weekday names.
            dayName.setText(i == 0 ? context.getString(R.string.ap_tasbih_day_today) :
                    day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.getDefault()));
            row.addView(dayName, new LinearLayout.LayoutParams(dp(64), -2));

            DayBarView bar = new DayBarView(dayTotals[i] / (float) maxValue, context);
            row.addView(bar, new LinearLayout.LayoutParams(0, dp(10), 1));

            // This local TextView named count hides the int field inside the loop.
            TextView count = ViewFactory2.createText(context, 13, R.color.tg_text_primary, true);
            count.setGravity(Gravity.END);
            count.setText(String.format(Locale.getDefault(),
                    "%,d", dayTotals[i]));
            row.addView(count, new LinearLayout.LayoutParams(dp(64), -2));
            historyList.addView(row);
        }

        // Removes the day exactly 31 days back, its total and every per-phrase key, in one apply.
        // This runs on each refresh.
        LocalDate stale = today.minusDays(31);
        if (prefs.contains("d" + ColorUtil.dayKey(stale))) {
            SharedPreferences.Editor editor = prefs.edit().remove("d" + ColorUtil.dayKey(stale));
            for (int phrase = 0; phrase < PHRASES.length; phrase++) {
                editor.remove("p" + ColorUtil.dayKey(stale) + "_" + phrase);
            }
            editor.apply();
        }
    }

    public final void onBeadTapped() {
        count++;
        int dayKey = ColorUtil.dayKey(LocalDate.now());
        // One editor updates all three counters. The read values come from the preferences'
        // current in-memory state.
        prefs.edit()
                .putInt("count" + phraseIndex, count)
                .putInt(StringFormatter.concat("d", dayKey),
                        prefs.getInt("d" + dayKey, 0) + 1)
                .putInt(Interpolator3.newBuilder("p", dayKey, "_").append(phraseIndex).toString(),
                        prefs.getInt(Interpolator3.newBuilder("p", dayKey, "_").append(phraseIndex).toString(), 0) + 1)
                .apply();

        // target > 0 skips the infinite setting and guards the modulo against zero. For example,
        // target 33 fires at counts 33, 66 and 99.
        boolean targetReached = target > 0 && count % target == 0;
        if (targetReached) {
            Vibrator vibrator;
            // From API 31 the vibrator comes from VibratorManager; earlier versions ask for
            // Vibrator directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                VibratorManager manager =
                        (VibratorManager) getContext().getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
                vibrator = manager == null ? null : manager.getDefaultVibrator();
            } else {
                vibrator = getContext().getSystemService(Vibrator.class);
            }
            if (vibrator != null && vibrator.hasVibrator()) {
                // Timings start with an off period: no delay, 180 ms on, 120 ms off, 180 ms on. A
                // repeat of -1 plays it once. This pulse ignores hapticsEnabled.
                vibrator.vibrate(VibrationEffect.createWaveform(new long[]{0, 180, 120, 180}, -1));
            }
        } else if (hapticsEnabled) {
            beadView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        }
        ValueAnimator animator = beadView.animator;
        // Cancel, then resetting progress to 0, restarts the bead animation from the beginning on
        // every tap.
        animator.cancel();
        beadView.progressFraction = 0.0F;
        animator.start();
        refreshPhrase();
        refreshHistory();
    }

    /**
     * Returns 0 to 2 for a preset match, 4 for target 0 and 3 for any other value. For example, 99
     * gives 1 and 50 gives 3.
     */
    public final int findTargetIndex() {
        for (int i = 0; i < 3; i++) {
            if (TARGETS[i] == target) return i;
        }
        return target == 0 ? 4 : 3;
    }

    /**
     * Slot 3 shows the custom number itself when the target is custom, such as "50"; otherwise it
     * shows the generic custom label.
     */
    public final void syncTargetLabel() {
        int index = findTargetIndex();
        ((TextView) targetSpinner.getChildAt(3)).setText(
                index == 3 ? String.valueOf(target) :
                        getContext().getString(R.string.ap_tasbih_custom));
    }

}
