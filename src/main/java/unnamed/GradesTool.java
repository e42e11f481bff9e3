/*
 * Calculates a credit-weighted grade average over up to forty course rows, and the average still
 * needed in further credits to reach a wanted value, on one of four grade scales. The constructor
 * reads the rows, the scale index and the target inputs from the "tool_grades" preferences, builds
 * a scrolling panel, and then calls rebuildRows. rebuildRows recreates one card per entry of rows
 * and ends in recalculate. recalculate parses every row and refills both the summary card and the
 * target result card. saveRows writes rows back as JSON under the same keys the constructor reads.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Grade point average calculator with an estimate of the grade needed for a target average. */
public final class GradesTool extends BaseToolPanel {

    /**
     * Upper bound on rows. It is applied both when loading saved rows and when enabling the add
     * button in rebuildRows.
     */
    private static final int MAX_ROWS = 40;

    /** Grade scales the calculator switches between (index ↔ maximum average value). */
    public static final double[] SCALE_MAXES = {4.0, 5.0, 10.0, 100.0};

    /**
     * Tab labels in the same order as SCALE_MAXES, so a tab index doubles as scaleIndex.
     */
    public static final int[] SCALE_LABELS = {
            R.string.tl_grades_scale4, R.string.tl_grades_scale5,
            R.string.tl_grades_scale10, R.string.tl_grades_scale100};

    /** Letter grades of scale 0, in the US convention with plus/minus grades. */
    public static final String[] LETTER_GRADES =
            {"A+", "A", "A-", "B+", "B", "B-", "C+", "C", "C-", "D+", "D", "D-", "F"};
    /**
     * Points for the entry of LETTER_GRADES at the same index; A+ and A both give 4.0, and F gives
     * 0.0.
     */
    public static final double[] GRADE_POINTS =
            {4.0, 4.0, 3.7, 3.3, 3.0, 2.7, 2.3, 2.0, 1.7, 1.3, 1.0, 0.7, 0.0};

    public final SharedPreferences prefs;
    /**
     * In-memory course data. The row views are rebuilt from it and saveRows persists it, so it,
     * not the EditTexts, is what the calculation reads.
     */
    public final ArrayList<GradeRow> rows = new ArrayList<>();
    /**
     * Index into SCALE_MAXES, SCALE_LABELS and the hint array used at the end of the constructor.
     */
    public int scaleIndex;

    public final LinearLayout rowsLayout;
    public final LinearLayout summaryLayout;
    public final TextView hintView;
    public final TextView addButton;
    public final EditText targetInput;
    public final EditText moreInput;
    public final LinearLayout resultLayout;

    /**
     * Order matters here: rows and scaleIndex are loaded first, then every final view field is
     * assigned, and only then does rebuildRows run. rebuildRows and recalculate read rowsLayout,
     * addButton, summaryLayout, targetInput, moreInput and resultLayout.
     */
    public GradesTool(final ToolActivity toolActivity) {
        super(toolActivity);
        final SharedPreferences prefs = this.prefs =
                toolActivity.getSharedPreferences("tool_grades", Context.MODE_PRIVATE);
        // The stored scale is clamped to a valid index from 0 to 3 and defaults to 0 when absent.
        scaleIndex = PrefsHelper.getClampedInt(prefs, "scale", 0, SCALE_MAXES.length - 1, 0);
        rows.clear();
        try {
            // Saved rows are a JSON array of objects with keys "n", "c" and "g", and optString
            // yields "" for a missing key. Entries beyond the fortieth are dropped, and a
            // malformed entry ends the loop while keeping the rows read so far.
            final JSONArray json = new JSONArray(prefs.getString("rows", "[]"));
            for (int i = 0; i < json.length() && i < MAX_ROWS; i++) {
                final JSONObject o = json.getJSONObject(i);
                final GradeRow row = new GradeRow();
                row.name = o.optString("n");
                row.credits = o.optString("c");
                row.grade = o.optString("g");
                rows.add(row);
            }
        } catch (final JSONException ignored) {
        }
        // At least two rows are always shown; for example, a single saved row gets one blank row
        // appended.
        while (rows.size() < 2) {
            rows.add(new GradeRow());
        }

        final ScrollView scroll = new ScrollView(toolActivity);
        final LinearLayout panel = LayoutFactory.linearLayout(toolActivity, LinearLayout.VERTICAL);
        final int side = dp(16), top = dp(4), bottom = dp(24);
        final int wide = toolActivity.getResources().getConfiguration().screenWidthDp;
        // On screens wider than 720dp, the side padding centres a 680dp column: at 800dp each side
        // gets dp(60). Narrower screens use 16dp.
        final int sidePx = wide > 720 ? dp((wide - 680) / 2f) : side;
        panel.setPadding(sidePx, top, sidePx, bottom);
        scroll.addView(panel);
        addView(scroll);

        panel.addView(CalcViews.createTabBar(toolActivity, CalcViews.getTexts(toolActivity, SCALE_LABELS),
                scaleIndex, new ScaleSelectListener(this, (byte) 1)));

        hintView = ViewFactory2.createHint(toolActivity, "");
        panel.addView(hintView);
        summaryLayout = ViewFactory2.createCard(toolActivity);
        panel.addView(summaryLayout);

        panel.addView(
                ViewFactory2.createHeader(toolActivity, toolActivity.getString(R.string.tl_grades_courses)));
        final LinearLayout header = new LinearLayout(toolActivity);
        final int end = dp(56); // compensates the row's remove column
        header.setPadding(dp(16), 0, end, 0);
        header.addView(createHeaderLabel(R.string.tl_grades_course),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        header.addView(createHeaderLabel(R.string.tl_grades_credits),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(createHeaderLabel(R.string.tl_grades_grade),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(header);

        rowsLayout = new LinearLayout(toolActivity);
        rowsLayout.setOrientation(LinearLayout.VERTICAL);
        panel.addView(rowsLayout);

        final LinearLayout rowButtons = new LinearLayout(toolActivity);
        rowButtons.setGravity(Gravity.CENTER);
        rowButtons.setPadding(0, dp(8), 0, 0);
        addButton = ColorUtil.createOutlinedButton(toolActivity, "+  " + toolActivity.getString(R.string.tl_grades_add),
                new ActionListener2(this, (byte) 15));
        rowButtons.addView(addButton,
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        final LinearLayout.LayoutParams dayLp =
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        dayLp.setMarginStart(dp(8));
        rowButtons.addView(ColorUtil.createOutlinedButton(toolActivity, toolActivity.getString(R.string.tl_grades_clear),
                new ActionClickListener2(this, toolActivity, (byte) 23)), dayLp);
        panel.addView(rowButtons);

        panel.addView(
                ViewFactory2.createHeader(toolActivity, toolActivity.getString(R.string.tl_grades_target_title)));
        final LinearLayout card = ViewFactory2.createCard(toolActivity);
        panel.addView(card);
        final int dec = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        targetInput = CalcViews.addLabeledEditText(card,
                toolActivity.getString(R.string.tl_grades_wanted), dec);
        moreInput = CalcViews.addLabeledEditText(card,
                toolActivity.getString(R.string.tl_grades_more_credits), dec);
        // Saved texts are restored before the watchers are attached, so setting them does not fire
        // those callbacks.
        targetInput.setText(prefs.getString("target", ""));
        moreInput.setText(prefs.getString("more", ""));
        CalcViews.addTextChangedCallback(targetInput, new TargetWatcher(this, (byte) 0));
        CalcViews.addTextChangedCallback(moreInput, new TargetWatcher(this, (byte) 1));
        resultLayout = ViewFactory2.createCard(toolActivity);
        panel.addView(resultLayout);

        panel.addView(ViewFactory2.createHint(toolActivity,
                toolActivity.getString(R.string.tl_grades_note)));

        // This array's order must match SCALE_MAXES. Because scaleIndex was clamped on load, the
        // lookup stays within its four entries.
        hintView.setText(new int[]{R.string.tl_grades_hint4, R.string.tl_grades_hint5,
                R.string.tl_grades_hint10, R.string.tl_grades_hint100}[scaleIndex]);
        rebuildRows();
    }

    /** Locale-specific number formatting with a maximum number of fraction digits. */
    public static String formatNumber(final double value, final int maxFractionDigits) {
        final NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setMaximumFractionDigits(maxFractionDigits);
        // Asking for two fraction digits also forces two, so 3.5 prints as "3.50". Other counts
        // drop trailing zeros, so 4.0 with one digit prints as "4". Grouping and the decimal
        // separator follow the default locale.
        format.setMinimumFractionDigits(maxFractionDigits == 2 ? 2 : 0);
        return format.format(value);
    }

    /** (Re)builds the course rows from the row data, then recalculates the results. */
    public final void rebuildRows() {
        // Each remove button is given its row index i at build time. After rows are added or
        // removed, the whole list must be rebuilt so those indices match rows again.
        final Context c = getContext();
        rowsLayout.removeAllViews();
        for (int i = 0; i < rows.size(); i++) {
            final GradeRow row = rows.get(i);
            final LinearLayout rowLayout = ViewFactory2.createCard(c);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setGravity(Gravity.CENTER_VERTICAL);
            rowLayout.setPadding(dp(12), dp(2), dp(4), dp(2));
            // The placeholder uses the 1-based row number.
            final EditText name = CalcViews.createEditText(c,
                    c.getString(R.string.tl_grades_course_hint, i + 1),
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            name.setTextSize(15f);
            name.setText(row.name);
            final EditText credits = CalcViews.createEditText(c, "3",
                    InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            credits.setTextSize(15f);
            credits.setText(row.credits);
            credits.setGravity(Gravity.CENTER);
            final EditText grade = CalcViews.createEditText(c, "–",
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                            | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            grade.setTextSize(15f);
            grade.setText(row.grade);
            grade.setGravity(Gravity.CENTER);
            // Each field gets a watcher bound to this row object and to its own EditText, tagged
            // 0, 1 or 2 for name, credits and grade.
            CalcViews.addTextChangedCallback(name, new RowFieldWatcher(this, row, name, (byte) 0));
            CalcViews.addTextChangedCallback(credits, new RowFieldWatcher(this, row, credits, (byte) 1));
            CalcViews.addTextChangedCallback(grade, new RowFieldWatcher(this, row, grade, (byte) 2));
            // The 2:1:1 weights match the header labels, so the columns line up under the header.
            rowLayout.addView(name,
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
            final LinearLayout.LayoutParams creditsLp =
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            creditsLp.setMarginStart(dp(6));
            rowLayout.addView(credits, creditsLp);
            final LinearLayout.LayoutParams gradeLp =
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            gradeLp.setMarginStart(dp(6));
            rowLayout.addView(grade, gradeLp);
            final TextView remove = ParcelWriter.iconButton(c, "×",
                    c.getString(R.string.tl_grades_remove),
                    new ActionClickListener5(this, i, (byte) 11));
            remove.setTextColor(c.getColor(R.color.tg_text_secondary));
            rowLayout.addView(remove);
            rowsLayout.addView(rowLayout);
        }
        // Adding is disabled at forty rows, and the button is dimmed to 40% opacity.
        addButton.setEnabled(rows.size() < MAX_ROWS);
        addButton.setAlpha(rows.size() < MAX_ROWS ? 1f : 0.4f);
        recalculate();
    }

    public final TextView createHeaderLabel(final int resId) {
        final TextView label = ViewFactory2.createText(getContext(), 12, R.color.tg_text_secondary, true);
        label.setText(resId);
        label.setPadding(dp(4), dp(4), dp(4), 0);
        return label;
    }

    /**
     * Current course average as a credit-weighted arithmetic mean, followed by the grade
     * required in the remaining credits for the wanted average.
     */
    public final void recalculate() {
        final Context c = getContext();
        // Grades are letters (scales 4 and 5) or numbers, optionally with a "%" sign.
        double weightedSum = 0;
        double totalCredits = 0;
        int counted = 0;
        int invalid = 0;
        for (final GradeRow row : rows) {
            // A row with both grade and credits blank is skipped without counting as invalid, even
            // if it has a name. A row with credits but no grade becomes invalid below.
            if (row.grade.trim().isEmpty() && row.credits.trim().isEmpty()) {
                continue; // empty row
            }
            // Grades match case-insensitively after upper-casing with the root locale. A
            // typographic minus sign becomes a hyphen, so "B−" matches "B-".
            final String token = row.grade.trim().toUpperCase(Locale.ROOT)
                    .replace('−', '-');
            double value = Double.NaN;
            if (!token.isEmpty()) {
                // Letters are accepted only on scales 0 and 1. On the 10 and 100 scales, a letter
                // goes to number parsing instead.
                if (scaleIndex <= 1 && Character.isLetter(token.charAt(0))) {
                    if (scaleIndex == 0) {
                        // Linear lookup in LETTER_GRADES; an unknown letter such as "E" leaves
                        // value as NaN.
                        for (int i = 0; i < LETTER_GRADES.length; i++) {
                            if (LETTER_GRADES[i].equals(token)) {
                                value = GRADE_POINTS[i];
                                break;
                            }
                        }
                    } else {
                        // On scale 1, a single letter maps to its position in "FEDCBA": F gives 0,
                        // C gives 3 and A gives 5. A two-letter token such as "A+" gives -1 and so
                        // NaN.
                        final int idx = token.length() == 1 ? "FEDCBA".indexOf(token.charAt(0)) : -1;
                        value = idx >= 0 ? idx : Double.NaN;
                    }
                } else {
                    // A percent sign is stripped, so "85%" on the 100 scale reads as 85. Values
                    // below 0 or above the scale maximum become NaN.
                    value = ParcelWriter.parseNumber(token.replace("%", ""));
                    if (Double.isNaN(value) || value < 0 || value > SCALE_MAXES[scaleIndex]) {
                        value = Double.NaN;
                    }
                }
            }
            // Blank credits count as 1. Example on scale 0: A with 3 credits and B with blank
            // credits give weightedSum 4.0·3 + 3.0·1 = 15, totalCredits 4 and an average of 3.75.
            final double credits = row.credits.trim().isEmpty() ? 1 : ParcelWriter.parseNumber(row.credits);
            // Zero credits pass this check and raise counted, but add no weight.
            if (Double.isNaN(value) || Double.isNaN(credits) || credits < 0) {
                invalid++;
                continue;
            }
            weightedSum += value * credits;
            totalCredits += credits;
            counted++;
        }
        summaryLayout.removeAllViews();
        final TextView heroValue = ViewFactory2.createText(c, 30, R.color.tg_text_primary, true);
        heroValue.setGravity(Gravity.CENTER);
        heroValue.setPadding(0, dp(10), 0, 0);
        final TextView heroLabel = ViewFactory2.createText(c, 14, R.color.tg_text_secondary, false);
        heroLabel.setGravity(Gravity.CENTER);
        heroLabel.setPadding(0, 0, 0, dp(6));
        summaryLayout.addView(heroValue);
        summaryLayout.addView(heroLabel);
        // With no weighted credits (no valid rows, or only zero-credit ones) the average is NaN.
        // The summary then shows a dash with a fill-in prompt.
        final double average = totalCredits > 0 ? weightedSum / totalCredits : Double.NaN;
        if (Double.isNaN(average)) {
            heroValue.setText("–");
            heroLabel.setText(R.string.tl_grades_fill_in);
        } else {
            final double max = SCALE_MAXES[scaleIndex];
            heroValue.setText(c.getString(R.string.tl_grades_average_of,
                    formatNumber(average, 2), formatNumber(max, 1)));
            heroLabel.setText(R.string.tl_grades_average);
            // Chains the helpers to add total credits, the number of counted courses and the share
            // of the scale maximum. The share is average / max · 100; for example, 3.75 of 4.0
            // gives 93.75, shown as "93.8 %".
            ViewFactory2.addRow(summaryLayout, Interpolator3.addRowAndNextLabel(summaryLayout,
                    Interpolator3.addRowAndNextLabel(summaryLayout,
                    c.getString(R.string.tl_grades_total_credits),
                    formatNumber(totalCredits, 1), c, R.string.tl_grades_courses_counted),
                    String.valueOf(counted), c, R.string.tl_grades_share_of_top))
                    .setText(formatNumber((average / max) * 100, 1) + " %");
        }
        // Invalid rows are reported with a plural-aware message that takes the count.
        if (invalid > 0) {
            summaryLayout.addView(ViewFactory2.createHint(c,
                    c.getResources().getQuantityString(R.plurals.tl_grades_bad_rows,
                            invalid, invalid)));
        }

        // Grade required in the remaining credits for the wanted average.
        resultLayout.removeAllViews();
        // If either input is missing or unparsable, or further credits are not positive, the hint
        // is shown in the secondary colour and the calculation is skipped.
        final double target = ParcelWriter.parseNumber(targetInput.getText());
        final double more = ParcelWriter.parseNumber(moreInput.getText());
        final TextView result = ViewFactory2.createText(c, 16, R.color.tg_text_primary, true);
        result.setPadding(0, dp(8), 0, dp(8));
        resultLayout.addView(result);
        if (Double.isNaN(target) || Double.isNaN(more) || more <= 0) {
            result.setText(R.string.tl_grades_target_hint);
            result.setTextColor(c.getColor(R.color.tg_text_secondary));
            return;
        }
        final double max = SCALE_MAXES[scaleIndex];
        // A wanted average above the scale maximum is rejected before solving.
        if (target > max) {
            result.setText(c.getString(R.string.tl_grades_target_over, formatNumber(max, 1)));
            return;
        }
        // Solves (weightedSum + required·more) / (totalCredits + more) = target for required.
        // Example: weightedSum 15, totalCredits 4, target 3.8 and more 4 give (8·3.8 − 15) / 4 =
        // 3.85. With no counted rows, required equals target.
        final double required = ((totalCredits + more) * target - weightedSum) / more;
        // The 1e-9 margin stops a result that exceeds the maximum only through floating-point
        // rounding from being reported as unreachable.
        if (required > max + 1e-9) {
            result.setText(c.getString(R.string.tl_grades_not_reachable,
                    formatNumber(required, 2)));
            result.setTextColor(0xFFC62828);
        } else if (required <= 0) {
            result.setText(R.string.tl_grades_already);
            result.setTextColor(0xFF2E7D32);
        } else {
            result.setText(c.getString(R.string.tl_grades_need,
                    formatNumber(required, 2), formatNumber(more, 1)));
        }
    }

    /**
     * Writes every row with the keys the constructor reads. If building the JSON throws, nothing
     * is written and the previously saved value stays; apply() commits asynchronously.
     */
    public final void saveRows() {
        final JSONArray json = new JSONArray();
        try {
            for (final GradeRow row : rows) {
                json.put(new JSONObject().put("n", row.name).put("c", row.credits).put("g", row.grade));
            }
        } catch (final JSONException ignored) {
            return;
        }
        prefs.edit().putString("rows", json.toString()).apply();
    }
}
